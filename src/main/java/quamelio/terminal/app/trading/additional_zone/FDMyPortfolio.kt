package quamelio.terminal.app.trading.additional_zone

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

/**
 * State of the "my portfolio" page of the new-order pager: the symbol whose orders or positions it
 * lists, set by the pager controller, and which of the two tabs is shown (orders first).
 */
class FDMyPortfolio(connection: ConnectionObject) : FragmentData(connection) {
    var symbol: Symbol? = null
    var showMyOrders: Boolean = true
}
