/*
 * Shows execution-report toasts one at a time through a single static instance, keeping at most
 * one report waiting. Each request runs on the activity's UI thread under toastMutex and either
 * replaces the current toast or overwrites the waiting slot. Hide and timer callbacks from each
 * ToastBar call showNext, which turns the waiting report into a fresh request, so the queue drains
 * as toasts time out or are swiped away. getInstance returns null until init has run.
 */
package quamelio.terminal.notifications.toast;

import android.app.Activity;
import android.content.Context;

import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.notifications.toast.toastbar.HideListener;
import quamelio.terminal.notifications.toast.toastbar.ToastBar;

/**
 * Тост попап
 */

public class ToastProvider {
    private static ToastProvider instance;
    static final Object initMutex = new Object();

    private final Object toastMutex = new Object();
    private Context context;
    private volatile ExecutionReport nextReport;
    private static final int TOAST_MIN_TIME = 1 * 1000;
    private volatile ToastBar currentToast = null;
    private volatile boolean currentToastPriority = false;
    private volatile boolean nextToastPriority = false;

    private ToastProvider(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier instance, first dropping that instance's context reference.
     */
    public static void init(Context context) {
        synchronized (initMutex) {
            if (instance != null && instance.context != null) {
                instance.context = null;
            }
            instance = new ToastProvider(context);
        }
    }

    public static ToastProvider getInstance() {
        return instance;
    }

    public void showReportInfoToast(final Activity activity, final ExecutionReport report, final boolean isHighPriority) {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (toastMutex) {
                    boolean isHasNot = currentToast == null;
                    // Shows at once when nothing is shown, when the current toast's minimum-time
                    // timer has ended, or when a high-priority report meets a normal-priority
                    // current toast; otherwise the report waits, replacing any report already
                    // waiting.
                    if ((!isHasNot && isHighPriority && !currentToastPriority) || isHasNot || currentToast.getToastContainer().isEndTimer()) {
                        if (!isHasNot) {
                            // Hiding with the method cause does not trigger showNext, so the
                            // waiting report isn't pulled in here.
                            currentToast.hide();
                        }

                        // A high-priority report that pre-empts a normal one also discards the
                        // waiting report.
                        if (nextReport != null && isHighPriority && !currentToastPriority) {
                            nextReport = null;
                            nextToastPriority = false;
                        }
                        currentToastPriority = isHighPriority;
                        currentToast = makeToastBar(activity, report);
                    } else {
                        nextReport = report;
                        nextToastPriority = isHighPriority;
                    }
                }
            }
        });
    }

    private ToastBar makeToastBar(final Activity context, ExecutionReport report) {
        return new ToastBar.Builder(context)
                .setReport(report)
                .setListener(new HideListener() {
                    @Override
                    public void startHide(int hideType) {
                        // A toast that times out or is swiped away hands over to the waiting
                        // report, or clears currentToast when none waits.
                        if (hideType == CANCEL_TIME || hideType == CANCEL_TOUCH)
                            showNext(context);
                    }

                    @Override
                    public void endHide(int hideType) {

                    }

                    @Override
                    public void timer(int hideType) {
                        // Once TOAST_MIN_TIME has passed and the toast is not hiding, a waiting
                        // report replaces it early.
                        if (hideType == CANCEL_NO && nextReport != null)
                            showNext(context);
                    }

                })
                .setTimer(TOAST_MIN_TIME)
                .show();
    }

    private void showNext(Activity context) {
        synchronized (toastMutex) {
            // The waiting slot is cleared before re-entry; showReportInfoToast only posts to the
            // UI thread, so the decision is made again there against the state at that time.
            if (nextReport != null) {
                final ExecutionReport report = nextReport;
                nextReport = null;
                showReportInfoToast(context, report, nextToastPriority);
            } else
                currentToast = null;
        }
    }
}
