package quamelio.terminal5.app

import androidx.lifecycle.ViewModel
import lv.dradanex.core.android.ui.ApplicationLifecycleObserver
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.HtmlArticlesReader
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.app.dialogs.alert.AlertBottomDialogViewModel
import quamelio.terminal5.app.dialogs.bottom_menu.BottomMenuDialogViewModel
import quamelio.terminal5.app.dialogs.input.InputBottomDialogViewModel
import quamelio.terminal5.app.dialogs.multi_select.MultiSelectDialogViewModel
import quamelio.terminal5.app.dialogs.passcode.PasscodeViewModel
import quamelio.terminal5.app.dialogs.passcode.activity.PasscodeActivityViewModel
import quamelio.terminal5.app.dialogs.ttaccounts_context_menu.TTAccountsContextMenuDialogViewModel
import quamelio.terminal5.app.dialogs.tts2fa.TfaByCodeViewModel
import quamelio.terminal5.app.navgraph.AgreementsNewAccountRoute
import quamelio.terminal5.app.navgraph.InputBottomDialogRoute
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.app.navgraph.ResultCreateAccountRoute
import quamelio.terminal5.app.navgraph.TTAccountShareQrCodeRoute
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.app.screens.accounts.AccountsCommonInterface
import quamelio.terminal5.app.screens.accounts.AccountsViewModel
import quamelio.terminal5.app.screens.accounts.ewallet.EWalletTabViewModel
import quamelio.terminal5.app.screens.accounts.quamelio.QuameLioTabViewModel
import quamelio.terminal5.app.screens.agreements.AgreementsViewModel
import quamelio.terminal5.app.screens.brokers_servers.BrokersServersViewModel
import quamelio.terminal5.app.screens.choose_broker.ChooseBrokerViewModel
import quamelio.terminal5.app.screens.deletiontt.WebViewDeletionTTViewModel
import quamelio.terminal5.app.screens.ewalletinfo.EWalletInfoViewModel
import quamelio.terminal5.app.screens.ewalletinfo.details.EWalletInfoDetailsTabViewModel
import quamelio.terminal5.app.screens.ewalletinfo.profile.EWalletInfoProfileTabViewModel
import quamelio.terminal5.app.screens.help.HelpViewModel
import quamelio.terminal5.app.screens.intro.IntroViewModel
import quamelio.terminal5.app.screens.intro.about.AboutViewModel
import quamelio.terminal5.app.screens.intro.app_info.AppInfoViewModel
import quamelio.terminal5.app.screens.intro.contact_us.ContactUsViewModel
import quamelio.terminal5.app.screens.intro.license_agreement.AboutLicenseAgreementViewModel
import quamelio.terminal5.app.screens.intro.ratings.RatingsViewModel
import quamelio.terminal5.app.screens.intro.release_notes.ReleaseNotesViewModel
import quamelio.terminal5.app.screens.journal.JournalViewModel
import quamelio.terminal5.app.screens.loginto.LogInToCommonInterface
import quamelio.terminal5.app.screens.loginto.LogInToViewModel
import quamelio.terminal5.app.screens.loginto.bypassword.LogInByPasswordTabViewModel
import quamelio.terminal5.app.screens.loginto.byqrcode.LogInByQrTabViewModel
import quamelio.terminal5.app.screens.loginto.byqrcode.cantfind.ICantFindQrViewModel
import quamelio.terminal5.app.screens.logonactivity.LogonActivityViewModel
import quamelio.terminal5.app.screens.modificationtt.WebViewModificationTTViewModel
import quamelio.terminal5.app.screens.new_account.AgreementsNewAccountViewModel
import quamelio.terminal5.app.screens.new_account.ChooseTTServerViewModel
import quamelio.terminal5.app.screens.new_account.CreateNewAccountViewModel
import quamelio.terminal5.app.screens.new_account.ResultCreateAccountViewModel
import quamelio.terminal5.app.screens.registrationtt.WebViewViewModel
import quamelio.terminal5.app.screens.settings.LanguageViewModel
import quamelio.terminal5.app.screens.signin.SignInFlowViewModel
import quamelio.terminal5.app.screens.start.StartScreenViewModel
import quamelio.terminal5.app.screens.ttqrcode.TTAccountShareQrCodeViewModel

/**
 * The app's own definitions, beside the cabinet and CDN modules that App.onCreate loads with it:
 * the preference managers and the connection manager (objects), the managers and services, and a
 * view model for every screen and dialog that asks Koin for one. The cabinet's use cases live in
 * the scope of a cabinet connection; the view models that need them take them from the primary
 * connection's scope.
 */
fun getApplicationModule(): Module = module {
    single { GlobalPreferenceManager }
    single { MiscGlobalPreferenceManager }
    single { SecurityGlobalPreferenceManager }
    single { TradeGlobalPreferenceManager }
    single { MultiConnectionManager }
    single { WidgetSettingsManager.manager }
    single { ApplicationLifecycleObserver() }
    // Created with Koin, before the launcher activity, so that it sees every activity's lifecycle
    single(createdAtStart = true) { ActivitiesLifecycleHandler(get(), get(), get(), get()) }
    single { TTAccountsManagerDefinition().invoke(this, it) }
    single { TTAccountsCabinetBackupManagerDefinition().invoke(this, it) }
    single { VibrationServiceDefinition().invoke(this, it) }
    factory<HtmlArticlesReader> { HtmlArticlesReaderDefinition().invoke(this, it) }

    viewModelOf<LogonActivityViewModel>(LogonActivityViewModelDefinition()::invoke)
    viewModelOf<StartScreenViewModel>(StartScreenViewModelDefinition()::invoke)
    viewModelOf<AgreementsViewModel>(AgreementsViewModelDefinition()::invoke)
    viewModelOf<IntroViewModel>(IntroViewModelDefinition()::invoke)
    viewModelOf<AccountsViewModel>(AccountsViewModelDefinition()::invoke)
    viewModelOf<LogInToViewModel>(LogInToViewModelDefinition()::invoke)
    viewModelOf<LanguageViewModel>(LanguageViewModelDefinition()::invoke)
    viewModelOf<JournalViewModel>(JournalViewModelDefinition()::invoke)
    viewModelOf<AboutViewModel>(AboutViewModelCreator()::invoke)
    viewModelOf<AppInfoViewModel>(AppInfoViewModelDefinition()::invoke)
    viewModelOf<AboutLicenseAgreementViewModel>(AboutLicenseAgreementViewModelDefinition()::invoke)
    viewModelOf<ContactUsViewModel>(ContactUsViewModelDefinition()::invoke)
    viewModelOf<RatingsViewModel>(RatingsViewModelDefinition()::invoke)
    viewModelOf<ReleaseNotesViewModel>(ReleaseNotesViewModelDefinition()::invoke)
    viewModelOf<HelpViewModel>(HelpViewModelDefinition()::invoke)
    viewModelOf<ICantFindQrViewModel>(CantFindQrViewModelDefinition()::invoke)
    viewModelOf<ChooseBrokerViewModel>(ChooseBrokerViewModelDefinition()::invoke)
    viewModelOf<ChooseTTServerViewModel>(ChooseTTServerViewModelDefinition()::invoke)
    viewModelOf<WebViewViewModel>(WebViewViewModelDefinition()::invoke)
    viewModelOf<PasscodeActivityViewModel>(PasscodeActivityViewModelDefinition()::invoke)
    viewModelOf<AlertBottomDialogViewModel>(AlertBottomDialogViewModelDefinition()::invoke)
    viewModelOf<BottomMenuDialogViewModel>(BottomMenuDialogViewModelDefinition()::invoke)
    viewModelOf<MultiSelectDialogViewModel>(MultiSelectDialogViewModelDefinition()::invoke)
    viewModelOf<TTAccountsContextMenuDialogViewModel>(TTAccountsContextMenuDialogViewModelDefinition()::invoke)

    // view models that take the parameters their fragments pass (parametersOf)
    viewModel { (params: PasscodeDialogRoute.Params) ->
        PasscodeViewModel(params, get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { (inputType: InputBottomDialogRoute.InputType) -> InputBottomDialogViewModel(inputType) }
    viewModel { (params: TTSConnection2faByCodeRoute.Parameters) -> TfaByCodeViewModel(params, get()) }
    viewModel { (chooseCabinetApi: Boolean) -> BrokersServersViewModel(chooseCabinetApi, get(), get()) }
    viewModel { (isCreateNewAccount: Boolean) -> SignInFlowViewModel(isCreateNewAccount) }
    viewModel { (brandCode: String, parameters: TTAccountShareQrCodeRoute.Parameters) ->
        TTAccountShareQrCodeViewModel(brandCode, parameters)
    }
    viewModel { (accounts: AccountsCommonInterface) -> QuameLioTabViewModel(accounts) }
    viewModel { (accounts: AccountsCommonInterface) -> EWalletTabViewModel(accounts, get()) }
    viewModel { (logInTo: LogInToCommonInterface) -> LogInByPasswordTabViewModel(logInTo, get(), get()) }
    viewModel { (logInTo: LogInToCommonInterface) -> LogInByQrTabViewModel(logInTo, get()) }
    viewModel { (params: WebViewModificationTTViewModel.Params) ->
        WebViewModificationTTViewModel(params, cabinetScopeOrNull()?.getOrNull(), get(), get())
    }
    viewModel { (params: WebViewDeletionTTViewModel.Params) ->
        WebViewDeletionTTViewModel(params, cabinetScopeOrNull()?.getOrNull(), get())
    }

    // view models of the signed-in cabinet: its use cases come from the primary connection's scope
    viewModel { EWalletInfoViewModel(cabinetScope().get()) }
    viewModel { EWalletInfoProfileTabViewModel(cabinetScope().get()) }
    viewModel { EWalletInfoDetailsTabViewModel(cabinetScope().get()) }
    viewModel { CreateNewAccountViewModel(cabinetScope().get(), cabinetScope().get(), get(), get()) }
    viewModel { (params: AgreementsNewAccountRoute.Params) -> AgreementsNewAccountViewModel(params, cabinetScope().get()) }
    viewModel { (result: ResultCreateAccountRoute.ParamsResultCreate) -> ResultCreateAccountViewModel(result) }
}

/**
 * Registers a view model under its own class from a definition (the *Definition classes of this
 * package) that returns it as a ViewModel.
 */
private inline fun <reified T : ViewModel> Module.viewModelOf(noinline definition: (Scope, ParametersHolder) -> ViewModel) =
    viewModel { definition(this, it) as T }

private fun Scope.cabinetScope(): Scope = get<CabinetConnectionManager>().primaryCabinetConnectionKoinScope

private fun Scope.cabinetScopeOrNull(): Scope? = get<CabinetConnectionManager>().primaryCabinetConnectionKoinScopeOrNull
