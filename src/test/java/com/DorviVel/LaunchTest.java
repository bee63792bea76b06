/*
 * Covers the launcher, DefaultLanguageActivity. On open it refreshes ads_mode from the server, and
 * it keeps the old mode when the server is down. Its language button toasts, and continue goes on
 * to the main screen behind an ad. Each test seeds appFile before opening the launcher.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 1 to 3 and 23: the launcher starts push and ads, refreshes the ad network and moves on. */
public class LaunchTest extends Screens {

    @Test
    public void launchStoresTheServersAdNetwork() throws Exception {
        store(R.string.ads_mode, "facebook");
        open(DefaultLanguageActivity.class);
        // The backend answers with "google", replacing the seeded "facebook"; the loop waits until
        // that write lands, or until WAIT runs out.
        Loopers.idleMainUntil(() -> "google".equals(stored(R.string.ads_mode)), WAIT);
    }

    @Test
    public void launchWithoutServerToastsNetworkErrorAndKeepsMode() throws Exception {
        // With the backend stopped, the launch request fails with network_error and ads_mode stays
        // as seeded.
        backend.stop();
        store(R.string.ads_mode, "facebook");
        open(DefaultLanguageActivity.class);
        waitForToast(app.getString(R.string.network_error));
        assertEquals("facebook", stored(R.string.ads_mode));
    }

    @Test
    public void languageButtonToastsNoLanguage() throws Exception {
        click(open(DefaultLanguageActivity.class), R.id.languageBtn);
        waitForToast(app.getString(R.string.no_language));
    }

    @Test
    public void continueWhenSignedInGoesToMainScreenBehindFacebookAd() throws Exception {
        store(R.string.ads_mode, "facebook");
        prefs.edit().putBoolean(app.getString(R.string.is_authenticated), true).commit();
        // Signed in and in facebook mode, continue shows an interstitial first; the main screen
        // opens only after closeAd dismisses it.
        click(open(DefaultLanguageActivity.class), R.id.continueBtn);
        closeAd();
        next(MainActivity.class);
    }
}
