/*
 * Walks a new user from the launcher through the registration screens to MainActivity under
 * Robolectric, in each ads mode, closing the interstitial dialog after each tap that shows one.
 * Other tests check that a second tap on the same button leads on without an ad, that any ads mode
 * but "facebook" behaves like Google, which inputs each screen refuses, the server's refusal of a
 * repeated email, and which banner each mode shows.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1, 3 to 11 and 22: a new user from the launcher to the main screen, and the refusals on the way. */
public class RegistrationTest extends Screens {

    /** Picks a country from the dialog that the country screen opens, among the rows that it shows. */
    static void pickCountry(ChooseCountryActivity screen, String name) throws InterruptedException {
        click(screen, R.id.countrySelectLayout);
        Loopers.idleMainUntil(() -> screen.countriesFragment != null && screen.countriesFragment.getView() != null, WAIT);
        RecyclerView list = screen.countriesFragment.getView().findViewById(R.id.countryRecyclerView);
        // A RecyclerView's children are only its laid-out rows, so a country below the first
        // screenful is not found and the assertion after the loop fails.
        Loopers.idleMainUntil(() -> list.getChildCount() > 0, WAIT);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.countryLabel)).getText().toString())) {
                row.performClick();
            }
        }
        assertEquals(name, ((android.widget.TextView) screen.findViewById(R.id.countryView)).getText().toString());
    }

    @Test
    public void newUsersRegisterFromLauncherToMainScreenInBothAdsModes() throws Exception {
        String[] modes = {"google", "facebook"};
        for (int user = 1; user <= modes.length; user++) {
            // Clearing the preferences makes the second user start as a stranger, with no stored
            // names, country or login from the first.
            prefs.edit().clear().commit();
            store(R.string.ads_mode, modes[user - 1]);
            DefaultLanguageActivity launcher = open(DefaultLanguageActivity.class);
            click(launcher, R.id.continueBtn);
            closeAd();
            ExplanationActivity welcome = next(ExplanationActivity.class);
            // the launcher's refresh stores the server's network (google) for the next screens
            store(R.string.ads_mode, modes[user - 1]);
            click(welcome, R.id.signupBtn);
            PrivacyPrivateActivity privacy = next(PrivacyPrivateActivity.class);
            // The privacy continue tap is made only after the country list has been stored in the
            // preferences.
            Loopers.idleMainUntil(() -> stored(R.string.countries) != null, WAIT);
            click(privacy, R.id.continueBtn);
            closeAd();
            ChooseCountryActivity country = next(ChooseCountryActivity.class);
            pickCountry(country, "Kenya");
            click(country, R.id.continueBtn);
            assertEquals("+254", stored(R.string.country_code));
            FullNamesActivity names = next(FullNamesActivity.class);
            type(names, R.id.firstNameEdit, "Amina");
            type(names, R.id.lastNameEdit, "Otieno");
            click(names, R.id.continueBtn);
            closeAd();
            PhoneLoginActivity phone = next(PhoneLoginActivity.class);
            // User 1 types "712345671"; the stored number is the picked country's code prefixed,
            // "+254712345671".
            type(phone, R.id.phoneNumberEdit, "71234567" + user);
            click(phone, R.id.continueBtn);
            assertEquals("+25471234567" + user, stored(R.string.phone_no));
            EmailActivity email = next(EmailActivity.class);
            type(email, R.id.emailEdit, "user" + user + "@example.com");
            click(email, R.id.continueBtn);
            closeAd();
            CreatePasswordActivity password = next(CreatePasswordActivity.class);
            type(password, R.id.passwordEdit, "s3cret");
            type(password, R.id.confirmPasswordEdit, "s3cret");
            click(password, R.id.continueBtn);
            closeAd();
            TACondsActivity terms = next(TACondsActivity.class);
            click(terms, R.id.continueBtn);
            next(MainActivity.class);
            assertTrue(prefs.getBoolean(app.getString(R.string.is_authenticated), false));
            // The assertion expects the backend started for this test to number users from 1 in
            // registration order, so the second pass gets "2".
            assertEquals("" + user, prefs.getString("user_id", null));
        }
    }

    static EmailActivity registerEmail() {
        // Unlike open, this passes the "source" extra "register", under which the email screen's
        // continue tap leads to CreatePasswordActivity.
        return Robolectric.buildActivity(EmailActivity.class, new Intent().putExtra("source", "register")).setup().get();
    }

    /** Taps a screen's button as a user who came back to it would: the ad shows the first time only. */
    void tapTwice(Activity screen, int button, Class<? extends Activity> nextScreen) throws InterruptedException {
        click(screen, button);
        closeAd();
        next(nextScreen);
        // No closeAd here: if this tap waited behind a second ad, next would find no started
        // screen and fail after WAIT milliseconds.
        click(screen, button);
        next(nextScreen);
    }

    @Test
    public void eachStepLeadsOnAgainOnceItsAdWasShown() throws Exception {
        tapTwice(open(DefaultLanguageActivity.class), R.id.continueBtn, ExplanationActivity.class);
        ChooseCountryActivity country = open(ChooseCountryActivity.class);
        pickCountry(country, "Kenya");
        // The phone button leads to PhoneLoginActivity once a country is picked.
        tapTwice(country, R.id.phoneBtn, PhoneLoginActivity.class);
        FullNamesActivity names = open(FullNamesActivity.class);
        type(names, R.id.firstNameEdit, "Amina");
        type(names, R.id.lastNameEdit, "Otieno");
        tapTwice(names, R.id.continueBtn, PhoneLoginActivity.class);
        EmailActivity email = registerEmail();
        type(email, R.id.emailEdit, "amina@example.com");
        tapTwice(email, R.id.continueBtn, CreatePasswordActivity.class);
        CreatePasswordActivity password = open(CreatePasswordActivity.class);
        type(password, R.id.passwordEdit, "s3cret");
        type(password, R.id.confirmPasswordEdit, "s3cret");
        tapTwice(password, R.id.continueBtn, TACondsActivity.class);
    }

    @Test
    public void anyOtherAdsModeShowsTheGoogleAdAndLeadsOn() throws Exception {
        store(R.string.ads_mode, "other");
        EmailActivity email = registerEmail();
        // Both screens are built while "other" is stored, before the launcher's refresh can store
        // the server's network, and each screen reads the mode when it is created.
        DefaultLanguageActivity launcher = open(DefaultLanguageActivity.class);
        type(email, R.id.emailEdit, "amina@example.com");
        click(email, R.id.continueBtn);
        closeAd();
        next(CreatePasswordActivity.class);
        click(launcher, R.id.continueBtn);
        closeAd();
        next(ExplanationActivity.class);
    }

    @Test
    public void eachStepRefusesWhatIsMissing() throws Exception {
        click(open(ChooseCountryActivity.class), R.id.continueBtn);
        waitForToast("Please select your country");
        FullNamesActivity names = open(FullNamesActivity.class);
        type(names, R.id.firstNameEdit, "Amina");
        click(names, R.id.continueBtn);
        waitForToast("Please enter your valid names");
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        // Eight digits are refused here, while the nine-digit numbers in the registration test are
        // accepted.
        type(phone, R.id.phoneNumberEdit, "71234567");
        click(phone, R.id.continueBtn);
        waitForToast("Please enter a valid phone number");
        EmailActivity email = open(EmailActivity.class);
        type(email, R.id.emailEdit, "a@b");
        click(email, R.id.continueBtn);
        waitForToast("Please enter a valid email");
        CreatePasswordActivity password = open(CreatePasswordActivity.class);
        type(password, R.id.passwordEdit, "s3cret");
        // The confirmation differs by one character.
        type(password, R.id.confirmPasswordEdit, "s3cre");
        click(password, R.id.continueBtn);
        waitForToast("Please enter a valid password");
        // None of the refused taps started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondRegistrationWithTheSameEmailShowsTheServersRefusal() throws Exception {
        register("amina@example.com", "+254712345678", "s3cret");
        click(open(TACondsActivity.class), R.id.continueBtn);
        waitForToast("This email is already registered");
        store(R.string.email, "");
        // With the stored email emptied, the same tap is refused with a different message.
        click(open(TACondsActivity.class), R.id.continueBtn);
        waitForToast("Please fill in your email");
    }

    @Test
    public void privacyDisagreeClosesTheScreen() {
        PrivacyPrivateActivity privacy = open(PrivacyPrivateActivity.class);
        click(privacy, R.id.disagreeBtn);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void bannersFollowTheAdsMode() {
        // With no mode stored, the default mode shows the layout's Google banner and hides the
        // container.
        FullNamesActivity google = open(FullNamesActivity.class);
        assertEquals(View.VISIBLE, google.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, google.findViewById(R.id.banner_container).getVisibility());
        store(R.string.ads_mode, "facebook");
        // A new screen is needed because the mode is read at creation; the Facebook banner is
        // added to the container in code.
        FullNamesActivity facebook = open(FullNamesActivity.class);
        assertEquals(View.GONE, facebook.findViewById(R.id.adView).getVisibility());
        ViewGroup container = facebook.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }
}
