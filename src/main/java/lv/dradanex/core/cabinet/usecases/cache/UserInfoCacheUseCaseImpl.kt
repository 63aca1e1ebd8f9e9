/*
 * Caches the user's ewallet account, trading accounts, cards, account balances, card balances and
 * device settings, each in a private MutableStateFlow that is exposed only read-only through
 * asStateFlow, so only the methods below can change it. The set methods and updateDeviceSettings
 * replace a whole value, while the balance methods merge by key. Six of the seven write methods
 * switch to Dispatchers.Default; setTradingAccounts runs in the caller's context.
 */
package lv.dradanex.core.cabinet.usecases.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.models.card.Card
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.devicesettings.DeviceSettingsItem
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystem

class UserInfoCacheUseCaseImpl : UserInfoCacheUseCaseInternal {

    /**
     * A plain var rather than a flow, so collectors are not notified when it changes.
     */
    override var availablePaymentSystems = emptyList<PaymentSystem>()

    /**
     * Holds EWalletAccount.NONE until setEwalletAccount is first called.
     */
    private val mEWalletAccount = MutableStateFlow(EWalletAccount.NONE)
    override val ewalletAccountFlow = mEWalletAccount.asStateFlow()

    private val mTradingAccounts = MutableStateFlow(listOf<Account>())
    override val tradingAccountsFlow = mTradingAccounts.asStateFlow()

    private val mCards = MutableStateFlow(listOf<Card>())
    override val cardsFlow = mCards.asStateFlow()

    private val mBalances = MutableStateFlow(listOf<UserAccountBalance>())
    override val balancesFlow = mBalances.asStateFlow()

    private val mCardBalances = MutableStateFlow(listOf<CardBalance>())
    override val cardBalancesFlow = mCardBalances.asStateFlow()

    private val mDeviceSettings = MutableStateFlow(listOf<DeviceSettingsItem>())
    override val deviceSettingsFlow = mDeviceSettings.asStateFlow()

    override suspend fun setEwalletAccount(account: EWalletAccount) = withContext(Dispatchers.Default) {
        mEWalletAccount.update { account }
    }

    override suspend fun setTradingAccounts(accounts: List<Account>) {
        mTradingAccounts.update { accounts }
    }

    override suspend fun setCards(cardList: List<Card>) = withContext(Dispatchers.Default) {
        // Keeps only the first card for each id, in input order; ids [1, 2, 1] are stored as [1,
        // 2].
        mCards.update { cardList.distinctBy { it.id } }
    }

    override suspend fun updateBalance(balance: UserAccountBalance) = withContext(Dispatchers.Default) {
        mBalances.update {
            // Copies the list, drops any entry with the same account number, then appends the new
            // balance, so a replaced entry moves to the end: [A, B] updated with A' becomes [B,
            // A'].
            it.toMutableList().apply {
                removeAll { balance.accountNumber == it.accountNumber }
                add(balance)
            }
        }
    }

    override suspend fun updateBalances(balances: List<UserAccountBalance>) = withContext(Dispatchers.Default) {
        mBalances.update { previousBalance ->
            val accountsMap = balances.distinctBy { it.accountNumber }
            previousBalance.toMutableList().apply {
                // Only entries whose account number appears in the input are replaced; the others
                // stay, and an empty input leaves the list unchanged.
                removeAll { accountsMap.any { element -> element.accountNumber == it.accountNumber } }
                addAll(accountsMap)
            }
        }
    }

    override suspend fun updateCardBalance(balance: CardBalance) = withContext(Dispatchers.Default) {
        mCardBalances.update {
            it.toMutableList().apply {
                // Same upsert as updateBalance, keyed by cardId instead of account number.
                removeAll { balance.cardId == it.cardId }
                add(balance)
            }
        }
    }

    override suspend fun updateCardBalances(balances: List<CardBalance>) = withContext(Dispatchers.Default) {
        mCardBalances.update { balanceList ->
            val balanceMap = balances.distinctBy { it.cardId }
            balanceList.toMutableList().apply {
                removeAll { balanceMap.any { element -> element.cardId == it.cardId } }
                addAll(balanceMap)
            }
        }
    }

    override suspend fun updateDeviceSettings(settings: List<DeviceSettingsItem>) = withContext(Dispatchers.Default) {
        // Replaces the whole list; no merge or de-duplication is applied.
        mDeviceSettings.update { settings }
    }
}
