/*
 * Builds the logon activity's navigation graph and opens its dialogs from a fragment's
 * NavController. The graph registers each route's destination, most with a localized title read
 * from the context. The start screen gets parameters parsed once from the launching intent, at
 * graph creation. The helpers below navigate to alert and MFA destinations that must already be
 * registered in this graph. Passcode authentication is passed on to PasscodeDialogRoute under this
 * object's own screen id.
 */
package quamelio.terminal5.app.navgraph

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.createGraph
import androidx.navigation.fragment.findNavController
import fxopen.mobile.trader.R
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes

internal object LogonActivityRoute {
    /**
     * Return key for the unbound-device alert, so the result of that dialog can be told apart from
     * other alert results.
     */
    private const val eWalletAccountUnboundFromDeviceDialogId = "logonActivity_eWalletUnboundFromDeviceTTAccountDialog"

    /**
     * Screen id sent with every passcode auth request made through authInApplication.
     */
    private const val authByPasscodeScreenId = "logonActivity_authByPasscodeScreen"

    /**
     * Titles are resolved through the context when the graph is built, so a language change shows
     * only in a graph built afterwards. A null intent yields StartScreenRoute.Parameters.NONE as
     * the start arguments.
     */
    fun NavController.createLogonActivityGraph(
        context: Context,
        intent: Intent?,
        appBindingPrefix: String,
        appSchemeCode: String,
    ): NavGraph {
        return createGraph(
            startDestination = StartScreenRoute.routeTemplate,
        ) {
            // The intent is read only here, so extras or links that arrive after the graph is
            // built do not change the start parameters.
            with(StartScreenRoute) { startScreen(
                parseAttributes(
                    intent = intent,
                    appBindingPrefix = appBindingPrefix,
                    appSchemeCode = appSchemeCode
                )
            ) }
            with(AgreementsRoute) { agreementsScreen() }
            with(AccountsRoute) { accountsScreen(context.resources.getString(R.string.app_accounts)) }
            with(IntroRoute) { introScreen(context.resources.getString(R.string.ui_intro)) }
            with(AboutRoute) { aboutScreen(context.resources.getString(R.string.app_about_title)) }
            with(AppInfoRoute) { appInfoScreen(context.resources.getString(R.string.ui_app_info)) }
            with(ReleaseNotesRoute) { releaseNotesScreen(context.resources.getString(R.string.ui_release_notes)) }
            with(AboutLicenseAgreementRoute) { aboutLicenseAgreementScreen(context.resources.getString(R.string.ui_license_agreement)) }
            with(RatingsRoute) { ratingsScreen(context.resources.getString(R.string.ui_ratings)) }
            with(ContactUsRoute) { contactUsScreen(context.resources.getString(R.string.ui_contact_us)) }
            with(ChooseTTServerRoute) { chooseServerScreen(context.resources.getString(R.string.ui_choose_server_login)) }
            with(SignInFlowRoute) { signInFlowCreateNewAccountScreen(context.resources.getString(R.string.ui_create_account_button)) }
            with(SignInFlowRoute) { signInFlowLogInScreen(context.resources.getString(R.string.app_logon)) }
            with(LogInToRoute) { logInToEWalletScreen(context.resources.getString(R.string.ui_log_in_to_ewallet)) }
            with(LogInToRoute) { logInToTTScreen(context.resources.getString(R.string.ui_log_in_to_trading_account)) }
            with(ChooseBrokerRoute) { chooseBrokerScreen(context.resources.getString(R.string.ui_choose_broker)) }
            with(LanguageRoute) { languageScreen(context.resources.getString(R.string.pref_lang_title)) }
            with(JournalRoute) { journalScreen(context.resources.getString(R.string.app_journal)) }
            with(CreateNewAccountRoute) { createNewAccountScreen(context.resources.getString(R.string.ui_new_account)) }
            with(AgreementsNewAccountRoute) { agreementsNewAccountScreen(context.resources.getString(R.string.ui_new_account)) }
            with(ResultCreateAccountRoute) { resultCreateAccountScreen(context.resources.getString(R.string.ui_new_account)) }
            with(WebViewRoute) { webViewRegistrationTTScreen(context.getString(R.string.app_register_account)) }
            with(ModificationTTWebViewRoute) { webViewModificationTTScreen(context.getString(R.string.ui_account_edit)) }
            with(DeletionTTWebViewRoute) { webViewDeletionTTScreen(context.getString(R.string.ui_account_delete)) }
            with(EWalletInfoRoute) { eWalletInfoScreen(context.getString(R.string.app_cabinet_info)) }
            with(TTAccountShareQrCodeRoute) { ttAccountShareQrCodeScreen(context.resources.getString(R.string.ui_settings_title_share_cred_by_qr)) }
            with(ICantFindQrFragmentRoute) { iCantFindQrFragment(context.getString(R.string.ui_cant_find_qr_code)) }
            with(HelpFragmentRoute) { iCantFindQrDetailFragment(context.getString(R.string.ui_mobile_client_portal)) }
            // These dialog and MFA destinations take no title; callers fill in their content
            // through navigation routes, as the helpers below do.
            with(AlertBottomDialogRoute) { alertBottomDialog() }
            with(InputBottomDialogRoute) { inputBottomDialog() }
            with(PasscodeDialogRoute) { passCodeDialog() }
            with(MfaControllersRoute) { mfaByCodeViewController() }
            with(MfaControllersRoute) { mfaPickerViewController() }
            with(MfaControllersRoute) { noticeNecessaryMfaViewController() }
            with(TTSConnection2faByCodeRoute) { ttsConnection2faByCodeDialog() }
            with(BrokersServersRoute) { brokersScreen(context.getString(R.string.ui_choose_broker)) }
            with(BrokersServersRoute) { serverScreen(context.getString(R.string.ui_choose_server_login)) }
            with(TTAccountsContextMenuDialogRoute) { ttAccountContextMenuDialog() }
        }
    }

    /**
     * Shows a warning alert that the device was unbound, then clears the back stack above the
     * first accounts screen entry.
     */
    fun showEWalletAccountUnboundFromDeviceDialog(
        context: Context,
        fragment: Fragment,
    ) {
        val controller = fragment.findNavController()
        controller.navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                parameters = AlertBottomDialogRoute.Parameters(
                    returnKeyId = eWalletAccountUnboundFromDeviceDialogId,
                    title = R.string.app_name,
                    messageS = context.resources.getString(R.string.msg_alerts_device_was_unbound_from_cabinet),
                    buttonText2 = R.string.ui_ok_btn,
                    alertType = AlertBottomDialogRoute.AlertType.Warning
                )
            ),
            builder = {
                controller.firstBackStackEntry(AccountsRoute.routeTemplate)?.destination?.route?.let { screenRoute ->
                    popUpTo(screenRoute) {
                        // The accounts screen itself stays on the stack. If no accounts entry
                        // exists, the let block is skipped and nothing is popped.
                        inclusive = false
                    }
                }
            }
        )
    }

    /**
     * Only enabled identity types are passed, so the picker gets its choices from the caller.
     */
    fun showPickerMfaDialog(
        fragment: Fragment,
        nameOfEnabledIdentitiesArgs: MfaIdentityTypes,
    ) {
        fragment.findNavController().navigate(
            route = MfaControllersRoute.getPickerNavigationRoute(
                nameOfEnabledIdentities = nameOfEnabledIdentitiesArgs,
            ),
        )
    }

    /**
     * The cabinet URL and the disabled identity types both travel in the route, for the notice to
     * show.
     */
    fun showNoticeNecessaryMfaDialog(
        fragment: Fragment,
        cabinetUrlArgs: String,
        nameOfDisabledIdentitiesArgs: MfaIdentityTypes,
    ) {
        fragment.findNavController().navigate(
            route = MfaControllersRoute.getNoticeNecessaryMfaNavigationRoute(
                cabinetUrl = cabinetUrlArgs,
                nameOfDisabledIdentities = nameOfDisabledIdentitiesArgs,
            ),
        )
    }

    fun showMfaByCodeDialog(
        fragment: Fragment,
        mfaIdentityTypeArgs: MfaIdentityType,
    ) {
        fragment.findNavController().navigate(
            route = MfaControllersRoute.getMfaByCodeNavigationRoute(
                mfaIdentityType = mfaIdentityTypeArgs,
            ),
        )
    }

    /**
     * Returns whatever PasscodeDialogRoute.authInApplication returns for this screen id and
     * passcode state.
     */
    fun authInApplication(fragment: Fragment, isPasscodeExist: Boolean): Boolean {
        return PasscodeDialogRoute.authInApplication(fragment, authByPasscodeScreenId, isPasscodeExist)
    }

    /**
     * The password defaults to empty, which is what the intent-extras path passes, since it
     * carries no password.
     */
    private fun getNavigationRouteToSplashScreenByTtCreds(
        login: String,
        server: String,
        password: String = "",
    ): StartScreenRoute.Parameters {
        return StartScreenRoute.Parameters(
            isTtCreds = true,
            ttLogin = login,
            ttPassword = password,
            ttServer = server,
        )
    }

    private fun getNavigationRouteToSplashScreenByCabinetBinding(
        binding: String,
    ): StartScreenRoute.Parameters {
        return StartScreenRoute.Parameters(
            isCabinetBinding = true,
            cabinetBinding = binding
        )
    }

    /**
     * Fallback parameters used when the intent matches neither a binding link, extras nor a
     * custom-scheme link.
     */
    private fun getNavigationRouteToSplashScreen(): StartScreenRoute.Parameters {
        return StartScreenRoute.Parameters.NONE
    }

    /**
     * The checks run in a fixed order: first an https VIEW link whose path contains the binding
     * prefix, then the account and server extras, then a custom-scheme VIEW link. The first match
     * wins, and if none match the result is NONE.
     */
    private fun parseAttributes(
        intent: Intent?,
        appBindingPrefix: String,
        appSchemeCode: String,
    ): StartScreenRoute.Parameters {
        // Each of these is null when the intent is null or lacks that extra or data.
        val extraAccount = intent?.getStringExtra("account");
        val extraServer = intent?.getStringExtra("server");
        val dataPath = intent?.data?.path
        val dataUrlString = intent?.data?.toString()

        // The double negation means the action must equal ACTION_VIEW, ignoring case. A null
        // intent or null action fails this, because a null receiver with a non-null argument
        // compares unequal.
        if (!intent?.action.equals(Intent.ACTION_VIEW, ignoreCase = true) == false &&
            intent?.scheme.equals("https", ignoreCase = true) == true
            && dataPath != null
            && dataPath.contains(appBindingPrefix)
        ) {
            // The whole path is passed, prefix included, not just the part after the prefix.
            return getNavigationRouteToSplashScreenByCabinetBinding(dataPath)
        }

        // Both extras must be present. A lone account or server falls through to the custom-scheme
        // check.
        if (extraAccount != null && extraServer != null) {
            return getNavigationRouteToSplashScreenByTtCreds(extraAccount, extraServer)
        }

        if (!intent?.action.equals(Intent.ACTION_VIEW, ignoreCase = true) == false &&
            intent?.scheme.equals(appSchemeCode, ignoreCase = true) == true
            && dataUrlString != null
        ) {
            val dataUrlStringArray = dataUrlString.replace("://", ";").split(";").map { Uri.decode(it) }

            // Index 0 is the scheme, so the server is the first segment after "://". Any segments
            // past index 3 are ignored.
            val server = dataUrlStringArray.getOrNull(1)
            val login = dataUrlStringArray.getOrNull(2)
            val password = if (3 < dataUrlStringArray.size) {
                dataUrlStringArray[3]
            } else {
                ""
            }

            if (  login != null
                && server != null
            ) {
                return getNavigationRouteToSplashScreenByTtCreds(login, server, password)
            }
        }

        return getNavigationRouteToSplashScreen()
    }

}
