/*
 * Drives the payment account flow through the Screens helpers. The user chooses a type in
 * AccountTypeActivity's picker, gives details in AccountDetailsActivity and reaches MainActivity,
 * where the account section shows as set. A second test walks the same screens with missing or bad
 * input. It checks each refusal toast and that is_account_set stays unset.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

/** Jobs 15 and 16: the payment account, from its type to the server. */
public class AccountTest extends Screens {

    @Test
    public void setsAccountAndMainScreenShowsItSet() throws Exception {
        register("amina@example.com", "+254712345678", "s3cret");
        AccountTypeActivity type = open(AccountTypeActivity.class);
        click(type, R.id.countrySelectLayout);
        // The picker is a fragment attached after the click, so the main looper is idled until one
        // exists, for at most WAIT.
        Loopers.idleMainUntil(() -> type.getSupportFragmentManager().getFragments().size() > 0, WAIT);
        CheckBox bank = type.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.bankBox);
        bank.setChecked(true);
        // The label "Bank" is shown here, while appFile keeps the lower-case "bank" checked below.
        assertEquals("Bank", ((TextView) type.findViewById(R.id.countryView)).getText().toString());
        click(type, R.id.continueBtn);
        AccountDetailsActivity details = next(AccountDetailsActivity.class);
        // The details screen reuses the passwordEdit id for its method field.
        type(details, R.id.passwordEdit, "Equity Bank");
        click(details, R.id.continueBtn);
        MainActivity main = next(MainActivity.class);
        assertTrue(prefs.getBoolean(app.getString(R.string.is_account_set), false));
        assertEquals("bank", stored(R.string.account_type));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.accountDetailsTwoLayout).getVisibility());
    }

    @Test
    public void accountStepsShowEachRefusal() throws Exception {
        click(open(AccountTypeActivity.class), R.id.continueBtn);
        waitForToast("Please select method");
        AccountDetailsActivity details = open(AccountDetailsActivity.class);
        // "ab" is refused locally with the method-information toast, before any request is made.
        type(details, R.id.passwordEdit, "ab");
        click(details, R.id.continueBtn);
        waitForToast("Please provide method information");
        // With an email the server doesn't know, the request does go out, and the server's own
        // message is toasted.
        store(R.string.email, "nobody@example.com");
        type(details, R.id.passwordEdit, "Equity Bank");
        click(details, R.id.continueBtn);
        waitForToast("Unknown email");
        assertTrue(!prefs.getBoolean(app.getString(R.string.is_account_set), false));
    }
}
