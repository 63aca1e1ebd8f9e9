/*
 * Data holder for the communication settings screen. It adds nothing to FragmentData beyond the
 * connection.
 */
package quamelio.terminal.alerts.communications

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDCommunicationSettings(connectionObject: ConnectionObject) : FragmentData(connectionObject) {



}
