package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope

internal class TradingAccessTokenRequest(
    private val logic: AccountsLogic,
    private val accountNumber: String
) {

    // Requests a trading auth token for the account through the MFA-authorized cabinet request.
    suspend operator fun invoke(scope: CoroutineScope) {
        // Both callbacks get the account number so success and cancellation are tied back to this
        // account.
        logic.cc.mfaAuthorizedRequest(scope, OperationCode.TRADING_AUTH_TOKEN,
            TradingTokenMfaCallback(scope, logic, accountNumber), logic.tradingTokenCancelAction(accountNumber))
    }
}
