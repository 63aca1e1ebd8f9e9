/*
 * Draws a divider drawable under each visible child of a RecyclerView, inset on both sides by the
 * list's own padding plus an extra padding passed to the constructor.
 */
package quamelio.terminal.common.alert.dialogs.sub

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

class SimpleListDivider : RecyclerView.ItemDecoration {

    /**
     * Loaded from the same resource by every constructor and dereferenced with !! in onDrawOver,
     * so a missing drawable fails at draw time.
     */
    private var mDivider: Drawable?
    private val mPadding: Int

    constructor(context: Context?) {
        mDivider = ContextCompat.getDrawable(context!!, R.drawable.alert_list_divider)
        mPadding = 0
    }

    constructor(context: Context?, padding: Int) {
        mDivider = ContextCompat.getDrawable(context!!, R.drawable.alert_list_divider)
        mPadding = padding
    }

    constructor(context: Context?, padding: Float) {
        mDivider = ContextCompat.getDrawable(context!!, R.drawable.alert_list_divider)
        mPadding = padding.toInt()
    }

    /**
     * Runs after the children are drawn, so dividers paint over item content, and one is drawn
     * below the last visible item too.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + mPadding
        val right = parent.width - parent.paddingRight - mPadding

        val childCount = parent.getChildCount()
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // With child bottom 200, bottom margin 8 and intrinsic height 2, the divider covers
            // rows 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider!!.intrinsicHeight
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(c)
        }
    }
}
