/*
 * Connection-backed data for the app-info screen, adding nothing to FragmentData.
 */
package quamelio.terminal.app.about.appinfo

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDAppInfo(connection: ConnectionObject) : FragmentData(connection)
