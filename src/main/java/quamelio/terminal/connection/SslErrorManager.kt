/*
 * Tracks whether a connection should stop on, skip or show an SSL error, and keeps the last error
 * text under one shared lock. Callers set the state and the error text. isSslError reports an
 * error only when text is recorded and skipping is off. showError moves to the show state and
 * notifies the listener.
 */
package quamelio.terminal.connection

import quamelio.terminal5.common.ParentConnectionO

class SslErrorManager(co: ConnectionObject) : ParentConnectionO(co) {

    fun interface SSLErrorListener {
        fun sslError()
    }

    /**
     * A listener assigned while the show state is already active is notified at once.
     */
    var listener: SSLErrorListener? = null
        set(value) {
            field = value
            if (isShowError()) {
                listener?.sslError()
            }
        }

    /**
     * One lock guards both state and error, and nested calls such as isSslError calling hasError
     * re-enter it without blocking.
     */
    val typeMutex = Object()

    @Volatile
    var state: Int = STATE_STOP_IF_ERROR
        set(value) {
            synchronized(typeMutex) {
                // Switching to skip or stop clears the stored error; only the show state keeps it.
                if (value == STATE_SKIP_IF_ERROR || value == STATE_STOP_IF_ERROR)
                    error = ""
                field = value
            }
        }
    var error: String = ""
        get() {
            synchronized(typeMutex) {
                return field
            }
        }
        set(value) {
            synchronized(typeMutex) {
                field = value
            }
        }

    fun hasError(): Boolean {
        synchronized(typeMutex) {
            return error.isNotEmpty()
        }
    }

    fun showError() {
        state = STATE_SHOW_SSL_ERROR
        listener?.sslError()
    }

    fun isShowError(): Boolean {
        synchronized(typeMutex) {
            return state == STATE_SHOW_SSL_ERROR
        }
    }

    fun getIgnoreSSLError(): Boolean {
        synchronized(typeMutex) {
            return state == STATE_SKIP_IF_ERROR
        }
    }

    fun isSslError(): Boolean {
        synchronized(typeMutex) {
            // Example: state 1 with error "x" gives false, while state 2 with "x" gives true.
            return !getIgnoreSSLError() && hasError()
        }
    }

    companion object {
        const val STATE_SKIP_IF_ERROR: Int = 1
        const val STATE_STOP_IF_ERROR: Int = 2
        const val STATE_SHOW_SSL_ERROR: Int = 3

        /**
         * Any other value, such as 0, maps to "unknown".
         */
        fun stateToLog(state: Int): String {
            when (state) {
                STATE_SKIP_IF_ERROR -> return "STATE_SKIP_IF_ERROR"
                STATE_STOP_IF_ERROR -> return "STATE_STOP_IF_ERROR"
                STATE_SHOW_SSL_ERROR -> return "STATE_SHOW_SSL_ERROR"
            }
            return "unknown"
        }
    }
}
