/*
 * Runs the accounts screen as a tabbed pager and ties it to a view model scoped to the host
 * activity. The code turns the view model's flows and the results of many route dialogs into
 * navigation, login attempts, permission requests and app exit. onCreate registers the
 * activity-result launchers, a new-intent listener, flow collectors bound to the lifecycle and
 * dialog result listeners before any view exists. onCreateView then builds the pager and either
 * starts a login from the route arguments or restores a pending TTS connection wait. Actions that
 * need a passcode are written to JSON with Gson and sent through the passcode route. They are
 * parsed back on return and dispatched in processPasscodeResult, and most account paths end with
 * stopActionWithAccount.
 */
package quamelio.terminal5.app.screens.accounts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setupOnBackPressedCallback
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import dradanex.quamelio.terminal.databinding.FAccountsBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.navgraph.AccountsRoute
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.app.screens.accounts.adapters.VPAccountsAdapter
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar
import quamelio.terminal5.models.TTAccountState

class AccountsFragment : BaseMvvmFragment<AccountsViewModel>() {
    /**
     * Because the model comes from activityViewModel, it belongs to the host activity, so its
     * state outlives a recreated fragment and is shared with other fragments of that activity.
     */
    public override val viewModel: AccountsViewModel by activityViewModel()

    /**
     * Assigned only at the end of onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FAccountsBinding
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestForNotificationPermission: ActivityResultLauncher<String>
    /**
     * Holds the latest intent delivered to the activity, starting at null. As a StateFlow it keeps
     * only the newest value, so intents that arrive while the fragment is below RESUMED are not
     * queued. The collector sees the latest one, including the initial null, once the fragment
     * resumes.
     */
    internal val newIntentFlow: MutableStateFlow<Intent?> = MutableStateFlow(null)
    /**
     * Not assigned anywhere in this class; it is internal, so other code in the module can reach
     * it through the fragment.
     */
    internal var processConnectionToTTSSnackBar: UIKitSnackBar? = null
    /**
     * Kept in a field because onDestroy must pass the very same Consumer instance to
     * removeOnNewIntentListener.
     */
    private val newIntentListener = Consumer<Intent> { intent -> newIntentFlow.value = intent }

    companion object {
        // Returns null when the JSON can't be parsed or carries no action
        private fun getActionWithAccount(json: String?): AccountsViewModel.ActionWithAccount? {
            return runCatching {
                val gson = Gson()
                // Gson fills fields by reflection, so a non-null Kotlin property can still come
                // back null when the JSON lacks it; the next line rejects such results.
                val res = gson.fromJson(json, AccountsViewModel.ActionWithAccount::class.java)
                if (res?.action != null) res else null
            }.getOrNull()
        }

        /**
         * Produces the string that is handed to AccountsRoute.checkPasscode and returned later as
         * returnJsonBundle.
         */
        internal fun putToJsonBundle(action: AccountsViewModel.ActionWithAccount): String {
            val gson = Gson()
            return gson.toJson(action)
        }

        /**
         * Works like getActionWithAccount: it returns null on a parse failure or when action is
         * missing.
         */
        private fun getTtsLogInProcessAction(json: String?): AccountsViewModel.TtsLogInProcessAction? {
            return runCatching {
                val gson = Gson()
                val res = gson.fromJson(json, AccountsViewModel.TtsLogInProcessAction::class.java)
                if (res?.action != null) res else null
            }.getOrNull()
        }

        internal fun putToJsonBundle(action: AccountsViewModel.TtsLogInProcessAction): String {
            val gson = Gson()
            return gson.toJson(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launchers from registerForActivityResult must be registered before the fragment reaches
        // STARTED, which is why all registration happens here rather than in onCreateView.
        subscribeOnActivityResult()
        subscribeOnNotificationPermission()
        subscribeOnActivityNewIntent()
        subscribeOnProgressBar()
        subscribeOnActionTtsLogin()
        subscribeOnActionWithAccount()
        subscribeOnErrors()
        subscribeOnResultTTAccountContextMenuDialog()
        subscribeOnResultRequestNotificationsDialog()
        subscribeOnResultEnableNotificationsInSettingsDialog()
        subscribeOnResultConfirmOfConnectToTTsDialog()
        subscribeOnResultClearingTTAccountPasswordDialog()
        subscribeOnResultClearingAllTTAccountPasswordDialog()
        subscribeOnResultRemoveAllInactiveAccountsDialog()
        subscribeOnResultSwitchEwalletDialog()
        subscribeOnResultRequestDisconnectAnywayDialog()
        subscribeOnResultRequestRemovingTTAccountDialog()
        subscribeOnResultRequestDeletingCabTTAccountDialog()
        subscribeOnResultTtsSslErrorHandleDialog()
        subscribeOnResultTtsLogInRequest2faDialog()
        subscribeOnResultRequestCloseApplicationDialog()
        subscribeOnResultChangePasswordDialog()
        subscribeOnResultWrongCredentialsDialog()
        subscribeOnResultPasscode()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // This local binding shadows the field. The field is set only after the pager, tabs and
        // login start are set up.
        val binding = FAccountsBinding.inflate(inflater, container, false)

        val accountsAdapter = VPAccountsAdapter(this)
        binding.vp2Accounts.adapter = accountsAdapter
        // Swiping between pages is disabled, so pages change only through the tabs or through code
        // such as setQuameLioTab.
        binding.vp2Accounts.isUserInputEnabled = false
        TabLayoutMediator(binding.tlTabs, binding.vp2Accounts, accountsAdapter.tabConfigurationStrategy).attach()

        // isRefreshing is cleared at once instead of when updateTTAccounts finishes, so the pull
        // indicator never waits for the update.
        binding.srlAccounts.setOnRefreshListener {
            viewModel.updateTTAccounts()
            binding.srlAccounts.isRefreshing = false
        }

        // When the arguments hold a valid account, the QuameLio tab is selected and login
        // starts. Otherwise any pending wait for a TTS connection is restored.
        val account = with(AccountsRoute) { arguments.getArgumentNeedTryingConnectToTTAccount() }
        if (account.isValid()) {
            // with(VPAccountsAdapter) brings the companion's setQuameLioTab extension into scope
            // for the pager.
            with(VPAccountsAdapter) { binding.vp2Accounts.setQuameLioTab(true) }
            // Only this entry point passes pushMessage. The login started from an activity result
            // passes four values.
            viewModel.tryLogInToTTAccount(
                account.accountLogin, account.ttsAddress,
                account.cabinetMainAccountNumber, account.cabinetAccountNumber,
                account.pushMessage
            )
        }
        else {
            viewModel.tryRestoreWaitConnectionToTTS()
        }

        this.binding = binding

        // Runs on every onCreateView. The returned callback is not kept.
        subscribeOnBackPressed()

        return this.binding.root
    }

    /**
     * While loadingDataFlagFlow is above zero, back is consumed. For example, with a count of 2
     * and no TTS connection in progress, a loading snackbar appears; with a connection in progress
     * nothing is shown. Only at a count of 0 does back open the close-application dialog.
     */
    private fun subscribeOnBackPressed(): OnBackPressedCallback {
        return this.setupOnBackPressedCallback {
            if (viewModel.loadingDataFlagFlow.value > 0) {
                if (!viewModel.isThereConnProcessToTTSState.value) {
                    UIKitSnackBar.make(
                        requireView(), UIKitSnackBar.Style.PRIMARY, requireContext().getString(R.string.msg_loading),
                        duration = UIKitSnackBar.ShowDuration.LONG
                    ).show()
                }
            } else {
                AccountsRoute.showRequestCloseApplicationDialog(this@AccountsFragment)
            }
        }
    }

    private fun subscribeOnActivityResult() {
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            val extras = data?.extras

            // Only an OK result that carries extras is examined. Auto-connect params are checked
            // before finish params, and each match returns, so one result cannot both start a
            // login and exit.
            if (result.resultCode == Activity.RESULT_OK && extras != null) {

                val accountParams = AccountsRoute.AccountAutoConnectParams.getParamsFromExtras(result)
                if (accountParams?.isValid() == true) {
                    viewModel.tryLogInToTTAccount(
                        accountParams.accountLogin, accountParams.ttsAddress,
                        accountParams.cabinetMainAccountNumber, accountParams.cabinetAccountNumber
                    )
                    return@registerForActivityResult
                }

                val finishParams = AccountsRoute.FinishApplicationParams.getParamsFromExtras(result)
                if (finishParams?.isApplicationExit() == true) {
                    // finishAffinity closes this activity together with the activities below it in
                    // the task that share its affinity.
                    requireActivity().finishAffinity()
                    return@registerForActivityResult
                }
            }
        }
    }

    private fun subscribeOnNotificationPermission() {
        requestForNotificationPermission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val token = task.result
                            // The token counts as new when the stored firebaseTokenNew value is
                            // blank.
                            val isNew = GlobalPreferenceManager.firebaseTokenNew.value.isBlank()
                            PushMsgService.newToken(token, isNew)
                        }
                    }

                    viewModel.togglePushNotification()
                } else {
                    AccountsRoute.showEnableNotificationInSettingsDialog(this)
                }
            }
    }

    private fun subscribeOnActivityNewIntent() {
        // Added here and removed in onDestroy, so the listener lives exactly as long as the
        // fragment instance.
        requireActivity().addOnNewIntentListener(newIntentListener)
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // A fresh NewIntentHandler is built for each emission. collectLatest cancels the
            // previous handling if it is still suspended when a newer intent arrives.
            newIntentFlow.collectLatest { NewIntentHandler(this@AccountsFragment)(it) }
        }
    }

    override fun onDestroy() {
        // activity? is used instead of requireActivity so that this call does not throw when no
        // activity is attached.
        activity?.removeOnNewIntentListener(newIntentListener)
        super.onDestroy()
    }


    private fun subscribeOnProgressBar() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // combine reruns the transform whenever either flow emits, always with the latest pair,
        // for example count 1 and connecting true. The argument-less collect only drives the flow,
        // and all the work happens in ProgressBarUpdater.
        combine(
            viewModel.loadingDataFlagFlow,
            viewModel.isThereConnProcessToTTSState
        ) { count, connecting -> ProgressBarUpdater(this@AccountsFragment)(count, connecting) }.collect()
    }

    /**
     * Collected from STARTED rather than RESUMED, so TTS login actions are still handled while the
     * fragment is started but not resumed.
     */
    private fun subscribeOnActionTtsLogin() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
        viewModel.ttsLogInProcessActionsFlow.collect(TtsLogInProcessActionCollector(this@AccountsFragment))
    }

    private fun subscribeOnActionWithAccount() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.actionWithTTAccountFlow.collect(ActionWithAccountCollector(this@AccountsFragment))
    }

    private fun subscribeOnResultTTAccountContextMenuDialog() {
        // The six callbacks map the context-menu choices, in this order, to view model actions
        // that each take the account id.
        AccountsRoute.listenerTTAccountContextMenuDialogResult(
            this,
            { id -> viewModel.runTogglePushNotificationAction(id) },
            { id -> viewModel.runEditTTAccountAction(id) },
            { id -> viewModel.runShareTTAccountCredsByQrCodeAction(id) },
            { id -> viewModel.runDeleteTTAccountAction(id) },
            { id -> viewModel.runClearTTAccountPasswordAction(id) },
            { id -> viewModel.runRemoveTTAccountAction(id) }
        )
    }

    private fun subscribeOnResultRequestNotificationsDialog() {
        AccountsRoute.listenerRequestToNotificationDialog(
            this@AccountsFragment,
            { viewModel.togglePushNotification(true) },
            { requestNotificationPermission() }
        )
    }

    private fun subscribeOnResultEnableNotificationsInSettingsDialog() {
        AccountsRoute.listenerEnableNotificationInSettingsDialog(
            this@AccountsFragment,
            { viewModel.togglePushNotification(true) },
            {
                // Push is toggled first, then the app's system details screen is opened for this
                // package. FLAG_ACTIVITY_NEW_TASK is added to the settings intent.
                viewModel.togglePushNotification(true)
                val i = Intent()
                i.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.data = Uri.fromParts("package", requireContext().packageName, null)
                startActivity(i)
            }
        )
    }

    private fun subscribeOnResultConfirmOfConnectToTTsDialog() {
        AccountsRoute.listenerTtsLogInConfirmationDialogResult(this) { logInConfirm, account ->
            if (logInConfirm && (account != null && account != TTAccountState.NONE)) {
                viewModel.logInTTAccount(account)
            }
        }
    }

    private fun subscribeOnResultClearingTTAccountPasswordDialog() {
        // Here, as in the dialog listeners below, the second handler is
        // StopActionWithAccountAction, so declining ends the pending account action.
        AccountsRoute.listenerClearingTTAccountPasswordDialogResult(
            this@AccountsFragment,
            ClearTTAccountPasswordAction(viewModel),
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultRemoveAllInactiveAccountsDialog() {
        AccountsRoute.listenerRemoveAllInactiveAccountsDialogResult(
            this@AccountsFragment,
            { viewModel.removeAllInactiveAccountsAction() },
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultClearingAllTTAccountPasswordDialog() {
        AccountsRoute.listenerClearingAllTTAccountPasswordDialogResult(
            this@AccountsFragment,
            ClearAllTTAccountPasswordAction(viewModel),
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultPasscode() {
        AccountsRoute.listenerPasscodeResult(this) { result ->
            val actionAccountJson = result.returnJsonBundle
            // Both parsers read the same returnJsonBundle string. Each yields non-null only when
            // its own action field parses, and processPasscodeResult handles the two results
            // independently.
            val actionWithAccount = if (actionAccountJson != null) getActionWithAccount(actionAccountJson) else null

            val actionTtsJson = result.returnJsonBundle
            val actionTts = if (actionTtsJson != null) getTtsLogInProcessAction(actionTtsJson) else null

            processPasscodeResult(result.result, actionWithAccount, actionTts)
        }
    }

    private fun processPasscodeResult(
        passcodeResult: PasscodeDialogRoute.Result,
        actionWithAccount: AccountsViewModel.ActionWithAccount? = null,
        ttsLogInProcessAction: AccountsViewModel.TtsLogInProcessAction? = null
    ) {
        // Correct dispatches the pending actions. ResetPassCode refreshes the account list. Any
        // other result only ends a pending account action, and a pending TTS action is simply
        // dropped.
        when (passcodeResult) {
            PasscodeDialogRoute.Result.Correct -> {
                if (actionWithAccount != null) {
                    // Actions not listed here do nothing, and stopActionWithAccount is not called
                    // for them.
                    when (actionWithAccount.action) {
                        AccountsViewModel.ActionWithAccount.Action.DeleteAccount -> {
                            runDeletionTTAccount()
                        }

                        AccountsViewModel.ActionWithAccount.Action.EditAccount -> {
                            runModificationTTAccount()
                        }

                        AccountsViewModel.ActionWithAccount.Action.ShareViaQrCode -> {
                            runShareViaQrCode()
                        }

                        AccountsViewModel.ActionWithAccount.Action.RouteToEWalletInfo -> {
                            runEWalletAccountInfo()
                        }

                        AccountsViewModel.ActionWithAccount.Action.DisconnectFromEWallet -> {
                            // This action arrives through the bundle built in
                            // subscribeOnResultSwitchEwalletDialog.
                            viewModel.switchEwalletAccountAction()
                        }
                        else -> {}
                    }
                }

                if (ttsLogInProcessAction != null) {
                    when (ttsLogInProcessAction.action) {
                        AccountsViewModel.TtsLogInProcessAction.Action.ShowDialogMustChangePassword -> {
                            viewModel.runProcessChangePassword(ttsLogInProcessAction.account)
                        }
                        else -> {}
                    }
                }
            }

            PasscodeDialogRoute.Result.ResetPassCode -> {
                viewModel.updateListAccountsAfterResetPasscode()

                if (actionWithAccount != null) {
                    viewModel.stopActionWithAccount()
                }
            }
            else -> {
                if (actionWithAccount != null) {
                    viewModel.stopActionWithAccount()
                }
            }
        }
    }

    private fun runModificationTTAccount() {
        // The account is read from actionWithTTAccount before stopActionWithAccount runs. The same
        // order holds in runShareViaQrCode and runDeletionTTAccount.
        AccountsRoute.routeToModificationTTAccount(this, viewModel.actionWithTTAccount.account)
        viewModel.stopActionWithAccount()
    }

    private fun runShareViaQrCode() {
        AccountsRoute.routeToTTAccountShareQrCode(
            this,
            viewModel.actionWithTTAccount.account.ttsAddress,
            viewModel.actionWithTTAccount.account.login,
            viewModel.actionWithTTAccount.account.password
        )

        viewModel.stopActionWithAccount()
    }

    private fun runDeletionTTAccount() {
        // Cabinet accounts get a confirmation dialog first, and the action stays pending until
        // that dialog's listener runs deleteTTAccountByCabinet or StopActionWithAccountAction.
        // Other accounts go straight to the deletion route.
        if (viewModel.actionWithTTAccount.account.isCabinetTTAccount) {
            AccountsRoute.showRequestDeletingCabTTAccountDialog(
                this,
                viewModel.actionWithTTAccount.account.cabinetTTAccountId,
                viewModel.actionWithTTAccount.account.cabinetTTAccount.isDemo
            )
        } else {
            AccountsRoute.routeToDeletionTTAccount(
                this,
                viewModel.actionWithTTAccount.account
            )

            viewModel.stopActionWithAccount()
        }
    }

    private fun runEWalletAccountInfo() {
        if (viewModel.isTherePrimaryCabinetConnection()) {
            AccountsRoute.routeToEWalletInfo(this)
        }

        // Runs whether or not the route was opened. Without a primary cabinet connection, the
        // action ends with nothing shown.
        viewModel.stopActionWithAccount()
    }

    private fun subscribeOnErrors() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.exceptionFlow.collect(ErrorCollector(this@AccountsFragment))
    }
    
    /**
     * Unlike the other dialog listeners, this listener and the 2FA one are registered inside a
     * coroutine launched for the RESUMED state, not directly in onCreate.
     */
    private fun subscribeOnResultTtsSslErrorHandleDialog() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        AccountsRoute.listenerTtsLogInSslErrorDialogResult(this@AccountsFragment) { isConnect, accountTtsAddress, accountLogin ->
            viewModel.setSslStateIfError(isConnect, accountTtsAddress, accountLogin)
        }
    }

    private fun subscribeOnResultTtsLogInRequest2faDialog() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        AccountsRoute.listenerTtsLogInRequest2faDialogResult(this@AccountsFragment) { isCancel, ttsAddress, accountLogin ->
            if (isCancel) {
                // Only a cancel is acted on; any other outcome is ignored here.
                viewModel.cancel2faTtAccountConnection(ttsAddress, accountLogin)
            }
        }
    }

    /**
     * Internal entry point that is not called within this class.
     */
    internal fun runClearingTTAccountPassword() {
        AccountsRoute.showClearingTTAccountPasswordDialog(this)
    }

    internal fun runRemovingTTAccountFromApp() {
        AccountsRoute.showRequestRemovingTTAccountDialog(this, viewModel.actionWithTTAccount.account.ttAccountInfo.accountID)
    }

    private fun subscribeOnResultSwitchEwalletDialog() {
        AccountsRoute.listenerSwitchEwalletDialogResult(
            this,
            {
                val passcodeExists = viewModel.isPasscodeExist()
                // After a Correct passcode result, this JSON comes back as the
                // DisconnectFromEWallet action and calls switchEwalletAccountAction.
                val bundleValue = putToJsonBundle(AccountsViewModel.ActionWithAccount.disconnectFromEWallet)
                AccountsRoute.checkPasscode(this, passcodeExists, bundleValue)
            },
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultRequestDisconnectAnywayDialog() {
        AccountsRoute.listenerDisconnectAnywayDialogResult(
            this@AccountsFragment,
            { viewModel.disconnectAnyway() },
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultRequestRemovingTTAccountDialog() {
        AccountsRoute.listenerRequestRemovingTTAccountDialogResult(
            this,
            { viewModel.removeAccountByAction() },
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultRequestDeletingCabTTAccountDialog() {
        AccountsRoute.listenerRequestDeletingCabTTAccountDialogResult(
            this,
            { viewModel.deleteTTAccountByCabinet() },
            StopActionWithAccountAction(viewModel)
        )
    }

    private fun subscribeOnResultRequestCloseApplicationDialog() {
        AccountsRoute.listenerRequestCloseApplicationDialogResult(this) {
            requireActivity().finishAffinity()
        }
    }

    private fun subscribeOnResultChangePasswordDialog() {
        AccountsRoute.listenerDialogChangePasswordResult(this) { isPositive, returnArgs ->
            if (isPositive) {
                // A blank returnArgs is ignored. Otherwise it is forwarded as the passcode bundle,
                // and if neither parser accepts it, a Correct result does nothing.
                if (returnArgs.isNullOrBlank()) return@listenerDialogChangePasswordResult
                AccountsRoute.checkPasscode(this, viewModel.isPasscodeExist(), returnArgs)
            }
        }
    }

    private fun subscribeOnResultWrongCredentialsDialog() {
        AccountsRoute.listenerDialogWrongCredentials(this) { isPositive, returnArgs ->
            val action = if (returnArgs != null) getTtsLogInProcessAction(returnArgs) else null
            if (isPositive) {
                if (action?.action == AccountsViewModel.TtsLogInProcessAction.Action.ShowDialogWrongCredentials) {
                    AccountsRoute.routeToLogInToTT(this, action.ttsAddress, action.accountLogin, action.pushData)
                }
            }
        }
    }

    private fun requestNotificationPermission() {
        // Below API 33, or when the permission is already granted, nothing happens, so the grant
        // callback and its token fetch do not run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkNotificationPermissions()) {
                requestForNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    internal fun runTerminal(pushData: DataPushMessage?) {
        val intent = Intent(requireContext(), TTerminal::class.java)
        // The push_data extra is added only when pushData differs from DataPushMessage.NONE.
        if (pushData != DataPushMessage.NONE) {
            intent.putExtra("push_data", pushData)
        }
        // Started through activityResultLauncher, so the terminal's result returns to the callback
        // set up in subscribeOnActivityResult.
        activityResultLauncher.launch(intent)
    }

    internal fun checkNotificationPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions report
        // true.
        return true
    }
}
