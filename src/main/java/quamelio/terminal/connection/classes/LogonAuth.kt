/*
 * Mutable logon authentication record with a password, expiry, text and second-factor reason, all
 * nullable. The companion defines integer codes 0 to 5 named for server and client steps.
 */
package quamelio.terminal.connection.classes

import java.io.Serializable
import java.util.Date

class LogonAuth : Serializable {

    @JvmField var pass: String? = null
    @JvmField var expireTime: Date? = null

    @JvmField var text: String? = null
    @JvmField var secondFactorReason: Int? = null

    companion object {
        const val SERVER_REQUEST = 0;
        const val SERVER_SUCCESS = 1;
        const val SERVER_ERROR = 2;
        const val CLIENT_RESPONSE = 3;
        const val CLIENT_RESUME = 4;
        const val SERVER_RESUME = 5;
    }
}
