/*
 * Carries the child fragment for FBAboutRight to show; null leaves the container untouched.
 */
package quamelio.terminal.app.about.right

import androidx.fragment.app.Fragment
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDAboutRight(connection: ConnectionObject) : FragmentData(connection) {
    @JvmField
    var fragment: Fragment? = null
}
