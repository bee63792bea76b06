package com.DorviVel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waiting for work done on real background threads (Volley, AsyncTask, Picasso) in Robolectric's
 * default PAUSED looper mode: the main looper only runs when the test idles it, and the
 * SystemClock (also used by background HandlerThreads for delayed messages) only moves when the
 * test moves it. So: idle the main looper for a few fake milliseconds, sleep a little real time, repeat.
 */
final class Loopers {
    private Loopers() {}

    static void idleMainUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            Thread.sleep(10);
        }
    }
}
