/*
 * Release notes data holder; it only passes the connection to FragmentData.
 */
package quamelio.terminal.app.about.releasenotes.appinfo

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDReleaseNotes(connection: ConnectionObject) : FragmentData(connection) {}
