package quamelio.terminal.app.trading.additional_zone

import java.io.Serializable

import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.MarketValue

/**
 * Fills one side of a market depth row. MarketDepthValue keeps one updater per side and runs it on
 * every bind, so a recycled row view shows the level it is bound to. The no-argument form is for
 * the empty levels below the book.
 *
 * price is what the depth builders pass as the running total of the levels above this one on the
 * same side; setPart adds it to the level's own volume for the cumulative histogram.
 */
abstract class InfoUpdater(
    val marketValue: MarketValue?,
    val price: TTDecimal?,
    val text: String?
) : Serializable {

    constructor() : this(null, null, null)

    abstract fun setInfo(value: MarketDepthRowView)
}
