// Stand-in for Google Mobile Ads, which can't be had here: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to start: the stand-in's ads need no set-up. */
    public static void initialize(Context context, String applicationId) {
    }
}
