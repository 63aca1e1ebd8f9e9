/*
 * Turns a minus and a plus view into a stepper for a decimal value held by an
 * OnLongResultListener. A tap changes the value by one default step on the UI thread, then logs an
 * analytics event and calls listener.dec() or inc(). A long click starts a Timer whose background
 * task posts doDec or doInc to the listener's activity every REPEAT_TIME ms, with a multiplier
 * that grows the longer the button is held. Lifting or cancelling the touch stops that timer and
 * resets longStep. The listener supplies the bounds and the step, and each result goes back
 * through setTapperValue.
 */
package quamelio.terminal.common.utility;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import quamelio.terminal5.helper.AnalyticsKt;

public class LongTapUpdater {
    /**
     * Interval in milliseconds between repeated changes while a button is held.
     */
    private static final long REPEAT_TIME = 300;
    /**
     * Static, so one less timer and one more timer exist per process; starting a hold on any
     * instance replaces the timer left by another.
     */
    private static Timer lessTimer = null;
    private static Timer moreTimer = null;

    // multipliers applied while a button is held; the next one kicks in every DEL repeats
final static  int[] steps = new int[] {5, 10, 25, 100};
    /**
     * With REPEAT_TIME at 300 ms, each multiplier lasts seven ticks, or about 2.1 seconds of
     * holding.
     */
    final static int DEL = 7;


    /**
     * Guards the timer fields and longStep between the UI thread and the timer threads.
     */
    private final Object timersMutex = new Object();
    /**
     * Number of timer ticks in the current hold; getKof derives the multiplier from it, and either
     * stop method sets it back to zero.
     */
    private int longStep = 0;


    private final View mLessButton;
    private final View mMoreButton;
    private final OnLongResultListener listener;
    private final String logString; // analytics

    /**
     * Either button may be null, and listeners are then attached only to the other one.
     */
    public LongTapUpdater(View buttonLess, View buttonMore, OnLongResultListener listener, String logString) {
        this.mLessButton = buttonLess;
        this.mMoreButton = buttonMore;
        this.listener = listener;
        this.logString = logString;
        init();
    }

    private void init() {
        if (mLessButton != null) {
            mLessButton.setOnClickListener(getOnClickDec());
            mLessButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // UP and CANCEL both end a hold, so the repeat stops whether the finger lifts
                    // or the gesture is taken over by a parent view.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        stopLongClickLessButton();
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // long-click detection still run.
                    return false;
                }
            });
            mLessButton.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                    public boolean onLongClick(View v) {
                        startLongClickLessButton();
                        // Returning true marks the long click as handled, so Android does not also
                        // deliver a click when the finger lifts.
                        return true;
                    }
            });
        }

        if (mMoreButton != null) {
            mMoreButton.setOnClickListener(getOnClickInc());
            mMoreButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        stopLongClickMoreButton();
                    }
                    return false;
                }
            });
            mMoreButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startLongClickMoreButton();
                    return true;
                }
            });
        }
    }

    private View.OnClickListener getOnClickInc() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyIncrement(false);
                if (listener != null){
                    AnalyticsKt.logAnalyticsSelect(logString + "_plus");
                    listener.inc();
                }
            }
        };
    }

    private void startLongClickLessButton() {
        if (listener.getActivity() != null) {
            synchronized (timersMutex) {
                // Any earlier timer is cancelled first so that two repeat loops never run at once
                // for this button.
                if(lessTimer != null){
                    lessTimer.cancel();
                    lessTimer.purge();
                    lessTimer = null;
                }
                lessTimer = new Timer("timer:" + this.getClass().getSimpleName());
                // The delay of zero makes the first repeated change happen as soon as the long
                // click fires, then once every REPEAT_TIME ms.
                lessTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (timersMutex) {
                            // TimerTask runs on a background thread, so the change is posted to
                            // the UI thread; longStep is counted after posting.
                            listener.getActivity().runOnUiThread(doDec);
                            longStep++;
                        }
                    }
                }, 0, REPEAT_TIME);
            }
        }
    }
    /**
     * Also serves as the end of a hold that never started a timer, since it checks for null before
     * cancelling.
     */
    private void stopLongClickLessButton() {
        synchronized (timersMutex) {
            longStep = 0;
            if (lessTimer != null) {
                lessTimer.cancel();
                lessTimer.purge();
                lessTimer = null;
            }
        }
    }

    private void startLongClickMoreButton() {
        if (listener.getActivity() != null) {
            synchronized (timersMutex) {
                if(moreTimer != null){
                    moreTimer.cancel();
                    moreTimer.purge();
                    moreTimer = null;
                }
                moreTimer = new Timer("timer:" + this.getClass().getSimpleName());
                moreTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (timersMutex) {
                            listener.getActivity().runOnUiThread(doInc);
                            longStep++;
                        }
                    }
                }, 0, REPEAT_TIME);
            }
        }
    }

    private void stopLongClickMoreButton() {
        synchronized (timersMutex) {
            longStep = 0;
            if (moreTimer != null) {
                moreTimer.cancel();
                moreTimer.purge();
                moreTimer = null;
            }
        }
    }

    private View.OnClickListener getOnClickDec() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDecrement(false);
                if (listener != null){
                    AnalyticsKt.logAnalyticsSelect(logString + "_minus");
                    listener.dec();
                }
            }
        };
    }

    /**
     * Posted by the timer tasks; true makes the change use the growing multiplier instead of a
     * single step.
     */
    private final Runnable doDec = new Runnable() {
        @Override
        public void run() {
            applyDecrement(true);
        }
    };

    private final Runnable doInc = new Runnable() {
        @Override
        public void run() {
            applyIncrement(true);
        }};


     /**
      * Keeps the result within the listener's bounds. A value below the first valid value or the
      * minimum jumps up to that bound without adding a step; otherwise the step is added. The sum
      * is then clamped to the maximum. Example: max 10, step 0.5, value 9.8, tap gives 10.3, then
      * clamped to 10. A null current value is passed on as null.
      */
     private synchronized void applyIncrement(boolean bAuto){
        TTDecimal newValue = listener.getCurrValue();
        // A value already above the maximum skips the step and is clamped to the maximum by the
        // check below.
        if (newValue != null && (listener.getValueMax() == null || newValue.compareTo(listener.getValueMax()) <= 0)) {
            if (listener.getFirsValidValue() != null && newValue.compareTo(listener.getFirsValidValue()) < 0){
                newValue = listener.getFirsValidValue();
            }else if (listener.getValueMin() != null && newValue.compareTo(listener.getValueMin()) < 0){
                newValue = listener.getValueMin();
            } else if (bAuto){
                // During a hold the step is scaled by getKof, e.g. step 0.5 in the first seven
                // ticks gives 2.5 per tick.
                newValue = newValue.add(listener.getDefaultIncDecStep().multiply(getKof()));
            }else {
                newValue = newValue.add(listener.getDefaultIncDecStep());
            }
        }
        if (newValue != null && listener.getValueMax() != null && newValue.compareTo(listener.getValueMax()) > 0) {
            newValue = listener.getValueMax();
        }
        listener.setTapperValue(newValue, true);
    }

    /**
     * A null current value, or one already below the minimum, leaves the listener untouched. A
     * value above the maximum is snapped down to it instead of being stepped.
     */
    private synchronized void applyDecrement(boolean bAuto){
        TTDecimal newValue = listener.getCurrValue();
        if (newValue == null)
            return;
        if (listener.getValueMin() == null || newValue.compareTo(listener.getValueMin()) >= 0){
            if (listener.getValueMax() != null && newValue.compareTo(listener.getValueMax()) > 0) {
                newValue = listener.getValueMax();
            }else {
                if (bAuto){
                    newValue = newValue.subtract(listener.getDefaultIncDecStep().multiply(getKof()));
                }else {
                    newValue = newValue.subtract(listener.getDefaultIncDecStep());
                }
            }
            // A result under the minimum, or under the first valid value when a minimum exists,
            // becomes the minimum. Example: min 1, step 0.5, value 1.2, tap gives 0.7, then it is
            // set to 1.
            if (listener.getValueMin() != null
                    && (newValue.compareTo(listener.getValueMin()) < 0 || (listener.getFirsValidValue() != null && newValue.compareTo(listener.getFirsValidValue()) < 0))){
                newValue = listener.getValueMin();
            }
            listener.setTapperValue(newValue, true);
        }
    }
    private TTDecimal getKof(){
        // Index is longStep / DEL capped at the last entry: ticks 0–6 give 5, 7–13 give 10, 14–20
        // give 25, and 21 or more give 100.
        int kof = steps[Math.min(longStep / DEL, steps.length - 1)];
        return TTDecimal.valueOf(kof);
    }

    /**
     * Interface definition for a callback to be invoked when a value changed
     */
    public interface OnLongResultListener   {
        void inc();
        void dec();
        TTDecimal getCurrValue();

        TTDecimal getValueMin();

        TTDecimal getValueMax();

        TTDecimal getFirsValidValue();
        TTDecimal getDefaultIncDecStep();

        /**
         * Receives every computed value, including clamped ones, always with byTapper set to true.
         */
        void setTapperValue(TTDecimal value, boolean byTapper);

        Activity getActivity();
    }
}
