/*
 * Builds the account-management web link for one TT account and hands password and name changes
 * from that page back to local storage. On creation the ViewModel launches generateAmsUrl, which
 * may fetch an access token, builds the link and emits it through amsLinkParamsFlow. While that
 * runs, loadingDataFlagFlow is non-zero. passwordChanged and nameChanged each launch their own
 * coroutine on viewModelScope, so they are cancelled with the ViewModel.
 */
package quamelio.terminal5.app.screens.modificationtt

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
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
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.models.TTAccountState
import timber.log.Timber

class WebViewModificationTTViewModel(
    private val params: Params,
    private val authenticateUseCase: AuthenticateUseCase?,
    private val ttAccountsManager: TTAccountsManager,
    private val multiConnManager: MultiConnectionManager,
) : BaseMvvmViewModel() {

    var exitRequested = false

    /**
     * Counter of pending loads starting at 0, raised before the link is built and lowered after it
     * is emitted, so a value above 0 means the link is still on its way.
     */
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    /**
     * Created without replay, so a link is only seen by collectors active when it is emitted; the
     * single emit is routed through emitWhenViewResumed.
     */
    private val _amsLinkParamsFlow = MutableSharedFlow<TTServersConfiguration.AmsLink>()
    val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()
    val amsLinkParamsFlow: SharedFlow<TTServersConfiguration.AmsLink> = _amsLinkParamsFlow.asSharedFlow()

    /**
     * Runs once per ViewModel instance, so the link and any token request are not repeated while
     * the same instance is reused.
     */
    init {
        generateAmsUrl()
    }

    fun passwordChanged(
        password: String,
    ): Job = viewModelScope.launch {
        ttAccountsManager.setNewPassword(params.ttAccountState.ttAccountInfo, password)
        // Runs only after setNewPassword returns, so the stored account and the live connection
        // get the same password in that order.
        multiConnManager.updatePassword(
            params.ttAccountState.login,
            params.ttAccountState.ttsAddress,
            password
        )
    }

    fun nameChanged(
        name: String,
    ): Job = viewModelScope.launch {
        ttAccountsManager.setUserName(params.ttAccountState.ttAccountInfo, name)
    }

    // Access token is requested only for cabinet accounts with a main number
    private fun generateAmsUrl(): Job = viewModelScope.launch {
        _loadingDataFlagFlow.inc()
        // Any exception from the token request is logged and turned into a failed result, so the
        // link is still built.
        val result = runCatching {
            if (params.ttAccountState.ttAccountInfo.accountApiType != AccountApiType.CABINET
                || params.ttAccountState.cabinetMainNumber.isNullOrBlank()
            ) {
                null
            } else {
                // Yields null when the use case is absent, no token comes back, or the token is
                // blank; for example, a token of "  " becomes null.
                authenticateUseCase?.getTradingAccountAccessToken(
                    params.ttAccountState.cabinetTTAccountNumber
                )?.accessToken?.takeIf { it.isNotBlank() }
            }
        }.onFailure(Timber::e)

        // A null or failed token becomes an empty string here, so non-cabinet accounts get a link
        // with an empty token.
        val amsActionLink = params.ttAccountState.getAmsActionLink(
            params.appId,
            params.lang,
            params.isDarkTheme,
            result.getOrNull().orEmpty(),
            TTServersConfiguration.AmsAction.AccountManagement
        )

        _amsLinkParamsFlow.emitWhenViewResumed(amsActionLink)
        // Lowered only after the emit call returns, so the loading flag stays raised until the
        // link has been passed on.
        _loadingDataFlagFlow.dec()
    }

    data class Params(
        val appId: String,
        val lang: String,
        val isDarkTheme: Boolean,
        val ttAccountState: TTAccountState,
    )
}
