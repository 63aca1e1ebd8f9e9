/*
 * A list row that shows a symbol's title and a count of strategies. update stores the count and
 * volume and calls refresh, which rewrites the title and the count text. The symbol must be
 * assigned from outside before refresh runs; otherwise the fallback title text is shown.
 * onFinishInflate calls refresh once, so a freshly inflated row shows a count of 0.
 */
package quamelio.terminal.app.portfolio.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import org.koin.android.R
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol

class StrategyBriefRow : LinearLayout {

    var checkBox: CheckBox? = null
    var symbolView: TextView? = null
    var symbol: Symbol? = null
    var count: Int = 0
    var volume: TTDecimal = TTDecimal.ZERO
    var strategiesLine: View? = null
    var strategiesCount: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
            return
        }

        checkBox = findViewById(R.id.checkbox)
        symbolView = findViewById(fxopen.mobile.trader.R.id.symbol)
        strategiesLine = findViewById(fxopen.mobile.trader.R.id.strategies_line)
        strategiesCount = findViewById(fxopen.mobile.trader.R.id.strategies_count)

        refresh()
    }

    /**
     * Stores both values, but refresh only displays count; volume is kept on the row for other
     * code to read.
     */
    fun update(count: Int, volume: TTDecimal) {
        this.count = count
        this.volume = volume
        refresh()
    }

    fun refresh() {
        // Rewrites the title on every call, so a symbol assigned after inflation appears on the
        // next update or refresh.
        if (symbolView != null) symbolView!!.text = symbol?.title ?: "^_^"
        strategiesCount?.text = count.toString()
    }
}
