// Stand-in for Facebook Audience Network, which can't be had here: only the members the app calls.
package com.facebook.ads;

/** An ad that a listener is told about. */
public interface Ad {
}
