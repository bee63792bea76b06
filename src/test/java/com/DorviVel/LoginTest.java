/*
 * Signs a registered user back in from the welcome screen. The @Before step registers a test
 * account, then removes the sign-in keys, so each test starts signed out but known to the server.
 * signInWith walks through ExplanationActivity, ChooseCountryActivity, the email or phone screen,
 * and PasswordLoginActivity. The tests then try a correct password, an empty one, a wrong one and
 * a stopped server.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Jobs 4, 6, 8, 9 and 12: a registered user signs in again from the welcome screen. */
public class LoginTest extends Screens {

    @Before
    public void registeredAndSignedOut() throws Exception {
        register("amina@example.com", "+254712345678", "s3cret");
        signOut();
    }

    /**
     * Removes the three keys a password login writes, so the next login must write them again.
     */
    void signOut() {
        prefs.edit().remove(app.getString(R.string.is_authenticated)).remove("user_id").remove(app.getString(R.string.email)).commit();
    }

    /**
     * From the welcome screen to the password screen through the country screen's login button. The
     * privacy screen is never opened, so the country screen fetches the countries itself.
     */
    PasswordLoginActivity signInWith(int loginButton) throws Exception {
        click(open(ExplanationActivity.class), R.id.loginBtn);
        ChooseCountryActivity country = next(ChooseCountryActivity.class);
        // The welcome screen's login button passes source "login" to the country screen.
        assertEquals("login", country.getIntent().getStringExtra("source"));
        RegistrationTest.pickCountry(country, "Kenya");
        click(country, loginButton);
        // Choosing a login method shows an interstitial, which must be closed before the next
        // screen starts.
        closeAd();
        if (loginButton == R.id.emailBtn) {
            EmailActivity email = next(EmailActivity.class);
            type(email, R.id.emailEdit, "amina@example.com");
            click(email, R.id.continueBtn);
        } else {
            PhoneLoginActivity phone = next(PhoneLoginActivity.class);
            // Typed without the +254 it was registered with; login still succeeds, so the phone
            // screen supplies the prefix for the picked Kenya.
            type(phone, R.id.phoneNumberEdit, "712345678");
            click(phone, R.id.continueBtn);
        }
        return next(PasswordLoginActivity.class);
    }

    @Test
    public void signsInByEmailAndByPhone() throws Exception {
        for (int loginButton : new int[]{R.id.emailBtn, R.id.phoneBtn}) {
            PasswordLoginActivity password = signInWith(loginButton);
            type(password, R.id.passwordEdit, "s3cret");
            click(password, R.id.continueBtn);
            next(MainActivity.class);
            // The backend's first user has id "1"; both login routes end with the same user id and
            // email stored.
            assertEquals("1", prefs.getString("user_id", null));
            assertEquals("amina@example.com", stored(R.string.email));
            signOut();
        }
    }

    @Test
    public void passwordLoginShowsEachRefusal() throws Exception {
        PasswordLoginActivity password = signInWith(R.id.emailBtn);
        // This press has an empty field and is refused locally; the next press reaches the server
        // and is refused there.
        click(password, R.id.continueBtn);
        waitForToast(app.getString(R.string.password_required));
        type(password, R.id.passwordEdit, "wrong");
        click(password, R.id.continueBtn);
        waitForToast("Wrong email, phone number or password");
        // With the backend stopped, the same wrong password fails as a network error, and no user
        // id is ever stored.
        backend.stop();
        click(password, R.id.continueBtn);
        waitForToast(app.getString(R.string.network_error));
        assertEquals(null, prefs.getString("user_id", null));
    }
}
