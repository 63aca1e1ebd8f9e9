/*
 * Adds no members of its own; it only passes the possibly null connection to FragmentData.
 */
package quamelio.terminal.alerts.notifications

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDNotifications(connection: ConnectionObject?): FragmentData(connection)
{
}
