/*
 * Adds write access to the read-only cache contract, so holders of this interface can change the
 * cached state while holders of UserInfoCacheUseCase can only observe the flows. The set methods
 * take a complete new value, while the update methods merge balances by account number or card id.
 * availablePaymentSystems is a plain mutable property, not a flow.
 */
package lv.dradanex.core.cabinet.usecases.cache

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystem

interface UserInfoCacheUseCaseInternal : UserInfoCacheUseCase {

    /**
     * Provides list of available payment systems.
     */
    var availablePaymentSystems: List<PaymentSystem>

    suspend fun setEwalletAccount(account: EWalletAccount)

    suspend fun setTradingAccounts(accounts: List<Account>)

    suspend fun setCards(cardList: List<Card>)

    /**
     * Inserts or replaces a single balance; updateBalances does the same for a batch.
     */
    suspend fun updateBalance(balance: UserAccountBalance)

    suspend fun updateBalances(balances: List<UserAccountBalance>)

    suspend fun updateCardBalance(balance: CardBalance)

    suspend fun updateCardBalances(balances: List<CardBalance>)

    suspend fun updateDeviceSettings(settings: List<DeviceSettingsItem>)

}
