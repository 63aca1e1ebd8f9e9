package quamelio.terminal5.app.screens.accounts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountInfo
import quamelio.terminal5.models.TTAccountState
import kotlin.time.Duration.Companion.milliseconds

class AccountsViewModel(
    private val ttAccountsManager: TTAccountsManager,
    private val multiConnectionManager: MultiConnectionManager,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
) : BaseMvvmViewModel(), AccountsCommonInterface {

    private var jobRestoreWaitConnectionToTTS: Job? = null

    private val actionWithTTAccountMutex = Mutex()

    private val isAutologinStartedState = MutableStateFlow(false)

    fun tryReopenConnectionToTTAccount() = viewModelScope.launch {
        val co = MultiConnectionManager.getAppConnection()
        val accountLogin = co?.accountLogin
        val ttsUrl = co?.serverAddress
        val logonComplete = co?.logonComplete

        // Reopens only an app connection that finished logon and has a non-blank login and server
        // address.
        if (logonComplete == true) {
            if (!accountLogin.isNullOrBlank() && !ttsUrl.isNullOrBlank()) {
                runTerminal(accountLogin, ttsUrl)
            }
        }
    }

    fun tryLogInToTTAccount(accountLogin: String, ttsAddress: String,
                            cabinetMainAccountNumber: String = "", cabinetAccountNumber: String = "",
                            pushData: DataPushMessage = DataPushMessage.NONE) {
        // Set before launching so observers see autologin as started right away, not only once the
        // coroutine runs.
        isAutologinStartedState.value = true
        viewModelScope.launch {
            loadingStart()

            // Connections are not touched until the app is unlocked.
            activitiesLifecycleHandler.waitAppUnlockedState()

            // Only one connection may carry the app flag, so the current app connection is cleared
            // before this one is marked.
            val existingConnection = multiConnectionManager.getConnection(accountLogin, ttsAddress)
            if (existingConnection != null) {
                if (!existingConnection.isAppConnection) {
                    MultiConnectionManager.getAppConnection()?.let{
                        if(it.isAppConnection) {
                            it.isAppConnection = false
                        }
                    }
                }
                existingConnection.isAppConnection = true
            }

            // If logon is complete, the terminal opens directly. A present events flow means login
            // is still in progress, so it waits. Otherwise a new login starts.
            if (existingConnection?.logonComplete == true) {
                runTerminal(accountLogin, ttsAddress, pushData)
            } else if (existingConnection?.ttsLoginEventsFlow != null) {
                waitForLogin(existingConnection, pushData)
            } else {
                // Prefers the saved account. Otherwise it builds one from the arguments, using the
                // login as mail and the cabinet numbers, which default to empty strings.
                val accountInfo = (ttAccountsManager.getTTAccountsInfo().firstOrNull {
                    it.accountLogin == accountLogin && it.ttServerUrl == ttsAddress
                } ?: TTAccountInfo.NONE.copy(ttServerUrl = ttsAddress,
                    accountLogin = accountLogin, mail = accountLogin,
                    number = cabinetAccountNumber, parentNumber = cabinetMainAccountNumber))

                val account = TTAccountState.NONE.copy(
                    accountInfo = accountInfo,
                    ttServer = brandConfigurationsUseCase.getBrandsServers()
                        .getBrokerTTServerConfigurationOrCustom(accountInfo.ttServerUrl))
                logInToTts(account, pushData)
            }

            // Keeps the loading state and the autologin flag up for 500 ms after the login branch
            // returns.
            delay(500.milliseconds)
            isAutologinStartedState.value = false
            loadingEnd()
        }
    }

    override fun tryRestoreWaitConnectionToTTS() {
        val existingConnection = MultiConnectionManager.getAppConnection()

        if (existingConnection?.ttsLoginEventsFlow != null) {
            // Skips the call while an earlier wait job is still active, so two waiters never run
            // together.
            if (this.jobRestoreWaitConnectionToTTS != null
                && this.jobRestoreWaitConnectionToTTS?.isActive == true)
                return
            isAutologinStartedState.value = true
            jobRestoreWaitConnectionToTTS = viewModelScope.launch {
                loadingStart()
                waitForLogin(existingConnection)
                loadingEnd()
                isAutologinStartedState.value = false
            }
        }
    }

    fun cancel2faTtAccountConnection(accountLogin: String, ttsAddress: String) {
        multiConnectionManager.getConnection(accountLogin, ttsAddress)?.sendCancellation2fa()
    }

    fun runDeleteTTAccountAction(account: TTAccountState) {
        viewModelScope.launch {
            // Serialises account actions, so a delete waits for any action already holding the
            // lock.
            actionWithTTAccountMutex.withLock {
                val action = ActionWithAccount.getDeleteAccount(account)
                runActionAndWaitCompletion(action)
            }
        }
    }

}
