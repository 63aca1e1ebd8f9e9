/*
 * Holds one toast view with its report, display settings, listener and state, and runs its
 * slide-and-fade animations. ToastContainer drives it: show plays the in-animation, and hide
 * records the cause, tells the listener and plays the out-animation. When the out-animation ends,
 * the listener is told again and the view is removed from its parent shortly after. The touching,
 * endTimer and parked-runnable fields are written by the container's touch and timer code and read
 * back by it and by ToastProvider.
 */
package quamelio.terminal.notifications.toast.toastbar;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal5.helper.CommonKt;

public class ToastHolder {
    private static final int ANIMATION_DURATION = 500;
    private static final long TEMP_DURATION = 100;
    /**
     * Stays 0 (not hiding) until hide stores a cause; the container's isEmpty reads it.
     */
    private int hideType = 0;
    /**
     * True by default so a toast without a timer counts as past its minimum time.
     */
    private boolean endTimer = true;
    private boolean touching;
    private float initY;
    private final long duration;
    private final long timer;
    private final AnimationSet mInAnimationSet;
    private final AnimationSet mOutAnimationSet;
    private final ExecutionReport report;
    private final View toast;
    private final HideListener listener;
    /**
     * A delayed container task postponed while the toast was touched; only the first one stored is
     * kept.
     */
    private Runnable runable;

    public ToastHolder(final Activity activity, long duration, ExecutionReport report, View view, long timer, HideListener mListener) {
        this.report = report;
        this.toast=view;
        this.listener = mListener;
        this.duration = duration;
        this.timer = timer;

        // In animation set
        mInAnimationSet = new AnimationSet(false);
        // Slides down from one parent height above into place while fading in, both over
        // ANIMATION_DURATION ms; the out set plays the reverse.
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
        mInAnimationSet.addAnimation(inTranslateAnimation);
        mInAnimationSet.addAnimation(inAlphaAnimation);
        mInAnimationSet.setDuration(ANIMATION_DURATION);

        // Out animation set
        mOutAnimationSet = new AnimationSet(false);
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);
        mOutAnimationSet.addAnimation(outTranslateAnimation);
        mOutAnimationSet.addAnimation(outAlphaAnimation);
        mOutAnimationSet.setDuration(ANIMATION_DURATION);
        mOutAnimationSet.setAnimationListener(new AnimationSet.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener receives the cause stored by hide.
                if (listener != null)
                    listener.endHide(hideType);
                // дадим 100 миллисекунд на завершение анимации прежде чем удалить тулбар
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The Handler is bound to the looper of the thread running onAnimationEnd;
                        // the removal itself still goes through the activity's UI thread.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Removal failures, such as a view that no longer has a parent,
                                // are ignored.
                                try {
                                    ((ViewGroup) toast.getParent()).removeView(toast);
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                }, TEMP_DURATION);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public View getView() {
        return toast;
    }

    public void updateView() {
        // Requires a report; the container calls this only when one is set.
        String event = report.getHumanEvent().toUpperCase();
        ((TextView) toast.findViewById(R.id.order_type)).setText(report.getHumanType(true, false, true, true, true));
        ((TextView) toast.findViewById(R.id.event)).setText(event);
        ((TextView) toast.findViewById(R.id.symbol)).setText(report.getSymbolNameExt());
        ((TextView) toast.findViewById(R.id.order_side)).setText(report.getHumanSide());
        ((TextView) toast.findViewById(R.id.order_side)).setTextColor(CommonKt.theColor(report.isBuy ? R.color.bid : R.color.ask));
        // Iceberg orders show their maximum visible volume row; other orders hide it.
        if (report.isIcebergType()) {
            toast.findViewById(R.id.line_visible_vol).setVisibility(View.VISIBLE);
            ((TextView) toast.findViewById(R.id.trd_iceberg)).setText(report.getSymbol().getVolumeText(report.maxVisibleQty, true));
        } else
            toast.findViewById(R.id.line_visible_vol).setVisibility(View.GONE);

        ((TextView) toast.findViewById(R.id.trd_amount)).setText(report.getToastAmountText());
        // Stop and stop-limit orders label the price as a stop price.
        if (report.isStop() || report.isStopLimit())
            ((TextView) toast.findViewById(R.id.priceLabel)).setText(R.string.ui_stop_price_label);
        else
            ((TextView) toast.findViewById(R.id.priceLabel)).setText(R.string.ui_price_label);
        ((TextView) toast.findViewById(R.id.price)).setText(report.getToastPriceText());

        // --- slippage or limit price
        if (report.isStopLimit()) {
            ((TextView) toast.findViewById(R.id.slippageLabel)).setText(R.string.ui_limit_price_label); // Limit Price:
            ((TextView) toast.findViewById(R.id.slippage)).setText(report.getSymbol().format(report.price));
        } else if (report.getSlippageValue() != null)
            ((TextView) toast.findViewById(R.id.slippage)).setText(report.getOrderSlippageText(true));
        else
            ((View) toast.findViewById(R.id.slippage).getParent()).setVisibility(View.GONE);

        // Optional rows are toggled through the parent of their text view, so label and value hide
        // together.
        if (report.transactTime != null) {
            ((View) toast.findViewById(R.id.transact_time).getParent()).setVisibility(View.VISIBLE);
            ((TextView) toast.findViewById(R.id.transact_time)).setText(DateTimeManager.INSTANCE.makeDateTimeString(report.transactTime, true, false));
        } else
            ((View) toast.findViewById(R.id.transact_time).getParent()).setVisibility(View.GONE);

        if (report.text != null && report.text.length() > 0) {
            ((View) toast.findViewById(androidx.media.R.id.text).getParent()).setVisibility(View.VISIBLE);
            ((TextView) toast.findViewById(androidx.media.R.id.text)).setText(report.text);
        } else
            ((View) toast.findViewById(androidx.media.R.id.text).getParent()).setVisibility(View.GONE);

        // The reject-reason row is optional in the layout; when it is absent, nothing below runs.
        TextView textView = ((TextView) toast.findViewById(R.id.reject_reason));
        if (textView != null) {
            if (report.ordRejReason != null && toast.findViewById(R.id.reject_reason) != null) {
                textView.setText(report.getHumanRejReason());
                ((View) textView.getParent()).setVisibility(View.VISIBLE);
            } else {
                // With no reject reason, the text row (when text is present) or else the
                // transaction-time row gets a transparent background.
                if (report.text != null && report.text.length() > 0)
                    ((View) toast.findViewById(androidx.media.R.id.text).getParent()).setBackgroundColor(CommonKt.theColor(android.R.color.transparent));
                else
                    ((View) toast.findViewById(R.id.transact_time).getParent()).setBackgroundColor(CommonKt.theColor(android.R.color.transparent));
                ((View) textView.getParent()).setVisibility(View.GONE);
            }
        }


    }

    public HideListener getListener() {
        return listener;
    }

    public void hide(int hide_type) {
        // The cause is stored before the listener runs, so the listener and isEmpty already see
        // the toast as hiding.
        this.hideType = hide_type;

        if (listener != null)
            listener.startHide(hide_type);
        toast.startAnimation(mOutAnimationSet);
    }

    public void show() {
        toast.startAnimation(mInAnimationSet);
    }

    public long getDuration() {
        return duration;
    }

    public long getTimer() {
        return timer;
    }

    public ExecutionReport getReport() {
        return report;
    }

    public void cancel() {
        // Stops both animations; the container calls this when it leaves the window.
        mInAnimationSet.cancel();
        mOutAnimationSet.cancel();
    }

    public int getHideType() {
        return hideType;
    }

    public void setEndTimer(boolean endTimer) {
        this.endTimer = endTimer;
    }

    public boolean isEndTimer() {
        return endTimer;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    public boolean isTouching() {
        return touching;
    }

    public void setRunable(Runnable runable) {
        // Keeps the first parked task and ignores later ones.
        if (this.runable == null)
            this.runable = runable;
    }

    public Runnable getRunable() {
        return runable;
    }

    public void runRunable(int hide_type) {
        // Runs the parked task; if that leaves no animation on the view, hides with the given
        // cause so the toast still leaves.
        runable.run();
        if (toast.getAnimation() == null)
            hide(hide_type);
    }

    public void setInitY(float initY) {
        this.initY = initY;
    }

    public float getInitY() {
        return initY;
    }
}
