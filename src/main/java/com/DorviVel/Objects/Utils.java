package com.DorviVel.Objects;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    /**
     * Press feedback: the pressed view fades briefly and comes back. The button's own action runs
     * right after, unchanged.
     */
    public static void btnClick(View view, Context context) {
        AlphaAnimation feedback = new AlphaAnimation(1f, 0.5f);
        feedback.setDuration(100);
        feedback.setRepeatCount(1);
        feedback.setRepeatMode(Animation.REVERSE);
        view.startAnimation(feedback);
    }
}
