package quamelio.terminal5.app.navgraph

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.createGraph
import androidx.navigation.fragment.findNavController
import fxopen.mobile.trader.R
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes

internal object LogonActivityRoute {
    private const val eWalletAccountUnboundFromDeviceDialogId = "logonActivity_eWalletUnboundFromDeviceTTAccountDialog"

    private const val authByPasscodeScreenId = "logonActivity_authByPasscodeScreen"

    fun NavController.createLogonActivityGraph(
        context: Context,
        intent: Intent?,
        appBindingPrefix: String,
        appSchemeCode: String,
    ): NavGraph {
        return createGraph(
            startDestination = StartScreenRoute.routeTemplate,
        ) {
            StartScreenRoute.startScreen(
                builder = this,
                parameters = parseAttributes(
                    intent = intent,
                    appBindingPrefix = appBindingPrefix,
                    appSchemeCode = appSchemeCode
                )
            )
            AgreementsRoute.agreementsScreen(
                builder = this,
            )
            AccountsRoute.accountsScreen(
                builder = this,
                title = context.resources.getString(R.string.app_accounts),
            )
            IntroRoute.introScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_intro),
            )
            AboutRoute.aboutScreen(
                builder = this,
                title = context.resources.getString(R.string.app_about_title),
            )
            AppInfoRoute.appInfoScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_app_info),
            )
            ReleaseNotesRoute.releaseNotesScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_release_notes),
            )
            AboutLicenseAgreementRoute.aboutLicenseAgreementScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_license_agreement),
            )
            RatingsRoute.ratingsScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_ratings),
            )
            ContactUsRoute.contactUsScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_contact_us),
            )
            ChooseTTServerRoute.chooseServerScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_choose_server_login),
            )
            SignInFlowRoute.signInFlowCreateNewAccountScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_create_account_button),
            )
            SignInFlowRoute.signInFlowLogInScreen(
                builder = this,
                title = context.resources.getString(R.string.app_logon),
            )
            LogInToRoute.logInToEWalletScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_log_in_to_ewallet),
            )
            LogInToRoute.logInToTTScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_log_in_to_trading_account),
            )
            ChooseBrokerRoute.chooseBrokerScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_choose_broker),
            )
            LanguageRoute.languageScreen(
                builder = this,
                title = context.resources.getString(R.string.pref_lang_title)
            )
            JournalRoute.journalScreen(
                builder = this,
                title = context.resources.getString(R.string.app_journal)
            )
            CreateNewAccountRoute.createNewAccountScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_new_account)
            )
            AgreementsNewAccountRoute.agreementsNewAccountScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_new_account)
            )
            ResultCreateAccountRoute.resultCreateAccountScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_new_account)
            )
            WebViewRoute.webViewRegistrationTTScreen(
                builder = this,
                title = context.getString(R.string.app_register_account)
            )
            ModificationTTWebViewRoute.webViewModificationTTScreen(
                builder = this,
                title = context.getString(R.string.ui_account_edit)
            )
            DeletionTTWebViewRoute.webViewDeletionTTScreen(
                builder = this,
                title = context.getString(R.string.ui_account_delete)
            )
            EWalletInfoRoute.eWalletInfoScreen(
                builder = this,
                title = context.getString(R.string.app_cabinet_info)
            )
            TTAccountShareQrCodeRoute.ttAccountShareQrCodeScreen(
                builder = this,
                title = context.resources.getString(R.string.ui_settings_title_share_cred_by_qr)
            )
            ICantFindQrFragmentRoute.iCantFindQrFragment(
                builder = this,
                title = context.getString(R.string.ui_cant_find_qr_code)
            )
            HelpFragmentRoute.iCantFindQrDetailFragment(
                builder = this,
                title = context.getString(R.string.ui_mobile_client_portal)
            )
            with(AlertBottomDialogRoute) { alertBottomDialog() }
            InputBottomDialogRoute.inputBottomDialog(
                builder = this,
            )
            PasscodeDialogRoute.passCodeDialog(
                builder = this,
            )
            MfaControllersRoute.mfaByCodeViewController(
                builder = this,
            )
            MfaControllersRoute.mfaPickerViewController(
                builder = this,
            )
            MfaControllersRoute.noticeNecessaryMfaViewController(
                builder = this,
            )
            TTSConnection2faByCodeRoute.ttsConnection2faByCodeDialog(
                builder = this,
            )
            BrokersServersRoute.brokersScreen(
                builder = this,
                title = context.getString(R.string.ui_choose_broker),
            )
            BrokersServersRoute.serverScreen(
                builder = this,
                title = context.getString(R.string.ui_choose_server_login),
            )
            TTAccountsContextMenuDialogRoute.ttAccountContextMenuDialog(
                builder = this,
            )
        }
    }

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
                        inclusive = false
                    }
                }
            }
        )
    }

    fun showPickerMfaDialog(
        fragment: Fragment,
        nameOfEnabledIdentitiesArgs: MfaIdentityTypes,
    ) {
        fragment.findNavController().navigate(
            route = MfaControllersRoute.getPickerNavigationRoute(
                nameOfEnabledIdentitiesArgs = nameOfEnabledIdentitiesArgs,
            ),
        )
    }

    fun showNoticeNecessaryMfaDialog(
        fragment: Fragment,
        cabinetUrlArgs: String,
        nameOfDisabledIdentitiesArgs: MfaIdentityTypes,
    ) {
        fragment.findNavController().navigate(
            route = MfaControllersRoute.getNoticeNecessaryMfaNavigationRoute(
                cabinetUrlArgs = cabinetUrlArgs,
                nameOfDisabledIdentitiesArgs = nameOfDisabledIdentitiesArgs,
            ),
        )
    }

    fun showMfaByCodeDialog(
        fragment: Fragment,
        mfaIdentityTypeArgs: MfaIdentityType,
    ) {
        fragment.findNavController().navigate(
            route = MfaControllersRoute.getMfaByCodeNavigationRoute(
                mfaIdentityTypeArgs = mfaIdentityTypeArgs,
            ),
        )
    }

    fun authInApplication(fragment: Fragment, isPasscodeExist: Boolean): Boolean {
        return PasscodeDialogRoute.authInApplication(fragment, authByPasscodeScreenId, isPasscodeExist)
    }

    private fun getNavigationRouteToSplashScreenByTtCreds(
        login: String,
        server: String,
        password: String = "",
    ): StartScreenRoute.Parameters {
        return StartScreenRoute.Parameters(
            userCodeInitialize = true,
            ttLogin = login,
            ttPassword = password,
            ttServer = server,
        )
    }

    private fun getNavigationRouteToSplashScreenByCabinetBinding(
        binding: String,
    ): StartScreenRoute.Parameters {
        return StartScreenRoute.Parameters(
            userCodeFromCabinetInitialize = true,
            cabinetBinding = binding
        )
    }

    private fun getNavigationRouteToSplashScreen(): StartScreenRoute.Parameters {
        return StartScreenRoute.Parameters.NONE
    }

    private fun parseAttributes(
        intent: Intent?,
        appBindingPrefix: String,
        appSchemeCode: String,
    ): StartScreenRoute.Parameters {
        val extraAccount = intent?.getStringExtra("account");
        val extraServer = intent?.getStringExtra("server");
        val dataPath = intent?.data?.path
        val dataUrlString = intent?.data?.toString()

        if (!intent?.action.equals(Intent.ACTION_VIEW, ignoreCase = true) == false &&
            intent?.scheme.equals("https", ignoreCase = true) == true
            && dataPath != null
            && dataPath.contains(appBindingPrefix)
        ) {
            return getNavigationRouteToSplashScreenByCabinetBinding(dataPath)
        }

        if (extraAccount != null && extraServer != null) {
            return getNavigationRouteToSplashScreenByTtCreds(extraAccount, extraServer)
        }

        if (!intent?.action.equals(Intent.ACTION_VIEW, ignoreCase = true) == false &&
            intent?.scheme.equals(appSchemeCode, ignoreCase = true) == true
            && dataUrlString != null
        ) {
            val dataUrlStringArray = dataUrlString.replace("://", ";").split(";")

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
