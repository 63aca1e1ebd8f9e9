/*
 * Runs the login screen: a pager with password and QR tabs, plus the subscriptions that turn view
 * model events into dialogs and navigation. In onCreate the fragment starts collectors on the view
 * model's flows, each launched through launchOnLifecycle at the RESUMED state. It also registers
 * listeners that pass dialog and route results back into the view model. Most flows form a loop:
 * the view model emits, LogInToRoute shows a dialog, and the dialog's result listener calls a view
 * model setter. Collectors that touch binding depend on onCreateView having already created it.
 * The connecting snack bar field is shared between the progress collector and its own dismissal.
 */
package quamelio.terminal5.app.screens.loginto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.setupOnBackPressedCallback
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.common.utils.theSameHttpUrl
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import dradanex.quamelio.terminal.databinding.FLogintoBinding
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.navgraph.ErrorRoute
import quamelio.terminal5.app.navgraph.LogInToRoute
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.app.screens.loginto.adapters.VPTypeEntrancesAdapter
import quamelio.terminal5.app.screens.loginto.adapters.VPTypeEntrancesAdapter.Companion.setLogInByPassword
import quamelio.terminal5.app.screens.loginto.adapters.VPTypeEntrancesAdapter.Companion.setLogInByQr
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

class LogInToFragment : BaseMvvmFragment<LogInToViewModel>() {

    /**
     * The view model is scoped to the activity and read lazily. initParams runs once per fragment
     * instance, on first access, with the login mode flags and autologin target taken from the
     * route arguments.
     */
    override val viewModel by lazy {
        getActivityViewModel<LogInToViewModel>().apply {
            initParams(
                with(LogInToRoute) { arguments.getArgumentIsLogInToEWallet() },
                with(LogInToRoute) { arguments.getArgumentIsLogInWithPassword() },
                with(LogInToRoute) { arguments.getArgumentAutologinTo() }
            )
        }
    }

    /**
     * Assigned in onCreateView. Collectors that use it run at RESUMED, which comes after the view
     * is created.
     */
    lateinit var binding: FLogintoBinding
    /**
     * Holds the indefinite "connecting" snack bar while a TTS connection is in progress. Null
     * means none is shown, which keeps at most one on screen.
     */
    var processConnectionToTTSSnackBar: UIKitSnackBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeOnProgressBar()
        subscribeOnCreatePasscode()
        subscribeUnbindEwallet()
        subscribeOnTryingRouteLogInToAnotherScreen()
        subscribeOnRouteLogInToAnotherScreen()
        subscribeOnCabinetConnectionAvailable()
        subscribeShowDialogDisconnectAnyway()
        subscribeTtsLoginActions()
        subscribeOnErrors()

        //Results
        subscribeOnOfferToCreatePasscodeResult()
        subscribeUnlinkEwalletDialogResult()
        subscribeOnCreationPasscodeResult()
        subscribeOnOfferSwitchLogInFlowResult()
        subscribeOnResultTtsSslErrorHandleDialog()
        subscribeOnResultTtsLogInRequest2faDialog()
        subscribeOnResultDisconnectAnyway()
        subscribeChangePasswordDialog()
        subscribeOnResultPasscode()
        subscribeOnResultPasscodeRebind()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FLogintoBinding.inflate(inflater, container, false)

        val pagerAdapter = VPTypeEntrancesAdapter(this, arguments)
        binding.vp2LoginBy.adapter = pagerAdapter
        // Swiping is disabled, so the page changes only through tab clicks or the setLogInByQr and
        // setLogInByPassword helpers.
        binding.vp2LoginBy.isUserInputEnabled = false
        TabLayoutMediator(
            binding.tlTabs,
            binding.vp2LoginBy,
            pagerAdapter.tabConfigurationStrategy
        ).attach()

        // The pager opens on the password page by default. QR is selected only when the view model
        // says password login is off.
        if (!viewModel.isLogInWithPassword()) {
            binding.vp2LoginBy.setLogInByQr()
        }

        subscribeOnBackPressed()

        return binding.root
    }

    /**
     * While data is loading, the back press is consumed. A loading snack bar is shown only if the
     * connecting snack bar is not already visible. Otherwise the callback disables itself before
     * redispatching, so the press reaches the next handler instead of looping back into this one.
     */
    private fun subscribeOnBackPressed() = setupOnBackPressedCallback {
        if (viewModel.isLoadingData) {
            if (!viewModel.isThereConnProcessToTTSState.value) {
                UIKitSnackBar.make(
                    requireView(),
                    style = UIKitSnackBar.Style.PRIMARY,
                    messageString = requireContext().getString(R.string.msg_loading)
                ).show()
            }
        } else {
            it.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun subscribeOnProgressBar() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // combine re-runs the block whenever either flow emits. loadingDataFlagFlow works as a
        // counter, so a value of 2 shows the progress bar and 0 hides it. The trailing collect()
        // is what actually starts the combined flow.
        viewModel.loadingDataFlagFlow.combine(viewModel.isThereConnProcessToTTSState) { dataFlag, toTTS ->
            binding.progressBar.setVisibility(dataFlag > 0)
            if (toTTS) {
                // The null check stops repeated true emissions from stacking snack bars. Both the
                // cancel button and the close icon cancel the TTS login.
                if (processConnectionToTTSSnackBar == null) {
                    processConnectionToTTSSnackBar = UIKitSnackBar.make(
                        requireView(),
                        style = UIKitSnackBar.Style.PRIMARY,
                        messageString = requireContext().getString(R.string.msg_connecting),
                        buttonText = requireContext().getString(R.string.ui_cancel),
                        onClickButton = viewModel::cancelTTSLoginOperation,
                        onClickClose = viewModel::cancelTTSLoginOperation,
                        duration = UIKitSnackBar.ShowDuration.INDEFINITE,
                    ).apply { show() }
                }
            } else {
                processConnectionToTTSSnackBar?.dismiss()
                // Resetting to null lets the next true emission create a fresh snack bar.
                processConnectionToTTSSnackBar = null
            }
        }.collect()
    }

    private fun subscribeOnCreatePasscode() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.needCreatePasscodeFlow.collect {
            LogInToRoute.showOfferToCreatePasscodeDialog(this@LogInToFragment)
        }
    }

    private fun subscribeUnbindEwallet() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.needUnlinkEwalletFlow.collect {
            LogInToRoute.showShouldUnlinkEwalletDialog(this@LogInToFragment, it)
        }
    }

    private fun subscribeOnTryingRouteLogInToAnotherScreen() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.tryToRouteLogInToEWalletOrTtsFlow.collect {
            // A true value offers a switch to the e-wallet flow. A false value in e-wallet mode
            // offers a switch to TTS. Otherwise there is no dialog, and the attempt is confirmed
            // immediately as accepted.
            when {
                it -> LogInToRoute.showOfferSwitchLogInFlowDialog(this@LogInToFragment, true)
                viewModel.isLogInToEWallet -> LogInToRoute.showOfferSwitchLogInFlowDialog(this@LogInToFragment, false)
                else -> viewModel.setTryingRouteToAnotherLogInScreenResult(true)
            }
        }
    }

    private fun subscribeOnRouteLogInToAnotherScreen() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.routeLogInToEWalletOrTtsFlow.collect {
            // Mirrors the choice above once the switch is confirmed: true opens e-wallet login,
            // false in e-wallet mode opens TTS login, and anything else just moves the pager to
            // the password tab. The autologin params travel along to the new screen.
            when {
                it -> LogInToRoute.routeToLogInToEWallet(this@LogInToFragment, viewModel.autologinParams)
                viewModel.isLogInToEWallet -> LogInToRoute.routeToLogInToTts(this@LogInToFragment, viewModel.autologinParams)
                else -> binding.vp2LoginBy.setLogInByPassword()
            }
        }
    }

    private fun subscribeOnOfferToCreatePasscodeResult() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // On agreement the create-passcode dialog opens, and its outcome arrives in
        // subscribeOnCreationPasscodeResult. Declining reports false right away.
        LogInToRoute.listenerOfferToCreatePasscodeResult(this@LogInToFragment,
            onAgreeResult = {
                LogInToRoute.showCreatePasscodeDialog(this@LogInToFragment)
            },
            onCancelResult = {
                viewModel.setCreationOfPasscodeResult(false)
            }
        )
    }

    private fun subscribeUnlinkEwalletDialogResult() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Only agreement is handled. The dialog payload goes to the passcode rebind check together
        // with whether a passcode already exists, and the outcome comes back in
        // subscribeOnResultPasscodeRebind.
        LogInToRoute.listenerUnlinkEwalletDialogResult(this@LogInToFragment,
            onAgreeResult = {
                LogInToRoute.checkPasscodeRebind(this@LogInToFragment, viewModel.isPasscodeExist(), it)
            }
        )
    }

    private fun subscribeOnOfferSwitchLogInFlowResult() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Both answers go to the same setter, which then drives routeLogInToEWalletOrTtsFlow when
        // accepted.
        LogInToRoute.listenerOfferSwitchLogInFlowDialog(this@LogInToFragment,
            onDeny = {
                viewModel.setTryingRouteToAnotherLogInScreenResult(false)
            },
            onAccept = {
                viewModel.setTryingRouteToAnotherLogInScreenResult(true)
            }
        )
    }

    private fun subscribeOnCreationPasscodeResult() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        LogInToRoute.listenerCreationPasscodeResult(this@LogInToFragment,
            onResultDialog = {
                viewModel.setCreationOfPasscodeResult(it)
            }
        )
    }

    private fun subscribeOnResultTtsSslErrorHandleDialog() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        LogInToRoute.listenerTtsLogInSslErrorDialogResult(this@LogInToFragment,
            resultBlock = { withError, server, tts ->
                viewModel.setSslStateIfError(withError, server, tts)
            }
        )
    }

    private fun subscribeOnResultTtsLogInRequest2faDialog() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Only a cancellation is acted on. A missing TTS address is passed as an empty string.
        LogInToRoute.listenerTtsLogInRequest2faDialogResult(this@LogInToFragment,
            resultBlock = { cancel, account, tts ->
                if (cancel) {
                    viewModel.cancel2faTtAccountConnection(account, tts.orEmpty())
                }
            }
        )
    }

    private fun subscribeOnCabinetConnectionAvailable() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Any connection other than NONE sends the user to the accounts screen. NONE values are
        // dropped.
        viewModel.cabinetConnectionFlow.filter { it != CabinetConnection.NONE }.collect {
            LogInToRoute.routeToAccounts(this@LogInToFragment)
        }
    }

    private fun subscribeShowDialogDisconnectAnyway() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.showDialogDisconnectAnywayFlow.collect {
            LogInToRoute.openDialogDisconnectAnyway(this@LogInToFragment, it)
        }
    }

    private fun subscribeOnResultDisconnectAnyway() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        LogInToRoute.listenerDialogDisconnectAnyway(this@LogInToFragment,
            paramsNewConnect = { viewModel.unbindAndBindEwalletAnyway(it) }
        )
    }

    private fun subscribeTtsLoginActions() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.ttsLogInProcessActionsFlow.collect { ttsLogInProcessAction ->
            when (ttsLogInProcessAction.action) {
                LogInToViewModel.TtsLogInProcessAction.Action.SslErrorHandle ->
                    LogInToRoute.showTtsLogInSslErrorDialog(this@LogInToFragment, ttsLogInProcessAction.accountLogin, ttsLogInProcessAction.ttsAddress)
                LogInToViewModel.TtsLogInProcessAction.Action.Process2faRequest ->
                    LogInToRoute.showTtsLogInRequest2faDialog(this@LogInToFragment, ttsLogInProcessAction.accountLogin, ttsLogInProcessAction.ttsAddress)
                LogInToViewModel.TtsLogInProcessAction.Action.RunAccountList ->
                    LogInToRoute.routeToAccounts(
                        this@LogInToFragment,
                        ttsLogInProcessAction.accountLogin,
                        ttsLogInProcessAction.ttsAddress,
                        if (viewModel.autologinParams.login == ttsLogInProcessAction.accountLogin
                            && viewModel.autologinParams.server.theSameHttpUrl(ttsLogInProcessAction.ttsAddress))
                            viewModel.autologinParams.pushData else DataPushMessage.NONE)
                LogInToViewModel.TtsLogInProcessAction.Action.ShowDialogMustChangePassword ->
                    LogInToRoute.showDialogChangePassword(this@LogInToFragment, ttsLogInProcessAction.putToJsonBundle())
                LogInToViewModel.TtsLogInProcessAction.Action.ProcessChangePassword ->
                    LogInToRoute.routeToChangePassword(this@LogInToFragment, ttsLogInProcessAction.account)
            }
        }
    }

    /**
     * Unlike the flow collectors, this and the two passcode listeners below are registered
     * directly rather than through launchOnLifecycle. The passcode check runs only when the user
     * chose to change the password and the JSON bundle is present.
     */
    private fun subscribeChangePasswordDialog() {
        LogInToRoute.listenerDialogChangePasswordResult(this@LogInToFragment,
            result = { changePassword, bundle ->
                if (changePassword && bundle != null) {
                    LogInToRoute.checkPasscode(
                        this@LogInToFragment,
                        viewModel.isPasscodeExist(),
                        bundle
                    )
                }
            }
        )
    }

    private fun subscribeOnResultPasscode() {
        LogInToRoute.listenerPasscodeResult(this@LogInToFragment,
            onPasscodeResult = {
                val ttsLogInProcessAction = it.returnJsonBundle?.getTtsLogInProcessAction()
                if (it.result == PasscodeDialogRoute.Result.Correct && ttsLogInProcessAction != null
                    && ttsLogInProcessAction.action == LogInToViewModel.TtsLogInProcessAction.Action.ShowDialogMustChangePassword) {
                    viewModel.runProcessChangePassword(ttsLogInProcessAction.account)
                }
            }
        )
    }

    private fun subscribeOnResultPasscodeRebind() {
        LogInToRoute.listenerPasscodeRebindResult(this@LogInToFragment,
            onPasscodeResult = {
                if (it.result == PasscodeDialogRoute.Result.Correct) {
                    it.returnJsonBundle?.let { bundle -> viewModel.tryUnbindAndBindEwallet(bundle) }
                }
            }
        )
    }

    private fun subscribeOnErrors() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.exceptionFlow.collect {
            // Every exception from the view model is shown in an error dialog titled with the app
            // name.
            ErrorRoute.showErrorDialog(this@LogInToFragment, R.string.app_name, it)
        }
    }

    companion object {

        /**
         * runCatching turns malformed JSON into null instead of an exception, and the passcode
         * listener then ignores the result.
         */
        private fun String.getTtsLogInProcessAction() = runCatching {
            Gson().fromJson(this, LogInToViewModel.TtsLogInProcessAction::class.java)
        }.getOrNull()

        /**
         * Counterpart of getTtsLogInProcessAction. Both use Gson's default mapping for
         * TtsLogInProcessAction, so the round trip stays consistent.
         */
        private fun LogInToViewModel.TtsLogInProcessAction.putToJsonBundle(): String =
            Gson().toJson(this)
    }
}
