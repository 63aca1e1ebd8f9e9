/*
 * Window data whose co defaults to the app connection from MultiConnectionManager, independent of
 * the constructor argument.
 */
package quamelio.terminal.app.about.brokerinfo

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager

class FDBrokerInfo(connection: ConnectionObject) : FragmentData(connection)  {
    var co: ConnectionObject? = MultiConnectionManager.getAppConnection()
}
