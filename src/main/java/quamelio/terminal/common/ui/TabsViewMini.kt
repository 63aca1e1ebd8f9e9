/*
 * Behaves exactly like TabsView but inflates the mini container layout, which must also provide
 * the tab_container LinearLayout that TabsView looks up.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.util.AttributeSet

import fxopen.mobile.trader.R

class TabsViewMini : TabsView {

    override fun getSourceLayoutResId(): Int {
        return R.layout.tab_container_mini
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)
}
