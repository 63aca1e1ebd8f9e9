/*
 * Runs the logon flow. On creation it exits right away if the intent asks the app to close.
 * Otherwise it runs one-time migration and cleanup, inflates the layout, and, when the nav host
 * fragment is found, builds the navigation graph from the launching intent. A destination-changed
 * listener sets the toolbar's visibility and back arrow from each destination's arguments. The MFA
 * dialog methods and authInApplication all act on the nav host's primary fragment and do nothing
 * when there is none. While resumed, the activity watches a token-expiry flow and shows an
 * unbound-account dialog unless a start or log-in route is current.
 */
package quamelio.terminal5.app.screens.logonactivity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.ALogonBinding
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.kotlin.ProfileSettingsTransferManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.app.common.AppMvvmActivity
import quamelio.terminal5.app.navgraph.LogInToRoute
import quamelio.terminal5.app.navgraph.LogonActivityRoute
import quamelio.terminal5.app.navgraph.StartScreenRoute
import quamelio.terminal5.app.navgraph.firstBackStackEntry
import quamelio.terminal5.app.navgraph.getArgumentIsToolbarBackArrowHidden
import quamelio.terminal5.app.navgraph.getArgumentIsToolbarHidden
import timber.log.Timber

class LogonActivity : AppMvvmActivity<LogonActivityViewModel>() {
    private lateinit var binding: ALogonBinding
    override val viewModel: LogonActivityViewModel by viewModel()

    /**
     * Looked up again on every access through the nav host's child fragment manager. It is null if
     * the nav host is missing or has no primary fragment, which is why every caller uses ?.let.
     */
    private val primaryNavigationFragment: Fragment?
        get() = supportFragmentManager
            .findFragmentById(R.id.navHost)
            ?.childFragmentManager
            ?.primaryNavigationFragment

    // -------- Lifecycle ----------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as? quamelio.terminal.Application)?.updateLang()
        // Returns before analytics, migration and inflation, so binding is never assigned on the
        // exit path.
        if (exitIntentHandle()) return

        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, true)
        // Migration and cleanup run before the layout is set, so the screens in the graph start
        // from already-updated accounts and preferences.
        migrateLastCabinetConnectionToCore()
        cleanAccountManagerIfItIsFirstLaunch()
        readProfileSettings()
        viewModel.clearOldJournalEntities()

        // Must be assigned before initGraph and the destination listener, because both use
        // binding.toolbarActions.
        binding = ALogonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarActions)
        binding.toolbarActions.overflowIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_overflow_menu)

        // If the nav host fragment is missing, no graph, toolbar click handler or destination
        // listener is set up.
        supportFragmentManager.findFragmentById(R.id.navHost)?.findNavController()?.let {
                                                                                            initGraph(it)
                                                                                        }

        subscribeOnPrimaryCabConnChanged()
    }

    override fun showPickerMfaDialog(
        nameOfEnabledIdentitiesArgs: MfaIdentityTypes,
        blockToSetListener: (Fragment) -> Unit
    ): Boolean {
        // blockToSetListener runs before the route is called, so the caller can attach its result
        // listener before the dialog can report anything. The method returns false only when there
        // is no primary fragment, telling the caller that nothing was shown.
        primaryNavigationFragment?.let { primaryNavigationFragment ->
            blockToSetListener(primaryNavigationFragment)
            LogonActivityRoute.showPickerMfaDialog(primaryNavigationFragment, nameOfEnabledIdentitiesArgs)
            return true
        }
        return false
    }

    override fun showNoticeNecessaryMfaDialog(
        cabinetUrlArgs: String,
        nameOfDisabledIdentitiesArgs: MfaIdentityTypes,
        blockToSetListener: (Fragment) -> Unit
    ): Boolean {
        // Same order and return rule as showPickerMfaDialog, with the cabinet URL also passed to
        // the route.
        primaryNavigationFragment?.let { primaryNavigationFragment ->
            blockToSetListener(primaryNavigationFragment)
            LogonActivityRoute.showNoticeNecessaryMfaDialog(primaryNavigationFragment, cabinetUrlArgs, nameOfDisabledIdentitiesArgs)
            return true
        }
        return false
    }

    override fun showMfaByCodeDialog(
        mfaIdentityTypeArgs: MfaIdentityType,
        blockToSetListener: (Fragment) -> Unit
    ): Boolean {
        // Same order and return rule, opening the code-entry dialog for one identity type.
        primaryNavigationFragment?.let { primaryNavigationFragment ->
            blockToSetListener(primaryNavigationFragment)
            LogonActivityRoute.showMfaByCodeDialog(primaryNavigationFragment, mfaIdentityTypeArgs)
            return true
        }
        return false
    }

    override fun authInApplication() {
        primaryNavigationFragment?.let { fragment ->
            // Skip while the start screen is still in the back stack
            if (fragment.findNavController().firstBackStackEntry(StartScreenRoute.routeTemplate) == null) {
                // The value is compared with == false, so a null value takes the else branch and
                // goes through the passcode route instead of unlocking directly.
                if (viewModel.securityGlobalPreferences.passcodeLocksScreen.value == false) {
                    viewModel.activitiesLifecycleHandler.setAppIsUnlocked()
                } else {
                    // The app is marked unlocked only when the route reports true. If it reports
                    // false, the app stays locked.
                    if (LogonActivityRoute.authInApplication(
                            fragment, viewModel.securityGlobalPreferences.isPasscodeExist()
                        )
                    ) {
                        viewModel.activitiesLifecycleHandler.setAppIsUnlocked()
                    }
                }
            }
        }
    }

    private fun initGraph(navController: NavController) {
        // The graph is built from the launching intent together with the app's binding path prefix
        // and scheme strings.
        navController.graph = with(LogonActivityRoute) { navController.createLogonActivityGraph(
            this@LogonActivity, intent, getString(R.string.app_binding_path_prefix), getString(R.string.app_scheme_code)
        ) }
        binding.toolbarActions.setNavigationOnClickListener {
            // Sends the toolbar arrow through the back dispatcher, so it follows the same back
            // handling as the system back button.
            onBackPressedDispatcher.onBackPressed()
        }
        setupActionBarWithNavController(navController)
        setupOnDestinationChangedListener(navController)

    }

    private fun setupOnDestinationChangedListener(navController: NavController) {
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            if (destination is FloatingWindow) {
                return@addOnDestinationChangedListener
            }

            binding.toolbarActions.setVisibility(!arguments.getArgumentIsToolbarHidden())

            val backIcon = if (arguments.getArgumentIsToolbarBackArrowHidden()) {
                null
            } else {
                // getDrawable may return null. In that case navigationIcon is null and no arrow
                // shows, just as when the argument hides it.
                ResourcesCompat.getDrawable(resources, R.drawable.ic_back, theme)?.apply {
                    val color = resources.getColor(R.color.gray10,theme)
                    setTint(color)
                }
            }
            binding.toolbarActions.navigationIcon = backIcon
        }
    }

    // -------- private other logic ----------
    private fun migrateLastCabinetConnectionToCore()
    {
        // The last backed-up cabinet account, if there is one, is handed to the connection
        // manager. Any failure there is only logged.
        viewModel.ttAccountsCabinetBackupManager.getLastCabinetAccount()?.let { cabinetAccount ->
            try {
                viewModel.cabConnManager.addBackupCabinets(listOf(cabinetAccount))
            }
            catch (e: Throwable) {
                Timber.e(e)
            }
        }
        // Runs whether or not an account existed or the add succeeded, so each backup is migrated
        // at most once.
        viewModel.ttAccountsCabinetBackupManager.removeAllCabinets()
    }

    private fun cleanAccountManagerIfItIsFirstLaunch() {
        // When secureClean returns true, the running terminal is finished, all connections and
        // widget settings are removed, and every widget is sent an update message.
        if (viewModel.ttAccounts.secureClean(this)) {
            TTerminal.instance?.finish()
            MultiConnectionManager.removeAllConnections()
            WidgetSettingsManager.manager.removeAllSettings()
            FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
        }
    }

    private fun exitIntentHandle(): Boolean {
        intent?.let {
            // Exit happens only when the extra equals exactly 1. A missing extra defaults to 0 and
            // falls through.
            if(it.getIntExtra("quamelio.terminal.close_app", 0) == 1) {
                Timber.i("LogonActivity has FxAppHelper.PARAM_EXIT_APP == TRUE")
                moveTaskToBack(true)
                finishAffinity()
                (application as? quamelio.terminal.Application)?.closeApp()
                return true
            }
        }
        return false
    }

    private fun readProfileSettings() {
        // Only a VIEW intent with the file scheme and non-null data is read. A read error is
        // logged and leaves the stored profile unchanged.
        if (Intent.ACTION_VIEW == (intent.action) && "file" == intent.scheme && intent.data != null) {
            try {
                viewModel.globalPreferences.profile.value = ProfileSettingsTransferManager.readFile(intent.data!!, application)
            } catch (e: Throwable) {
                Timber.e(e.stackTraceToString())
            }
        }
    }

    /**
     * Started with Lifecycle.State.RESUMED passed to launchOnLifecycle, so collection is tied to
     * the activity's resumed state.
     */
    private fun subscribeOnPrimaryCabConnChanged() = lifecycleScope.launchOnLifecycle(this@LogonActivity, Lifecycle.State.RESUMED)
    {
        viewModel.primaryCabConnTokenIsExpiredFlow.collect {
            primaryNavigationFragment?.findNavController()?.let { controller ->
                val currentDestinationRoute = controller.currentDestination?.route
                // If currentDestination is null, the route is null and differs from all three
                // templates, so the dialog is still shown.
                if(currentDestinationRoute != StartScreenRoute.routeTemplate &&
                   currentDestinationRoute != LogInToRoute.routeTemplateLogInToTT &&
                   currentDestinationRoute != LogInToRoute.routeTemplateLogInToEWallet) {
                    primaryNavigationFragment?.let {
                        LogonActivityRoute.showEWalletAccountUnboundFromDeviceDialog(this@LogonActivity, it)
                    }
                }
            }
        }
    }
}
