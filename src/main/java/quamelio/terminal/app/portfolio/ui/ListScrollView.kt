/*
 * A ScrollView that tracks which vertical band of its content is visible, using the scroll offset
 * and its own height, so rows can skip work while off screen. Scroll and size changes are also
 * passed on to optional listeners.
 */
package quamelio.terminal.app.portfolio.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ScrollView

class ListScrollView : ScrollView {
    var startY: Int = 0
    var endY: Int = 0
    var scrollHeight: Int = 0
    var onScrollListener: quamelio.terminal.app.portfolio.ui.ListScrollView.OnScrollListener? = null
    var onSizeChangeListener: quamelio.terminal.app.portfolio.ui.ListScrollView.OnSizeChangeListener? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        startY = t
        endY = t + scrollHeight
        if (onScrollListener != null) onScrollListener!!.onScrollChanged(this, l, t, oldl, oldt)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before the first size change the height is 0, so endY equals startY.
        scrollHeight = h
        endY = startY + h
        if (onSizeChangeListener != null) onSizeChangeListener!!.onSizeChanged(this, w, h, oldw, oldh)
    }

    /**
     * Strict overlap test. With startY 200 and height 500 (endY 700), a rect from 650 to 750
     * counts, but one whose bottom is exactly 200 does not.
     */
    fun viewOnScreen(r: Rect): Boolean {
        return r.bottom > startY && r.top < endY
    }

    interface OnSizeChangeListener {
        fun onSizeChanged(view: ListScrollView, w: Int, h: Int, oldw: Int, oldh: Int)
    }

    interface OnScrollListener {
        fun onScrollChanged(view: ListScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

}
