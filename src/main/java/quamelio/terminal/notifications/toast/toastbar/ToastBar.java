/*
 * Wraps one inflated toast view and hands it to the shared ToastContainer in the app root for
 * display. The Builder creates the ToastBar, and with it the view, right away, collects report,
 * duration, timer and listener, and show passes them on as a ToastHolder.
 */
package quamelio.terminal.notifications.toast.toastbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.data.type.ExecutionReport;

public class ToastBar {
    private Activity activity;
    private View mParentView;
    private ToastContainer mToastContainer;

    public ToastBar(Activity activity) {
        this.activity = activity;
        // Without an activity or app instance no view or container is set up, and showReport then
        // does nothing.
        if (activity == null || TTerminal.getInstance() == null)
            return;

        ViewGroup root = TTerminal.getInstance().root;
        init(root, activity.getLayoutInflater().inflate(R.layout.notification_toast, root, false));
    }

    private void init(ViewGroup root, View parentview) {
        // Reuses the container already attached to the root, if any, so all toasts share one
        // container; otherwise a new one adds itself to the root.
        mToastContainer = (ToastContainer) root.findViewById(R.id.toastContainer);
        if (mToastContainer == null)
            mToastContainer = new ToastContainer(root);
        mParentView = parentview;
    }

    public ToastContainer getToastContainer() {
        return mToastContainer;
    }

    public void hide() {
        mToastContainer.hideToast();
    }

    private void showReport(ExecutionReport report, long duration, long timer, HideListener listener) {
        // A new toast is shown only when the container holds none or its toast is already hiding;
        // otherwise this request is dropped. The activity reference is released either way.
        if (mToastContainer != null && mToastContainer.isEmpty())
            mToastContainer.showToast(new ToastHolder(activity, duration, report, mParentView, timer, listener));
        activity = null;
    }



    public static class Builder {
        /**
         * Default display time in milliseconds; a timer of zero schedules no timer callback.
         */
        private long mDuration = 3000;
        private ExecutionReport report;
        private long timer = 0;
        private HideListener listener;
        private ToastBar mToastBar;

        public Builder(Activity activity) {
            mToastBar = new ToastBar(activity);
        }

        public ToastBar show() {
            mToastBar.showReport(report, mDuration, timer, listener);
            return mToastBar;
        }

        public Builder setDuration(long duration) {
            this.mDuration = duration;
            return this;
        }

        public Builder setReport(ExecutionReport report) {
            this.report = report;
            return this;
        }

        public Builder setListener(HideListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTimer(long timer) {
            this.timer = timer;
            return this;
        }

        public ToastBar getToastBar() {
            return mToastBar;
        }
    }

}
