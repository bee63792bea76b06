/*
 * Exercises two screens reached from MainActivity's menu, driving time with the paused main
 * looper. The help desk test advances the clock so the delayed greeting and reply appear. It
 * checks that each typed message lands in its own slot with a trailing newline. The promo test
 * opens a fresh PromoActivity for each code and expects a toast and the screen finishing, for both
 * a short code and a seven-character one.
 */
package com.DorviVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

/** Jobs 20 and 21: the help desk chat and the promo code screen. */
public class HelpAndPromoTest extends Screens {

    /**
     * Reads the current text of a TextView by its id.
     */
    static String text(HelpDeskActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    @Test
    public void helpDeskGreetsThenAnswersTheFirstMessage() throws Exception {
        HelpDeskActivity chat = open(HelpDeskActivity.class);
        assertEquals(View.GONE, chat.findViewById(R.id.messageOneLayout).getVisibility());
        // Five seconds of looper time covers the greeting delay; the greeting ends with a fixed
        // question after a leading part.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(text(chat, R.id.messageOneView).endsWith(", how can i help you?"));
        type(chat, R.id.messageEdit, "I need a loan");
        click(chat, R.id.sendBtn);
        assertEquals("I need a loan\n", text(chat, R.id.messageTwoView));
        // The answer is still pending right after sending; eight more seconds make the third
        // message visible.
        assertEquals(View.GONE, chat.findViewById(R.id.messageThreeLayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.messageThreeLayout).getVisibility());
        type(chat, R.id.messageEdit, "Thanks");
        click(chat, R.id.sendBtn);
        assertEquals("Thanks\n", text(chat, R.id.messageFourView));
        // The second slot keeps the first text, so a new message fills the next slot instead of
        // overwriting.
        assertEquals("I need a loan\n", text(chat, R.id.messageTwoView));
    }

    @Test
    public void promoCodeTakesSevenCharactersAndCloses() throws Exception {
        // Each pair is a code and its expected toast; the screen finishes in both cases.
        for (String[] code : new String[][]{{"ABC", "Invalid promo code"}, {"ABCDEFG", "Promo code received"}}) {
            PromoActivity promo = open(PromoActivity.class);
            assertEquals("Your Promo code is 7 steps away from being completed, Keep sharing",
                    ((TextView) promo.findViewById(R.id.promoCodeNotice)).getText().toString());
            type(promo, R.id.amountEdit, code[0]);
            click(promo, R.id.continueBtn);
            waitForToast(code[1]);
            assertTrue(promo.isFinishing());
        }
    }
}
