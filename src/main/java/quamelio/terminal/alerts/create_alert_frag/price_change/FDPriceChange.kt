/*
 * Holds the price-change alert screen's state, read and written by FBPriceChange. It keeps the
 * alert's fields as strings, the selected symbol with its price step and quote side, and the
 * deviation values derived from the symbol's current price.
 */
package quamelio.terminal.alerts.create_alert_frag.price_change

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol

class FDPriceChange(connection: ConnectionObject): FragmentData(connection) {
    /**
     * Readable from outside but assignable only inside this class.
     */
    var executionReport: ExecutionReport? = null
        private set

    var id = ""
    var isEnable = true
    var isEnableClicked = true
    var typeParse = ""
    var type = ""
    var symbol = ""
    var currentPrice = ""
    var minPrice = ""
    var maxPrice = ""
    var expiration = ""
    var notificationTypePush = ""
    var notificationMessagePush = ""
    var notificationTypeTelegram = ""
    var notificationMessageTelegram = ""
    var notificationTypeEmail = ""
    var notificationMessageEmail = ""
    var sizeNotifications: Int = 0
    var isModify: Boolean = false

    var currentSymbol: Symbol? = null
    var stepSymbol = TTDecimal.ZERO
    /**
     * FBPriceChange compares this with "Bid" or "Ask" to pick which quote to show.
     */
    var typeSymbol = ""

    var deviationChange: Boolean = false
    var deviation = TTDecimal.ZERO
    var isDeviationHide: Boolean = false
    var deviationMinPrice = TTDecimal.ZERO
    var deviationMaxPrice = TTDecimal.ZERO
    var currentPriceOfSelectedSymbol = TTDecimal.ZERO
    var spread = TTDecimal.ZERO
    /**
     * Falls back to 5 decimal places while no symbol is selected, so rounding in FBPriceChange
     * still has a precision.
     */
    val precisionOfSymbol: Int get() = if (currentSymbol != null) currentSymbol!!.precision else 5
}
