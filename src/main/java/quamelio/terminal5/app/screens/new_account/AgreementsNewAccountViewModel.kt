/*
 * Creates a trading account from the route's parameters and tells the screen how it went. The
 * agreements list is passed through unchanged from the route. doCreateAccount raises the progress
 * counter, calls the use case, then either emits the navigation parameters for the result screen
 * or emits a parsed error. It then lowers the counter.
 */
package quamelio.terminal5.app.screens.new_account

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCase
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal5.app.navgraph.AgreementsNewAccountRoute
import quamelio.terminal5.app.navgraph.ResultCreateAccountRoute
import quamelio.terminal5.util.parseError

class AgreementsNewAccountViewModel(
    private val params: AgreementsNewAccountRoute.Params,
    private val ttAccountsUseCase: TTAccountsUseCase,
) : BaseMvvmViewModel() {

    /**
     * Count of create requests still in flight. It is raised before the call and lowered after it
     * on both outcomes, so two quick taps go 0→1→2 and then back to 0.
     */
    private val _onProgress = MutableStateFlow(0)
    val onProgressFlow: StateFlow<Int> = _onProgress.asStateFlow()

    private val _urlsTtAccountAgreementFlow = MutableStateFlow(params.listAgreements)
    val urlsTtAccountAgreementFlow: StateFlow<List<TtAccountAgreement>> = _urlsTtAccountAgreementFlow.asStateFlow()

    private val _doOpenResult = MutableSharedFlow<ResultCreateAccountRoute.ParamsResultCreate>()
    val doOpenResult: SharedFlow<ResultCreateAccountRoute.ParamsResultCreate> = _doOpenResult.asSharedFlow()

    /**
     * Typed Any because it carries whatever parseError returns, not the raw Throwable.
     */
    private val _exceptionFlow = MutableSharedFlow<Any>()
    val exceptionFlow: SharedFlow<Any> = _exceptionFlow.asSharedFlow()

    fun doCreateAccount(): Job = viewModelScope.launch {
        // runCatching turns an exception from the counter step or the use case into the failure
        // branch, so the counter is always lowered afterwards.
        runCatching {
            _onProgress.inc()
            ttAccountsUseCase.createTTAccount(params.createParams)
        }.onSuccess { createdTTAccount ->
            _doOpenResult.subscriptionCount.first { it > 0 }
            _doOpenResult.emit(
                ResultCreateAccountRoute.ParamsResultCreate(
                    params = params.createParams,
                    result = createdTTAccount,
                    cabinetMainAccountNumber = params.cabinetMainAccountNumber
                )
            )
        }.onFailure { e -> _exceptionFlow.emitWhenViewResumed(e.parseError()) }
        _onProgress.dec()
    }

}
