/*
 * Data type for the Telegram tab's binder; it only hands its ConnectionObject to FragmentData.
 */
package quamelio.terminal.alerts.communications.tabs

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDTelegramFragment(connection: ConnectionObject): FragmentData(connection) {
}
