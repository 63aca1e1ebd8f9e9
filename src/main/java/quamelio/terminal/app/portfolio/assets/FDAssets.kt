/*
 * Supplies the assets list data, with the name sort as its initial sort order.
 */
package quamelio.terminal.app.portfolio.assets

import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.connection.ConnectionObject

class FDAssets(connection: ConnectionObject) : FDWithPortfolio(connection) {

    override val initSort: Int get() {
        return FDPortfolio.BY_NAME
    }
}
