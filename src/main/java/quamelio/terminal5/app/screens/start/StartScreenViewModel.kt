/*
 * Drives the start screen through a sequence of states published on startScreenStateFlow: version
 * download, an optional upgrade prompt, what's new or notification permission, agreements, then a
 * cabinet connection check ending in RunApplication. Callers observe the state and call the user
 * methods, runActionByCountOfLaunched and showUserAgreementsOrRunApplication to move it forward.
 * loadingDataFlagFlow counts background jobs in progress, each raising it on start and lowering it
 * on finish. The last launched version code stored in global preferences decides which branch a
 * launch takes.
 */
package quamelio.terminal5.app.screens.start

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.common.cdn.appversion.ApplicationVersionUseCase
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.appversion.AppVersion
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountInfo
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class StartScreenViewModel(
    private val cabinetConnectionManager: CabinetConnectionManager,
    private val applicationVersionUseCase: ApplicationVersionUseCase,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val ttAccounts: TTAccountsManager,
    private val globalPreferences: GlobalPreferenceManager,
    private val securityGlobalPreferences: SecurityGlobalPreferenceManager,
    val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
) : BaseMvvmViewModel() {
    /**
     * Read once at construction, while lastVersionCodeLaunched is re-read on every access, so a
     * write to the preference is seen at once.
     */
    private val currentVersionCode: Int = applicationVersionUseCase.currentAppVersion.versionCode
    private val lastVersionCodeLaunched: Int get() = globalPreferences.lastVersionCodeApplicationLaunched.value
    internal val currentVersionWhatsNew by lazy { applicationVersionUseCase.currentAppVersion.whatsNewHtml }
    val currentAppVersion: AppVersion by lazy { applicationVersionUseCase.currentAppVersion }
    val newestAppVersion: AppVersion get() = applicationVersionUseCase.newestAppVersionStateFlow.value
    /**
     * Example: current 120 and last 118 give true; after showUserAgreementsOrRunApplication stores
     * 120 it becomes false for the rest of this and later launches of 120.
     */
    private val isVersionFirstLaunched get() = currentVersionCode > lastVersionCodeLaunched
    // 6 is the version of the agreements the user has to accept
    private val isLastAgreementsVersion get() = 6 <= globalPreferences.agreementVersion.value
    private val _startScreenStateFlow = MutableStateFlow<State>(State.Init)
    /**
     * A counter rather than a boolean so overlapping jobs each hold it: with the version check and
     * brand load both running it is 2 and returns to 0 only after both end.
     */
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    val startScreenStateFlow = _startScreenStateFlow.asStateFlow()
    val loadingDataFlagFlow = _loadingDataFlagFlow.asStateFlow()
    /**
     * Kept so updateBrandConfiguration can skip starting a second load while one is still running.
     */
    private var loadingBrandServerConfigJob: Job? = null
    var latestTTAccount: TTAccountInfo = TTAccountInfo.NONE
        private set

    fun isPasscodeExist() = securityGlobalPreferences.isPasscodeExist()

    enum class State {
        Init,
        LoadingVersionsOfApplication,
        GoingToUpgradeOfApplication,
        WaitingUpgradeOfApplication,
        ShowNewestVersion,
        ShowWhatsNew,
        RequestNotificationPermission,
        RequestingNotificationPermission,
        RequestAgreementsAccepting,
        CheckingCabinetConnections,
        RunApplication
    }

    fun userAreGoingToDownloadPage() {
        _startScreenStateFlow.value = State.GoingToUpgradeOfApplication
    }

    fun userWentToDownloadPage() {
        _startScreenStateFlow.value = State.WaitingUpgradeOfApplication
    }

    fun userWentToSystemPermissionNotificationDialog() {
        _startScreenStateFlow.value = State.RequestingNotificationPermission
    }

    fun showUserAgreementsOrRunApplication() {
        // Storing the version before branching sends later launches of this version down the usual
        // launching path.
        globalPreferences.lastVersionCodeApplicationLaunched.value = currentVersionCode
        if (isLastAgreementsVersion)
            checkCabinetConnections()
        else
            _startScreenStateFlow.value = State.RequestAgreementsAccepting
    }

    /**
     *
     * @return true if user has accepted agreements.
     */
    fun hasUserAcceptedAgreements(): Boolean {
        // Starts the cabinet check as a side effect when accepted; when not, the state is left
        // unchanged.
        if (isLastAgreementsVersion)
            checkCabinetConnections()
        return isLastAgreementsVersion
    }

    fun checkVersionsOfApplication() {
        _startScreenStateFlow.value = State.LoadingVersionsOfApplication
        viewModelScope.launch {
            _loadingDataFlagFlow.inc()
            // The download runs alongside the delay and the secure clean wait; a failure is only
            // logged, so the flow goes on with whatever newestAppVersionStateFlow already holds.
            val waitingServerAnswerBeforePeriodicCleanSecureDataStoreJob =
                async() {
                    runCatching {
                        applicationVersionUseCase.downloadApplicationVersion()
                    }
                        .onFailure {
                            Timber.e(it)
                        }
                }
            // Keeps the loading state for at least two seconds however fast the download finishes.
            delay(2.seconds)
            ttAccounts.waitEndingSecureCleanProcess()
            Timber.i("Wait downloading versions of application.")
            waitingServerAnswerBeforePeriodicCleanSecureDataStoreJob.await()
            _loadingDataFlagFlow.dec()

            // Offers the upgrade at most once per installed version: current 120, last 118, newest
            // 125 gives ShowNewestVersion; with last already 120 it falls through to
            // runActionByCountOfLaunched.
            if (isVersionFirstLaunched && currentVersionCode < applicationVersionUseCase.newestAppVersionStateFlow.value.versionCode)
                _startScreenStateFlow.value = State.ShowNewestVersion
            else
                runActionByCountOfLaunched()
        }
    }

    fun runActionByCountOfLaunched() {
        // Version changed since a recorded launch (last 118, current 120) shows what's new when
        // its HTML is non-blank, else asks for notifications; last 0 means no launch recorded;
        // equal or older recorded versions run the usual path.
        if (isVersionFirstLaunched && lastVersionCodeLaunched > 0) { // not first launching
            if (currentVersionWhatsNew.isNotBlank())
                _startScreenStateFlow.value = State.ShowWhatsNew
            else
                _startScreenStateFlow.value = State.RequestNotificationPermission

        } else if (lastVersionCodeLaunched == 0) { // first launching
            _startScreenStateFlow.value = State.RequestNotificationPermission

        } else { // usual launching
            showUserAgreementsOrRunApplication()
        }
    }

    fun updateBrandConfiguration() {
        // Reduces to having no active job, so a finished or cancelled load allows a new one.
        if (loadingBrandServerConfigJob == null || loadingBrandServerConfigJob?.isActive != true) {
            loadingBrandServerConfigJob = viewModelScope.launch {
                _loadingDataFlagFlow.inc()
                runCatching {
                    brandConfigurationsUseCase.getBrandsServers()
                }
                    .onFailure {
                        Timber.e(it)
                    }
                // Placed after runCatching so a failed fetch still releases the counter.
                _loadingDataFlagFlow.dec()
            }
        }
    }

    /**
     * latestTTAccount is only set by checkCabinetConnections, so before that the account side is
     * always NONE.
     */
    fun thereIsAnyConnection() = latestTTAccount != TTAccountInfo.NONE || cabinetConnectionManager.availableCabinetConnectionsFlow.value.isNotEmpty()

    private fun checkCabinetConnections() {
        _startScreenStateFlow.value = State.CheckingCabinetConnections
        viewModelScope.launch {
            _loadingDataFlagFlow.inc()
            // Without a passcode, every cabinet connection is closed before the app runs.
            if (!securityGlobalPreferences.isPasscodeExist())
                cabinetConnectionManager.closeAllCabinetConnections()

           // Picks the account with the greatest lastUsageTime; an empty list gives NONE.
           latestTTAccount = ttAccounts.getTTAccountsInfo().maxByOrNull { it.lastUsageTime } ?: TTAccountInfo.NONE

            _loadingDataFlagFlow.dec()
            // Emitted after latestTTAccount is assigned, so observers reacting to RunApplication
            // see the chosen account.
            _startScreenStateFlow.value = State.RunApplication
        }
    }
}
