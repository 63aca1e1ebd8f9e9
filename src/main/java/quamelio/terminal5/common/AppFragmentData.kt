/*
 * Base class for fragment data built on an optional connection object, with a flag for having no
 * connection.
 */
package quamelio.terminal5.common

import quamelio.terminal.connection.ConnectionObject

abstract class AppFragmentData(co: ConnectionObject?) : ParentConnectionO(co, true) {
    /**
     * Evaluated once at construction, so later changes to hasConnection don't update it.
     */
    val noAuth = !hasConnection
}
