/*
 * Row holder for the compact market-watch layout. On each bind it disables the container for
 * untradable symbols, gives the row its symbol and colors its divider line.
 */
package quamelio.terminal.app.mw.managers.simple

import android.view.View

import fxopen.mobile.trader.R

import quamelio.terminal.app.mw.managers.common.BaseQuoteAdapter
import quamelio.terminal.app.mw.managers.common.QuoteRowHolder
import quamelio.terminal.app.mw.managers.common.RowInfoItem
import quamelio.terminal.common.ui.DisableConstraintLayout

class SimpleQuoteRowHolder(itemView: View, adapter: BaseQuoteAdapter) :
    QuoteRowHolder(itemView, adapter) {
    /**
     * quoteRow searches under row and disContainer under container, both for dis_container. The
     * symbol goes to the first and the tradable flag to the second.
     */
    val quoteRow = row.findViewById(R.id.dis_container) as DisableConstraintLayout?
    var disContainer: DisableConstraintLayout? = container.findViewById(R.id.dis_container)
    val line: View? = row.findViewById(R.id.line)

    override fun bind(info: RowInfoItem) {
        super.bind(info)
        disContainer?.disable = !info.connection.cd.symbolsProvider.isTradableSymbol(info.symbol)
        quoteRow?.symbol = info.symbol
        line?.setBackgroundColor(info.lineBackgroundColor)
    }


}
