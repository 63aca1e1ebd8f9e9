/*
 * Holds data for the settings fragments and adds nothing beyond handing the connection to
 * FragmentData.
 */
package quamelio.terminal.app.settings

import androidx.annotation.Keep

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

@Suppress("unused")
@Keep
class FDSettings(connection: ConnectionObject) : FragmentData(connection) {
}
