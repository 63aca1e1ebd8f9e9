/*
 * Drives the app's start screen: a state flow from StartScreenViewModel is collected and each
 * state is turned into a dialog, a navigation route or a call back into the view model. Results
 * from the update, what's-new, notification and passcode dialogs arrive through StartScreenRoute
 * listeners, and each one pushes the flow toward showUserAgreementsOrRunApplication or another
 * view model step. All listeners and the permission launcher are set up in onCreate. The two
 * collectors run at RESUMED and touch the view binding, so they depend on onCreateView having run
 * first. A correct passcode ends the flow by routing to accounts, an intro or a link log-in.
 */
package quamelio.terminal5.app.screens.start

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.FStartBinding

import quamelio.terminal.Application
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.app.navgraph.StartScreenRoute

class StartScreenFragment : BaseMvvmFragment<StartScreenViewModel>() {

    override val viewModel: StartScreenViewModel by viewModel()

    internal lateinit var binding: FStartBinding

    /**
     * Set in onCreate by subscribeOnNotificationPermission; registerForActivityResult has to be
     * called before the fragment is started, so it cannot be moved to a later callback.
     */
    private lateinit var requestForNotificationPermission: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeOnNotificationPermission()
        subscribeOnState()
        subscribeOnProgressBar()
        subscribeOnAuthInAppResult()
        subscribeOnResultToUpdateDialog()
        subscribeOnResultWhatsNewDialog()
        subscribeOnResultRequestNotificationsDialog()
        subscribeOnResultEnableNotificationsInSettingsDialog()
        // Runs after every subscription is in place, so results and states that follow this call
        // already have handlers.
        viewModel.activitiesLifecycleHandler.setApplicationNewLaunch()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FStartBinding.inflate(inflater, container, false)
            .also {
                // Kept for the progress-bar collector, which starts only at RESUMED, after this
                // has run.
                binding = it
            }.root
    }

    override fun onStop() {
        super.onStop()
        // If the fragment stops while the state says the user is heading to the store page, for
        // example because the store app came to the front, the view model is told the page was
        // really opened.
        if (viewModel.startScreenStateFlow.value == StartScreenViewModel.State.GoingToUpgradeOfApplication) {
            viewModel.userWentToDownloadPage()
        }
    }

    private fun subscribeOnNotificationPermission() {
        requestForNotificationPermission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { itIsGranted ->
                if (itIsGranted) {
                    // On a grant the current FCM token is fetched and handed on; the second
                    // argument is true only when no token has been stored yet. Startup then
                    // continues at once, without waiting for the token task.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            PushMsgService.newToken(
                                task.result,
                                GlobalPreferenceManager.firebaseTokenNew.value.isBlank()
                            )
                        }
                    }
                    viewModel.showUserAgreementsOrRunApplication()
                } else {
                    // A refusal leads to a dialog that offers the system settings screen instead
                    // of the permission prompt.
                    StartScreenRoute.showEnableNotificationInSettingsDialog(fragment = this)
                }
            }
    }

    /**
     * Cancel continues startup through the launch-count logic; Download hands over to the view
     * model's download step.
     */
    private fun subscribeOnResultToUpdateDialog() {
        StartScreenRoute.listenerRequestToUpdateDialog(
            fragment = this,
            onCancel = {
                viewModel.runActionByCountOfLaunched()
            },
            onDownload = {
                viewModel.userAreGoingToDownloadPage()
            }
        )
    }

    private fun subscribeOnResultWhatsNewDialog() {
        StartScreenRoute.listenerWhatsNewVersionDialogResult(this) {
            // Same check as the RequestNotificationPermission state: ask for permission only when
            // it is missing, otherwise go on to agreements or the app.
            if (checkNotificationPermissions().not()) {
                StartScreenRoute.showRequestToNotificationDialog(this)
                viewModel.userWentToSystemPermissionNotificationDialog()
            } else {
                viewModel.showUserAgreementsOrRunApplication()
            }
        }
    }

    private fun subscribeOnResultRequestNotificationsDialog() {
        StartScreenRoute.listenerRequestToNotificationDialog(
            fragment = this,
            onDeny = { viewModel.showUserAgreementsOrRunApplication() },
            onAccept = { requestNotificationPermission() }
        )
    }

    private fun subscribeOnResultEnableNotificationsInSettingsDialog() {
        StartScreenRoute.listenerEnableNotificationInSettingsDialog(
            fragment = this,
            onDeny = { viewModel.showUserAgreementsOrRunApplication() },
            onAccept = {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The package URI makes the settings screen open on this app's own details
                    // page.
                    data = Uri.fromParts("package", requireContext().packageName, null)
                    startActivity(this)
                }
                viewModel.showUserAgreementsOrRunApplication()
            }
        )
    }

    /**
     * The flag is a count rather than a boolean: values 2 or 1 keep the bar shown, and it hides
     * only when the count drops to 0.
     */
    private fun subscribeOnProgressBar(): Job =
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.loadingDataFlagFlow.collect { count ->
                binding.progressBar.setVisibility(count > 0)
            }
        }

    private fun subscribeOnAuthInAppResult() {

        StartScreenRoute.listenerPasscodeResult(this) { result ->
            when (result) {
                PasscodeDialogRoute.Result.Closed -> {
                    // Closing the passcode dialog finishes every activity in the task, and also
                    // calls closeApp when the application object is this app's Application type.
                    requireActivity().finishAffinity()
                    (requireActivity().application as? Application)?.closeApp()
                }

                PasscodeDialogRoute.Result.Correct -> {

                    val navController = findNavController()
                    val logonParams = StartScreenRoute.getParams(requireArguments())
                    val dataPush = DataPushMessage.getPushDataFromExtras(requireActivity())

                    // A push that has both a login and a server wins: the accounts screen opens
                    // for that push's account, whatever account was used last.
                    if (dataPush != null
                        && dataPush.login.isNotBlank()
                        && dataPush.server.isNotBlank()
                    ) {
                        StartScreenRoute.routeToAccounts(
                            this,
                            dataPush.login,
                            dataPush.server,
                            dataPush
                        )
                    } else {
                        if (viewModel.thereIsAnyConnection()) {

                            val fromAccount = viewModel.latestTTAccount.accountLogin

                            val conToAccount = viewModel.latestTTAccount.ttServerUrl

                            // A push for another account than the latest one is dropped
                            val withDataPush =
                                if (!dataPush?.login.isNullOrBlank() && dataPush?.login != viewModel.latestTTAccount.accountLogin) {
                                    DataPushMessage.NONE
                                } else {
                                    dataPush ?: DataPushMessage.NONE
                                }

                            StartScreenRoute.routeToAccounts(
                                this,
                                fromAccount,
                                conToAccount,
                                withDataPush
                            )
                        } else {
                            // With no saved connection the user lands on the intro screen, and any
                            // push data is not used.
                            StartScreenRoute.routeToIntro(this)
                        }
                    }
                    // A link naming a trading account, or binding the device, opens its log-in
                    // screen over the first screen.
                    StartScreenRoute.routeToLogInByLink(navController, logonParams)
                }

                PasscodeDialogRoute.Result.ResetPassCode -> {
                    if (viewModel.thereIsAnyConnection()) {
                        // After a passcode reset the accounts screen opens without an account or
                        // push, or the intro when there is no connection.
                        StartScreenRoute.routeToAccounts(this)
                    } else {
                        StartScreenRoute.routeToIntro(this)
                    }
                }

                else -> {}
            }
        }
    }

    private fun subscribeOnState(): Job =
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.startScreenStateFlow.collect { state: StartScreenViewModel.State ->
                when (state) {
                    StartScreenViewModel.State.Init -> {
                        // Init starts both checks, and the state they produce comes back through
                        // this same collector.
                        viewModel.checkVersionsOfApplication()
                        viewModel.updateBrandConfiguration()
                    }

                    StartScreenViewModel.State.WaitingUpgradeOfApplication -> {
                        // A forced update always shows the update dialog; otherwise startup goes
                        // straight to the launch-count logic, and the dialog is shown only when a
                        // later state asks for it.
                        if (viewModel.newestAppVersion.isForcedUpdate) {
                            showRequestToUpdateDialog()
                        } else {
                            viewModel.runActionByCountOfLaunched()
                        }
                    }

                    StartScreenViewModel.State.ShowWhatsNew -> {
                        StartScreenRoute.showWhatsNewVersionDialog(
                            this@StartScreenFragment,
                            viewModel.currentVersionWhatsNew,
                            true
                        )
                    }

                    StartScreenViewModel.State.ShowNewestVersion -> {
                        showRequestToUpdateDialog()
                    }

                    StartScreenViewModel.State.GoingToUpgradeOfApplication -> {
                        // The store page opens in a new task, so onStop may follow and report the
                        // trip through userWentToDownloadPage.
                        Intent(Intent.ACTION_VIEW).apply {
                            val urlToPlayMarket =
                                "https://play.google.com/store/apps/details?id=fxopen.mobile.trader"
                            data = Uri.parse(urlToPlayMarket)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(this)
                        }
                    }

                    StartScreenViewModel.State.RequestNotificationPermission -> {
                        if (checkNotificationPermissions().not()) {
                            StartScreenRoute.showRequestToNotificationDialog(this@StartScreenFragment)
                            viewModel.userWentToSystemPermissionNotificationDialog()
                        } else {
                            viewModel.showUserAgreementsOrRunApplication()
                        }
                    }
                    StartScreenViewModel.State.RequestAgreementsAccepting -> {
                        // When agreements are already accepted this state does nothing here, so
                        // the flow does not move on from this branch.
                        if (viewModel.hasUserAcceptedAgreements().not())
                            StartScreenRoute.routeToAgreements(this@StartScreenFragment)
                    }

                    StartScreenViewModel.State.RunApplication -> {
                        // runCatching swallows any exception from authInApplication, leaving the
                        // app locked. setAppIsUnlocked runs only when authInApplication returns
                        // true.
                        runCatching {
                            if (StartScreenRoute.authInApplication(
                                    fragment = this@StartScreenFragment,
                                    viewModel.isPasscodeExist()
                                )
                            ) {
                                viewModel.activitiesLifecycleHandler.setAppIsUnlocked()
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

    private fun requestNotificationPermission() {
        // Before API 33 there is no runtime notification permission to request, so nothing is
        // launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkNotificationPermissions())
                requestForNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Returns false only on API 33+ when POST_NOTIFICATIONS is not granted. On API 32 it returns
     * true, because the first operand is false and the whole expression is negated.
     */
    internal fun checkNotificationPermissions(): Boolean {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED).not()
    }

    /**
     * The forced flag is passed to the dialog together with the current and newest version names.
     */
    internal fun showRequestToUpdateDialog() {
        StartScreenRoute.showRequestToUpdateDialog(
            this,
            viewModel.currentAppVersion.versionFullName,
            viewModel.newestAppVersion.versionFullName,
            viewModel.newestAppVersion.isForcedUpdate
        )
    }
}
