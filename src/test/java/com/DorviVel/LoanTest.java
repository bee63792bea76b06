/*
 * Tests the loan screens in four parts: applying from MainActivity through the amount and duration
 * steps, the duration step's refusals, the per-country amount limits and currency, and
 * LoanCalculatorActivity's result and ads. The flow test relies on the backend handing out loan id
 * "1". It also relies on MainActivity switching from the apply section to the status section once
 * loan_id is stored. The limits test reopens LoanAmountActivity for each country after storing it.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 to 19: the loan amount, the application on the server and the calculator. */
public class LoanTest extends Screens {

    @Test
    public void appliesFromMainScreenAndComesBackToLoanStatus() throws Exception {
        MainActivity main = register("amina@example.com", "+254712345678", "s3cret");
        click(main, R.id.applyLoanBtn);
        LoanAmountActivity amount = next(LoanAmountActivity.class);
        type(amount, R.id.amountEdit, "2000");
        click(amount, R.id.continueBtn);
        LoanDurationActivity duration = next(LoanDurationActivity.class);
        // The currency was stored by the amount step, before the duration is asked for.
        assertEquals("KES", stored(R.string.loan_currency));
        type(duration, R.id.durationEdit, "30");
        click(duration, R.id.continueBtn);
        main = next(MainActivity.class);
        // The first loan gets id "1"; once it is stored, the main screen shows loanStatusLayout
        // and hides applyLoanLayout.
        assertEquals("1", stored(R.string.loan_id));
        assertEquals(View.VISIBLE, main.findViewById(R.id.loanStatusLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.applyLoanLayout).getVisibility());
    }

    @Test
    public void durationStepShowsEachRefusal() throws Exception {
        // Opened with no signed-in user, so user_id is sent as "0" and the server answers "Unknown
        // user".
        LoanDurationActivity duration = open(LoanDurationActivity.class);
        click(duration, R.id.continueBtn);
        waitForToast(app.getString(R.string.duration_required));
        type(duration, R.id.durationEdit, "30");
        click(duration, R.id.continueBtn);
        waitForToast("Unknown user");
        // A refusal stores nothing, so loan_id stays absent and reads as null.
        assertNull(stored(R.string.loan_id));
    }

    @Test
    public void amountLimitsAndCurrencyFollowTheCountry() throws Exception {
        // Each row is a country, its currency label, the minimum and the maximum; the empty
        // country gets the same values as the Philippines.
        String[][] countries = {
                {"Tanzania", "TZS", "10000", "100000"}, {"Philippines", "Peso", "250", "5000"},
                {"Kenya", "KES", "1000", "5000"}, {"Uganda", "USH", "10000", "100000"},
                {"Rwanda", "R₣", "5000", "50000"}, {"Nigeria", "₦", "1500", "15000"},
                {"South_Africa", "ZAR", "100", "1000"}, {"India", "₹", "300", "50000"},
                {"Zambia", "ZK", "50", "10000"}, {"", "Peso", "250", "5000"}};
        for (String[] country : countries) {
            store(R.string.country, country[0]);
            LoanAmountActivity amount = open(LoanAmountActivity.class);
            assertEquals("Set Amount in (" + country[1] + ")", ((TextView) amount.findViewById(R.id.amountView)).getText().toString());
            int min = Integer.parseInt(country[2]), max = Integer.parseInt(country[3]);
            // One below the minimum, one above the maximum and an empty field all give the toast
            // naming both bounds and start no activity. For Kenya, 999 and 5001 are refused, while
            // 1000 and 5000 are accepted below.
            for (String refused : new String[]{"" + (min - 1), "" + (max + 1), ""}) {
                type(amount, R.id.amountEdit, refused);
                click(amount, R.id.continueBtn);
                assertEquals("Error, Min amount is: " + min + ", Max amount is: " + max, ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(app).getNextStartedActivity());
            }
            // Both bounds are inclusive: each starts LoanDurationActivity and stores the amount
            // and currency.
            for (int accepted : new int[]{min, max}) {
                type(amount, R.id.amountEdit, "" + accepted);
                click(amount, R.id.continueBtn);
                next(LoanDurationActivity.class);
                assertEquals("" + accepted, stored(R.string.loan_amount));
                assertEquals(country[1], stored(R.string.loan_currency));
            }
        }
    }

    @Test
    public void calculatorGivesPayableOverWholeMonthsAndAnAdEverySecondPress() throws Exception {
        LoanCalculatorActivity calculator = open(LoanCalculatorActivity.class);
        TextView payable = calculator.findViewById(R.id.repayableAmountView);
        // Each row is amount, days, rate and expected payable. 1000 at 12 over 90 days gives 1030,
        // which is 1% of 1000 for each of 3 whole months. 29 days is under one month, so nothing
        // is added.
        String[][] cases = {{"1000", "90", "12", "1030"}, {"1000", "29", "12", "1000"}};
        for (String[] c : cases) {
            type(calculator, R.id.amountEdit, c[0]);
            type(calculator, R.id.durationEdit, c[1]);
            type(calculator, R.id.interestRateEdit, c[2]);
            click(calculator, R.id.calculateButton);
            assertEquals("Repayable amount is: " + c[3], payable.getText().toString());
            // The first press shows no ad dialog; the ad from a later press is dismissed by
            // closeAd at the end.
            if (c == cases[0]) assertNull(ShadowDialog.getLatestDialog());
        }
        // An empty duration counts as no months and gives back the bare amount.
        type(calculator, R.id.durationEdit, "");
        click(calculator, R.id.calculateButton);
        assertEquals("Repayable amount is: 1000", payable.getText().toString());
        closeAd();
    }

    @Test
    public void calculatorsFacebookAdClosesForGood() throws Exception {
        // In facebook mode, the second press shows the ad. After closeAd and an idle looper, the
        // latest dialog must not be showing again.
        store(R.string.ads_mode, "facebook");
        LoanCalculatorActivity calculator = open(LoanCalculatorActivity.class);
        click(calculator, R.id.calculateButton);
        click(calculator, R.id.calculateButton);
        closeAd();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }
}
