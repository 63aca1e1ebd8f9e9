/*
 * Lists the cabinet connection and logon states, each paired with a string code held in state; the
 * four SendRequest entries at the end cover logon requests.
 */
package quamelio.terminal5.cabinet

enum class AppCabinetState(val state: String) {
    NONE("none"),
    NEW("new_connection"),
    USER_LOGIN("is_user_login"),
    BINDING("is_binding"),
    BOUND("bound"),
    MFA("mfa"),
    MFA_CANCELED("mfa_canceled"),
    ACCOUNTS_REQUESTING("requesting_accounts"),
    ACCOUNTS("accounts"),
    ACCOUNTS_ERROR("requesting_accounts_error"),
    REQUESTING_TOKEN("requesting_token"),
    TOKEN("token_received"),
    TRADING_TOKEN("trading_token_received"),
    TRADING_TOKEN_REQUESTING("trading_token_request"),
    UNBINDING("unbinding"),
    NOT_BOUND("not_bound"),
    ERROR("error"),
    // Requests from the logon screens to the logon controls.
    SendRequestStartCabinet("send_request_start_cabinet"),
    SendRequestStartBind("send_request_start_bind"),
    SendRequestSignIn("send_request_sign_in"),
    SendRequestFailed("send_request_failed");

    /**
     * String templates and logs therefore show the constant name, such as BOUND, not the code
     * bound; read state for the code.
     */
    override fun toString(): String = name
}
