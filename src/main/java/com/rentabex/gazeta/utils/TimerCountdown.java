/*
 * Wraps a CountDownTimer and forwards each tick, converted to whole seconds and passed with the
 * activity, to the subclass's onTick, and the finish to onFinish. start() and cancel() pass
 * straight to the wrapped timer.
 */
package com.rentabex.gazeta.utils;

import android.app.Activity;
import android.os.CountDownTimer;

public abstract class TimerCountdown {

    private final CountDownTimer mTimer;

    public TimerCountdown(long millisInFuture, long intervalMs, final Activity activity) {
        mTimer = new CountDownTimer(millisInFuture, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds up: 4001 ms shows 5, 4000 ms shows 4 and 1 ms
                // shows 1, so the display never reaches 0 before onFinish.
                TimerCountdown.this.onTick((millisUntilFinished + 999) / 1000, activity);
            }

            @Override
            public void onFinish() {
                TimerCountdown.this.onFinish();
            }
        };
    }

    /**
     * @param millisUntilFinished the time left in whole seconds, rounded up: the countdown the user sees
     */
    public abstract void onTick(long millisUntilFinished, Activity activity);

    public abstract void onFinish();

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }
}
