/*
 * Maps numeric login-rejection and logout codes onto one shared set of reason constants. Each
 * constant carries its own id and a string resource used for display. The two decoders use
 * different numbering, so the same integer can give different constants depending on which decoder
 * reads it. getById instead matches the constant's own id. Values with no match fall back to
 * TT_OTHER in the decoders and to UNKNOWN in getById.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import org.simpleframework.xml.ElementUnion
import quamelio.terminal5.helper.theString

enum class ELogOutInReason(@ElementUnion() val id: Int, val toStringResId: Int) {
    TT_CLIENT_LOGOUT(0, R.string.msg_reason_client_logout),
    TT_SERVER_LOGOUT(1, R.string.msg_reason_server_logout),
    TT_DELETED_LOGIN(2, R.string.msg_reason_deleted_login),
    TT_BLOCKED_LOGIN(3, R.string.msg_reason_blocked_login),
    TT_INTERNAL_SERVER_ERROR(4, R.string.msg_reason_internal_server_error),
    TT_OTHER(5, R.string.msg_reject_other),
    TT_MUST_CHANGE_PASSWORD(6, R.string.msg_reason_must_change_password),
    TT_INCORRECT_CREDENTIALS(7, R.string.msg_reason_incorrect_credentials),
    TT_THROTTLING_LIMITS(8, R.string.msg_reason_throttling_limits),
    TT_TIMEOUT_LOGIN(9, R.string.msg_reason_timeout_login),
    TT_INVALID_ACCESS_TOKEN(10, R.string.msg_reason_invalid_access_token),
    TT_EXPIRED_ACCESS_TOKEN(11, R.string.msg_reason_token_expired),

    UNKNOWN(-1, R.string.ui_unknown);

    /**
     * Returns the localized text rather than the constant name, so logging or concatenating a
     * constant shows translated text.
     */
    override fun toString() = theString(toStringResId)

    companion object {
        // Login-reject numbering differs from the enum ids. For example, 0 gives
        // TT_INCORRECT_CREDENTIALS, whose id is 7, so getById(0) on the same raw value would give
        // TT_CLIENT_LOGOUT instead.
        @JvmStatic
        fun fromLoginRejectReasonInt(value: Int): ELogOutInReason {
            return when (value) {
                0 -> TT_INCORRECT_CREDENTIALS
                1 -> TT_THROTTLING_LIMITS
                2 -> TT_BLOCKED_LOGIN
                3 -> TT_INTERNAL_SERVER_ERROR
                4 -> TT_OTHER
                5 -> TT_MUST_CHANGE_PASSWORD
                6 -> TT_TIMEOUT_LOGIN
                7 -> TT_INVALID_ACCESS_TOKEN
                8 -> TT_EXPIRED_ACCESS_TOKEN
                else -> TT_OTHER
            }
        }

        // Logout codes 0..6 line up with the enum ids 0..6, so fromLogoutReasonInt(3) and
        // getById(3) both give TT_BLOCKED_LOGIN. Codes above 6 become TT_OTHER, not UNKNOWN.
        @JvmStatic
        fun fromLogoutReasonInt(value: Int): ELogOutInReason {
            return when (value) {
                0 -> TT_CLIENT_LOGOUT
                1 -> TT_SERVER_LOGOUT
                2 -> TT_DELETED_LOGIN
                3 -> TT_BLOCKED_LOGIN
                4 -> TT_INTERNAL_SERVER_ERROR
                5 -> TT_OTHER
                6 -> TT_MUST_CHANGE_PASSWORD
                else -> TT_OTHER
            }
        }

        @JvmStatic
        fun getById(reasonId: Int): ELogOutInReason {
            // Scans every constant in turn. -1 finds UNKNOWN itself, and any other id with no
            // matching constant also ends at UNKNOWN.
            return values().find { it.id == reasonId } ?: UNKNOWN
        }
    }
}
