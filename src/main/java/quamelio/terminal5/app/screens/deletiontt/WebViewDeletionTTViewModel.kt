/*
 * Builds a link for the delete-account action and lets a web view screen remove the account. At
 * creation it requests an access token, but only for cabinet accounts, builds the link with that
 * token and emits it through a shared flow. A counter flow is raised and lowered around each
 * coroutine job. Removal goes through the accounts manager and then sets an exit flag for the view
 * to observe.
 */
package quamelio.terminal5.app.screens.deletiontt

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.usecases.authenticate.AuthenticateUseCase
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountState
import timber.log.Timber

class WebViewDeletionTTViewModel(
    private val params: Params,
    private val authenticateUseCase: AuthenticateUseCase?,
    private val ttAccountsManager: TTAccountsManager
): BaseMvvmViewModel() {

    //region PUBLIC PROPERTIES
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    /**
     * This is a counter rather than a flag, so the link job and the removal job can overlap and
     * the count stays nonzero until both finish.
     */
    val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()

    private val _amsLinkParamsFlow = MutableSharedFlow<TTServersConfiguration.AmsLink>()
    val amsLinkParamsFlow: SharedFlow<TTServersConfiguration.AmsLink> = _amsLinkParamsFlow.asSharedFlow()
    private val _exitFromWebViewRequestFlow = MutableStateFlow(false)
    val exitFromWebViewRequestFlow: StateFlow<Boolean> = _exitFromWebViewRequestFlow.asStateFlow()

    var exitRequested: Boolean = false
    //endregion

    //region CLASSES
    data class Params(
        val appId: String,
        val lang: String,
        val isDarkTheme: Boolean,
        val ttAccountState: TTAccountState
    )
    //endregion

    init {
        /**
         * Starts link generation at construction, so the link is being built before any view
         * collects.
         */
        generateAmsUrl()
    }

    //region PUBLIC API
    fun removeTTAccount() = viewModelScope.launch {
        _loadingDataFlagFlow.inc()
        ttAccountsManager.removeAccount(params.ttAccountState.ttAccountInfo)
        _loadingDataFlagFlow.dec()
        // Set after the counter is lowered, once removeAccount has returned.
        _exitFromWebViewRequestFlow.value = true
    }
    //endregion

    //region PRIVATE IMPLEMENTATION
    private fun generateAmsUrl() = viewModelScope.launch {
        _loadingDataFlagFlow.inc()
        var accessToken: String? = null

        // Only cabinet accounts with a non-blank main number ask for a token. All other accounts
        // get a link with an empty token.
        if (params.ttAccountState.ttAccountInfo.accountApiType == AccountApiType.CABINET &&
            !params.ttAccountState.cabinetMainNumber.isNullOrBlank()
        ) {
            // A failed token request is logged and the token stays null. The link is then still
            // built, using an empty string.
            runCatching {
                accessToken = authenticateUseCase?.getTradingAccountAccessToken(
                    params.ttAccountState.cabinetTTAccount.accountNumber
                )?.accessToken?.takeIf { it.isNotBlank() }
            }
                .onFailure { Timber.e(it) }
        }

        val amsLink = params.ttAccountState.getAmsActionLink(
            appId = params.appId,
            lang = params.lang,
            isDarkTheme = params.isDarkTheme,
            accessToken = accessToken.orEmpty(),
            action = TTServersConfiguration.AmsAction.DeleteAccount
        )
        // Goes through the base-class helper, because this shared flow has no replay and would
        // drop a value that no collector is there to receive.
        _amsLinkParamsFlow.emitWhenViewResumed(amsLink)

        _loadingDataFlagFlow.dec()
    }
    //endregion
}
