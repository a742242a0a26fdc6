/*
 * Runs one CountDownTimer at a time, showing the time left each second and calling the end
 * listener when it finishes. start replaces any running timer. stop and detaching cancel it, and a
 * cancelled timer never calls the listener.
 */
package com.elsavia.giftdaily.view.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down from the time given to start and shows what is left as HH:MM:SS, telling the
 * listener when it reaches zero.
 */
public class CountdownView extends TextView {
    private CountDownTimer timer;
    private CountdownEndListener endListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts again from millis; a time of zero or less shows zero and ends at once.
     */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            showTime(0);
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        showTime(millis);
        // Ticks every second; onFinish clears timer before notifying, so a stop after it does
        // nothing.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                showTime(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.endListener = listener;
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds, so 1500 ms shows 00:00:02 and zero appears only at the end;
        // hours are not capped, so 90000 s shows 25:00:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps the timer from updating a view that is gone; the end listener
        // is then not called.
        stop();
        super.onDetachedFromWindow();
    }

    public interface CountdownEndListener {
        void onEnd(CountdownView countdownView);
    }
}
