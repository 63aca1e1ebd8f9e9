/*
 * Feeds a 12-key numeric keypad grid, reading each key's label through getTitle. getTitle takes
 * the portrait order in portrait or on tablets, and otherwise the landscape order, where "."
 * follows "5". The "<" key has its own image layout and view type, so recycled views are only
 * offered to keys of the same kind. With period set, the "." key's view is disabled. A disabled
 * view is never reused, since getView inflates a fresh one in its place. getItem and getItemId
 * carry no data.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.theResources

class NumericAdapter(private val mContext: Context, period: Boolean) : BaseAdapter() {

    private var periodDisabled = period

    override fun getCount(): Int {
        // Both title arrays hold 12 entries, so the count fits either order.
        return mTitles.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (getTitle(position) == "<") 1 else 0

    override fun getView(position: Int, gridItem: View?, parent: ViewGroup): View {
        var result = gridItem
        when {
            result == null || !result.isEnabled -> when {
                // The "<" key uses the image layout.
                getTitle(position) == "<" -> result = View.inflate(mContext, R.layout.numeric_keyboard_img_item, null)

                else -> result = View.inflate(mContext, R.layout.numeric_keyboard_item, null)
            }
        }
        // The image layout gets no label.
        if (getTitle(position) != "<") {
            val tvEncabezado = result!!.findViewById<View>(R.id.num_key) as TextView
            tvEncabezado.text = getTitle(position)
        }

        if (periodDisabled && getTitle(position) == ".") {
            result?.isEnabled = false
            result?.isClickable = false
            result?.isFocusable = false
            result?.isFocusableInTouchMode = false
        }

        return result!!
    }

    companion object {
        var mTitles: Array<String> = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "<")
        var mTitlesLand: Array<String> = arrayOf("1", "2", "3", "4", "5", ".", "6", "7", "8", "9", "0", "<")
        @JvmStatic
        fun getTitle(position: Int) = if (theResources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT || FxAppHelper.isTablet()) mTitles[position] else mTitlesLand[position]
    }
}
