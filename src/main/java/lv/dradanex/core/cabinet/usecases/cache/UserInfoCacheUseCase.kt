package lv.dradanex.core.cabinet.usecases.cache

import kotlinx.coroutines.flow.StateFlow
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

/**
 * Caches user information.
 */
interface UserInfoCacheUseCase {

    /**
     * Provides ewallet account data
     */
    val ewalletAccountFlow: StateFlow<EWalletAccount>

    /**
     * Provides trading accounts data
     */
    val tradingAccountsFlow: StateFlow<List<Account>>

    /**
     * Provides cards data
     */
    val cardsFlow: StateFlow<List<Card>>

    /**
     * Provides balances data
     */
    val balancesFlow: StateFlow<List<UserAccountBalance>>

    /**
     * Provides card balances data
     */
    val cardBalancesFlow: StateFlow<List<CardBalance>>

    /**
     * Provides device settings
     */
    val deviceSettingsFlow: StateFlow<List<DeviceSettingsItem>>

}
