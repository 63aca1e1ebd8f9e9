/*
 * Frame layout that shows one ToastHolder at a time; when built for a root it fills the root and
 * starts hidden until the first toast. Each toast gets two delayed tasks: a hide after its
 * duration and a timer callback after its timer. While the toast is touched, either task is parked
 * in the holder instead of running, and releasing or swiping up runs the parked task.
 */
package quamelio.terminal.notifications.toast.toastbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fxopen.mobile.trader.R;

public class ToastContainer extends FrameLayout {
    private ToastHolder holder;
    private float mPreviousY;
    private Runnable timerRunnable;

    public ToastContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToastContainer(Context context) {
        super(context);
        init();
    }

    ToastContainer(ViewGroup root) {
        super(root.getContext());
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setVisibility(View.GONE);
        this.setId(R.id.toastContainer);
        init();
    }

    private void init() {

    }

    public boolean isEmpty() {
        // A holder whose hide has started also counts as empty, so a new toast may replace it
        // during the out animation.
        return holder == null || holder.getHideType() != 0; //0 - пустой статус
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (holder != null)
            holder.cancel();
    }

    public void showToast(final ToastHolder holder) {
        this.holder = holder;
        // Detaches the view from any other parent first, since addView rejects a view that already
        // has one.
        if (holder.getView().getParent()!=null && holder.getView().getParent() != this)
            ((ViewGroup)holder.getView().getParent()).removeView(holder.getView());

        this.setVisibility(View.VISIBLE);
        this.addView(holder.getView());
        if (holder.getReport() != null)
            holder.updateView();
        holder.show();
        // Cancels a hide still pending from the previous toast so it can't hide this one early.
        removeCallbacks(mHideRunnable);
        if (holder.getDuration() > 0)
            postDelayed(mHideRunnable, holder.getDuration());

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // While touched, the timer result is parked in the holder and delivered on release
                // or swipe.
                if (holder.isTouching())
                    holder.setRunable(timerRunnable);
                else {
                    holder.setEndTimer(true);
                      if (holder.getListener() != null)
                        holder.getListener().timer(holder.getHideType());
                }

            }
        };
        if (holder.getTimer() > 0) {
            // endTimer stays true when no timer is set, so ToastProvider treats such a toast as
            // past its minimum time.
            holder.setEndTimer(false);
            postDelayed(timerRunnable, holder.getTimer());
        }

        holder.getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float mCurrentY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.setInitY(mCurrentY);
                        holder.setTouching(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int[] viewBounds = new int[2];
                        holder.getView().getLocationInWindow(viewBounds);

                        if (mCurrentY < mPreviousY) {
                            float offset = mPreviousY - mCurrentY;
                            // The cast binds before negation and doubling, so an upward move of
                            // 3.7 px shifts the view up 6 px.
                            holder.getView().offsetTopAndBottom(-(int) offset * 2);
                            // Hides once the finger has moved up more than a fifteenth of the view
                            // height since touch-down, e.g. more than 10 px for a 150 px view; the
                            // hideType check prevents a second hide.
                            if (holder.getHideType() == 0 && holder.getView().getMeasuredHeight() / 15 < holder.getInitY() - mCurrentY) {
                                removeCallbacks(mHideRunnable);
                                holder.setTouching(false);
                                if (holder.getRunable() != null)
                                    holder.runRunable(HideListener.CANCEL_TOUCH);
                                else
                                    holder.hide(HideListener.CANCEL_TOUCH);

                            }
                        }
                        mPreviousY = mCurrentY;
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        holder.setTouching(false);
                        // Releasing runs whatever task was parked during the touch, reporting the
                        // time cause if a hide follows.
                        if (holder.getRunable() != null)
                            holder.runRunable(HideListener.CANCEL_TIME);

                        break;
                    default:
                        break;
                }
                mPreviousY = mCurrentY;
                return true;
            }
        });
    }

    private final Runnable mHideRunnable = new Runnable() {
        public void run() {
            if (holder != null) {
                // Postponed while touched; the parked task runs on release.
                if (!holder.isTouching())
                    holder.hide(HideListener.CANCEL_TIME);
                else
                    holder.setRunable(mHideRunnable);
            }
        }
    };

    public void hideToast() {
        if (holder != null) {
            removeCallbacks(mHideRunnable);
            holder.hide(HideListener.CANCEL_METHOD);
        }
    }

    public boolean isEndTimer() {
        // Requires a holder, i.e. at least one showToast call.
        return holder.isEndTimer();
    }


}
