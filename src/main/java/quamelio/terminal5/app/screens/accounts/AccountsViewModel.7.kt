package quamelio.terminal5.app.screens.accounts

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase
import quamelio.terminal5.models.TTAccountState

class AccountsViewModel : BaseMvvmViewModel(), AccountsCommonInterface {

    internal val _cabinetTTAccountsState = MutableStateFlow<List<TTAccountState>>(emptyList())
    private val _recentTTAccountsState = MutableStateFlow<List<TTAccountState>>(emptyList())

    // Loads recent and cabinet accounts in parallel and publishes them to the state flows.
    private suspend fun asyncLoadingAccounts(userAccountUseCase: UserAccountUseCase, forced: Boolean) {
        // coroutineScope returns only after all four jobs finish. If any job throws, the others
        // are cancelled and the exception propagates to the caller.
        coroutineScope {
            val jobRecentTTAccountsInfo = async { recentTTAccountsInfoJob(this@AccountsViewModel) }
            val jobEWalletStatus = async { eWalletAccountJob(userAccountUseCase, forced) }
            val jobCabinetTTAccounts = async { cabinetTTAccountsJob(userAccountUseCase, forced) }
            val jobBrandConfigurations = async { brandConfigurationsJob(this@AccountsViewModel) }

            // publish recent accounts first, using the previously known e-wallet and cabinet accounts
            val previousEWalletAccount = _recentTTAccountsState.value.firstOrNull { it.eWalletAccount != EWalletAccount.NONE }?.eWalletAccount
                ?: EWalletAccount.NONE
            // On the first load the recent list is empty, so this is empty and the e-wallet
            // account above falls back to NONE.
            val previousCabinetTTAccounts = _recentTTAccountsState.value.map { it.cabinetTTAccount }
            val recentTTAccountsInfo = jobRecentTTAccountsInfo.await()
            val brandConfigurations = jobBrandConfigurations.await()
            val recentTTAccounts = TTAccountState.ttAccountsMapToState(previousEWalletAccount, previousCabinetTTAccounts, recentTTAccountsInfo, brandConfigurations)
            // This update waits only on recent info and brand configurations, not on the e-wallet
            // or cabinet jobs.
            _recentTTAccountsState.value = TTAccountState.sortedByLastUsageTime(recentTTAccounts)

            // then refresh both lists with the loaded e-wallet and cabinet accounts
            _recentTTAccountsState.value = TTAccountState.sortedByLastUsageTime(TTAccountState.ttAccountsMapToState(jobEWalletStatus.await(), jobCabinetTTAccounts.await(), jobRecentTTAccountsInfo.await(), jobBrandConfigurations.await()))
            // Awaiting a finished Deferred again returns the same result without rerunning the
            // job, so both lists use one loaded result.
            _cabinetTTAccountsState.value = TTAccountState.sortedByCabinetTTAccounts(TTAccountState.cabinetTTAccountsMapToState(jobEWalletStatus.await(), jobCabinetTTAccounts.await(), jobRecentTTAccountsInfo.await(), jobBrandConfigurations.await()))
        }
    }
}
