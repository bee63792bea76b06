package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.nio.file.Paths;

import backend.LoanBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app's tests share: a fresh backend stand-in per test with base_url pointing at it, the
 * app's preference file, and a user's moves from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    static final long WAIT = 10000;

    LoanBackend backend;
    Application app;
    SharedPreferences prefs;

    @Before
    public void startBackend() throws Exception {
        backend = LoanBackend.start(0, Paths.get("stubs/backend"));
        System.setProperty("base_url", "http://127.0.0.1:" + backend.port() + "/newloans/apis/");
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getString(R.string.app_file_name), 0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores a preference under the key that the string resource names. */
    void store(int key, String value) {
        prefs.edit().putString(app.getString(key), value).commit();
    }

    String stored(int key) {
        return prefs.getString(app.getString(key), null);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits until the app starts an activity, checks that it is the expected one and opens it. */
    <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Loopers.idleMainUntil(() -> shadowOf(app).peekNextStartedActivity() != null, WAIT);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    Intent nextIntent() throws InterruptedException {
        Loopers.idleMainUntil(() -> shadowOf(app).peekNextStartedActivity() != null, WAIT);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the interstitial's dialog and closes it as a user would. */
    static void closeAd() throws InterruptedException {
        Loopers.idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT);
        Dialog ad = ShadowDialog.getLatestDialog();
        ((AlertDialog) ad).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopers.idleMainUntil(() -> !ad.isShowing(), WAIT);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void waitForToast(String text) throws InterruptedException {
        Loopers.idleMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    /** Registers a user in Kenya through the terms screen, as the last step of registration does. */
    MainActivity register(String email, String phone, String password) throws InterruptedException {
        store(R.string.first_name, "Amina");
        store(R.string.last_name, "Otieno");
        store(R.string.email, email);
        store(R.string.phone_no, phone);
        store(R.string.password, password);
        store(R.string.country, "Kenya");
        store(R.string.country_code, "+254");
        click(open(TACondsActivity.class), R.id.continueBtn);
        MainActivity main = next(MainActivity.class);
        assertNotNull(prefs.getString("user_id", null));
        return main;
    }
}
