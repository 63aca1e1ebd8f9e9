package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs after MFA for a trading token: each call launches one token request for the account in
 * scope, with the MFA state the flow ended in.
 */
internal class TradingTokenMfaCallback(
    private val scope: CoroutineScope,
    private val logic: AccountsLogic,
    private val accountNumber: String
) : (String, MfaLogic, String) -> Unit {

    override fun invoke(authToken: String, mfa: MfaLogic, mfaState: String) {
        scope.launch { logic.requestTradingAccessToken(scope, mfaState, accountNumber, mfa, authToken) }
    }
}
