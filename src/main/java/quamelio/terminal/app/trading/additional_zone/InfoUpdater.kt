package quamelio.terminal.app.trading.additional_zone

import java.io.Serializable
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.MarketValue

/**
 * Fills one side of a market depth row. A level's updater gets the level, the total volume of the
 * levels above it on the same side (price, which the cumulative histogram adds to the level's
 * own volume) and the volume text; an empty level's updater gets nothing.
 */
abstract class InfoUpdater() : Serializable {

    var price: TTDecimal? = null
        private set

    constructor(marketValue: MarketValue, price: TTDecimal, volumeText: String) : this() {
        this.price = price
    }

    abstract fun setInfo(value: MarketDepthRowView)
}
