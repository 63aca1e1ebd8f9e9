/*
 * Defines one sealed event hierarchy with three branches: connection states, trade events wrapping
 * an ExecutionReport, and login results. Because every level is sealed, a when over any branch can
 * be exhaustive without an else case.
 */
package quamelio.terminal5.tts

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport

sealed interface TtsEvents {

    /**
     * Public model connect to server
     * **/
    sealed class TtsConnect(open var msg: String = "") : TtsEvents {
        /**
         * Set when each instance is created; the object states are created on first access, so
         * every later use of the same object keeps that first timestamp.
         */
        val eventTime = System.currentTimeMillis()

        /**
         * Uses the runtime class name, so Offline prints "Offline: " because msg defaults to
         * empty.
         */
        override fun toString() = "${this.javaClass.simpleName}: $msg"

        object Connecting : TtsConnect()
        object Offline : TtsConnect()
        class Reject(override var msg: String, val code: Int) : TtsConnect(msg)
        class WrongCredentials(override var msg: String) : TtsConnect(msg)
        class Logout(override var msg: String) : TtsConnect(msg)

        /***Two-factor authentication required*/
        object Request2FA : TtsConnect()

        /***Two-factor authentication wrong*/
        object Error2FA : TtsConnect()
        object Success2FA : TtsConnect()

        object MustChangePassword : TtsConnect()
    }
    
    /**
     * Public model trade events
     * **/
    sealed class TtsTradeEvent : TtsEvents {
        data class TtsExecutionReport(val er: ExecutionReport): TtsTradeEvent()
    }

    sealed class LoginResult(): TtsEvents {

        data object Success : LoginResult()

        data object Canceled: LoginResult()

        data class Error(val errorMessage: String, val errorCode: Int): LoginResult()

        /**
         * These var properties can be reassigned after creation, which also changes equals and
         * hashCode.
         */
        data class WrongCredentials(
            var errorMessage: String
        ): LoginResult()

        data class MustChangePassword(var connectionObject: ConnectionObject): LoginResult()
    }

}
