/*
 * Holds the About screen's selected tab index, which starts at the first tab.
 */
package quamelio.terminal.app.about

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDAbout(connection: ConnectionObject) : FragmentData(connection) {
    var selectedTab = 0
}
