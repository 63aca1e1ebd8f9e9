/*
 * A base state machine for one piece of connection data that is requested on demand and later
 * marked received. Subclasses supply only requestAt. The request, received, need and reset methods
 * move the needRequest, received and timestamp flags and log each change.
 */
package quamelio.terminal.connection

import quamelio.terminal5.helper.debugInfo

sealed class InfoUnit{
    val infoType: String by lazy {this.javaClass.simpleName}
    var received = false
    var timestamp = 0L
    var needRequest = true

    /**
     * Both flags must be set: reset puts received back to false and the timestamp back to zero.
     */
    val isOk
        get() = received && timestamp > 0L

    override fun toString(): String {
        return "$infoType: ${if(needRequest) "?" else ""} $isOk ${if(received) "!" else ""} $timestamp"
    }
    fun received() {
        timestamp = System.currentTimeMillis()
        received = true
        debugInfo("Received(): $this", true)
    }
    fun need() {
        needRequest = true
        debugInfo("Need(): $this", true)
    }
    fun reset() {
        timestamp = 0
        received = false
        needRequest = true
        debugInfo("Reset(): $this", true)
    }
    fun request(connectionO: ConnectionObject?): Boolean {
        return if (needRequest) {
            // A null connection returns false and leaves needRequest untouched, so a later call
            // retries.
            val coL = connectionO ?: return false
            // The flag is cleared before requestAt, so a request made while requestAt runs returns
            // false. Afterwards it becomes true again if requestAt reports failure.
            needRequest = false
            val isRequest = requestAt(coL)
            needRequest = !isRequest
            debugInfo("$coL\nRequest(): $this", true)
            return isRequest
        } else false
    }
    protected abstract fun requestAt(connectionO: ConnectionObject): Boolean
}
