/*
 * Drives the signed-in main screen: each test registers a user through the terms screen, then
 * waits for the lender list that MainActivity's fragments fetch in the background. The tests check
 * the visible sections and the screens that buttons and menu items start, that a lender's button
 * opens its link only after the interstitial closes, and that lender loads leave no Volley threads
 * behind.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.NetworkDispatcher;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13, 14 and 22: the main screen, its lenders and its ways to the other screens. */
public class MainScreenTest extends Screens {

    /**
     * Waits for a set adapter and at least one laid-out row, because the lenders arrive
     * asynchronously; returning at once would hand back an empty list.
     */
    static RecyclerView lenders(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Loopers.idleMainUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, WAIT);
        return list;
    }

    @Test
    public void showsDetailsAndLendersAndOpensEachScreen() throws Exception {
        MainActivity main = register("amina@example.com", "+254712345678", "s3cret");
        assertEquals(2, lenders(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.accountDetailsLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.applyLoanLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loanStatusLayout).getVisibility());

        click(main, R.id.setAccountBtn);
        next(AccountTypeActivity.class);
        // The ad dialog is closed after the started screen is taken, since the set-account tap
        // starts its screen without waiting for the ad, as getInterstitial's callers do.
        closeAd();
        click(main, R.id.applyLoanBtn);
        next(LoanAmountActivity.class);
        click(main, R.id.calculateBtn);
        next(LoanCalculatorActivity.class);
        click(main, R.id.verifyEmailBtn);
        next(AccountTypeActivity.class);
        shadowOf(main).clickMenuItem(R.id.helpDeskItem);
        next(HelpDeskActivity.class);
        shadowOf(main).clickMenuItem(R.id.promoItem);
        next(PromoActivity.class);
    }

    @Test
    public void lenderButtonOpensItsLinkAfterTheAdInBothModes() throws Exception {
        register("amina@example.com", "+254712345678", "s3cret");
        for (String mode : new String[]{"google", "facebook"}) {
            store(R.string.ads_mode, mode);
            // A fresh MainActivity is built per mode because adMode is read only in onCreate.
            MainActivity main = open(MainActivity.class);
            lenders(main).getChildAt(0).findViewById(R.id.continueBtn).performClick();
            // closeAd waits until the previous dialog stops showing, so in the second round this
            // wait needs a new ad dialog.
            Loopers.idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT);
            // No screen may start while the ad shows, because the link intent goes to
            // getInterstitialAd and starts only on dismissal.
            assertTrue(shadowOf(app).peekNextStartedActivity() == null);
            closeAd();
            Intent link = nextIntent();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://lenders.example/pesa-mapema", link.getDataString());
        }
    }

    static List<Thread> volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).collect(Collectors.toList());
    }

    @Test
    public void lendersLoadsLeaveNoQueueRunningAndAFailedLoadStopsTheSpinner() throws Exception {
        List<Thread> earlier = volleyThreads();
        register("amina@example.com", "+254712345678", "s3cret");
        for (int visit = 0; visit < 3; visit++) lenders(open(MainActivity.class));
        // Every dispatcher alive now must have existed before the test, so each queue made for the
        // three loads has stopped.
        Loopers.idleMainUntil(() -> earlier.containsAll(volleyThreads()), WAIT);
        backend.stop();
        MainActivity main = open(MainActivity.class);
        waitForToast(app.getString(R.string.lenders_error));
        assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }
}
