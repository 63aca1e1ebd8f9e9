/*
 * Data type for the email tab's binder; it only hands its ConnectionObject to FragmentData.
 */
package quamelio.terminal.alerts.communications.tabs

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDEmailFragmnet(connection: ConnectionObject): FragmentData(connection) {
}
