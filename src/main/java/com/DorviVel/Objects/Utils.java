package com.DorviVel.Objects;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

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

    /**
     * A Volley queue for one request: its threads stop once that request has finished, so each
     * new request gets a fresh queue and none is left running.
     */
    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }
}
