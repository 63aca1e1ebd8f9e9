package quamelio.terminal5.app.screens.accounts

import kotlin.time.Duration.Companion.minutes
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.TradingPlatform
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase

/**
 * Only QuameLio-platform accounts are kept; a null use case or result gives an empty list.
 */
internal suspend fun loadQuameLioAccounts(userAccountUseCase: UserAccountUseCase?, isForceUpdate: Boolean): List<Account> {
    return userAccountUseCase?.getTradingAccounts(isForceUpdate, 5.minutes)?.filter {
        it.tradingPlatform.type == TradingPlatform.Type.QuameLio
    } ?: emptyList()
}
