package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

/** Jobs 1 and 3 to 11: a new user from the launcher to the main screen. */
public class RegistrationTest extends Screens {

    /** Picks a country from the dialog that the country screen opens, among the rows that it shows. */
    static void pickCountry(ChooseCountryActivity screen, String name) throws InterruptedException {
        click(screen, R.id.countrySelectLayout);
        Loopers.idleMainUntil(() -> screen.countriesFragment != null && screen.countriesFragment.getView() != null, WAIT);
        RecyclerView list = screen.countriesFragment.getView().findViewById(R.id.countryRecyclerView);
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
    public void newUserRegistersFromLauncherToMainScreen() throws Exception {
        DefaultLanguageActivity launcher = open(DefaultLanguageActivity.class);
        click(launcher, R.id.continueBtn);
        closeAd();
        ExplanationActivity welcome = next(ExplanationActivity.class);
        click(welcome, R.id.signupBtn);
        PrivacyPrivateActivity privacy = next(PrivacyPrivateActivity.class);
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
        type(phone, R.id.phoneNumberEdit, "712345678");
        click(phone, R.id.continueBtn);
        assertEquals("+254712345678", stored(R.string.phone_no));
        EmailActivity email = next(EmailActivity.class);
        type(email, R.id.emailEdit, "amina@example.com");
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
        assertEquals("1", prefs.getString("user_id", null));
    }
}
