// Stand-in for SwipeLayout (com.zerobranch.layout; library not served here): a FrameLayout whose dragged item slides sideways to reveal the menu beneath it.
package com.zerobranch.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The children are named by the attributes draggedItem, rightItem and leftItem; without them the
 * last child is the dragged item and a child laid out at the end (start) is the right (left) menu.
 * A drag past half a menu's width opens it on release, a shorter one springs back.
 */
public class SwipeLayout extends FrameLayout {
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final long SETTLE_MS = 200;

    private final int touchSlop;
    private int swipeDirection;
    private int draggedItemId;
    private int rightItemId;
    private int leftItemId;
    private View draggedItem;
    private View rightItem;
    private View leftItem;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private ValueAnimator settle;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout, defStyleAttr, 0);
        swipeDirection = a.getInt(R.styleable.SwipeLayout_swipeDirection, 0);
        draggedItemId = a.getResourceId(R.styleable.SwipeLayout_draggedItem, View.NO_ID);
        rightItemId = a.getResourceId(R.styleable.SwipeLayout_rightItem, View.NO_ID);
        leftItemId = a.getResourceId(R.styleable.SwipeLayout_leftItem, View.NO_ID);
        a.recycle();
    }

    /** True while the dragged item covers the menus. */
    public boolean isClosed() {
        return findItems() == null || draggedItem.getTranslationX() == 0f;
    }

    public void close(boolean animated) {
        if (findItems() == null) return;
        moveTo(0f, animated);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows one gesture; true once it has become a horizontal drag of the dragged item. */
    private boolean track(MotionEvent ev) {
        if (findItems() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) settle.cancel();
                downX = ev.getX();
                downY = ev.getY();
                startOffset = draggedItem.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) draggedItem.setTranslationX(clamp(startOffset + dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) moveTo(restingOffset(draggedItem.getTranslationX()), true);
                dragging = false;
                break;
        }
        return dragging;
    }

    private float clamp(float offset) {
        float min = (swipes(LEFT) && rightItem != null) ? -rightItem.getWidth() : 0f;
        float max = (swipes(RIGHT) && leftItem != null) ? leftItem.getWidth() : 0f;
        return Math.max(min, Math.min(max, offset));
    }

    private float restingOffset(float offset) {
        if (offset < 0f && rightItem != null && -offset > rightItem.getWidth() / 2f) return -rightItem.getWidth();
        if (offset > 0f && leftItem != null && offset > leftItem.getWidth() / 2f) return leftItem.getWidth();
        return 0f;
    }

    private void moveTo(float offset, boolean animated) {
        if (settle != null) settle.cancel();
        if (!animated) {
            draggedItem.setTranslationX(offset);
            return;
        }
        settle = ValueAnimator.ofFloat(draggedItem.getTranslationX(), offset).setDuration(SETTLE_MS);
        settle.addUpdateListener(animation -> draggedItem.setTranslationX((float) animation.getAnimatedValue()));
        settle.start();
    }

    /** Without swipeDirection, each menu present opens its way. */
    private boolean swipes(int direction) {
        if (swipeDirection != 0) return (swipeDirection & direction) != 0;
        return direction == LEFT ? rightItem != null : leftItem != null;
    }

    /** The dragged item, or null while there is none. */
    private View findItems() {
        if (draggedItem == null && getChildCount() > 0) {
            draggedItem = draggedItemId != View.NO_ID ? findViewById(draggedItemId) : getChildAt(getChildCount() - 1);
            rightItem = rightItemId != View.NO_ID ? findViewById(rightItemId) : childAt(Gravity.END);
            leftItem = leftItemId != View.NO_ID ? findViewById(leftItemId) : childAt(Gravity.START);
        }
        return draggedItem;
    }

    /** The first child other than the dragged item laid out at that side. */
    private View childAt(int side) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == draggedItem) continue;
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
            int wanted = Gravity.getAbsoluteGravity(side, getLayoutDirection());
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == (wanted & Gravity.HORIZONTAL_GRAVITY_MASK)) return child;
        }
        return null;
    }
}
