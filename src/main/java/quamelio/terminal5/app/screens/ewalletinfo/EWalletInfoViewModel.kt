/*
 * Loads the user account through the use case and reports progress as a counter of running loads,
 * plus failures as a stream of parsed errors for the fragment.
 */
package quamelio.terminal5.app.screens.ewalletinfo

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
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal5.util.parseError

class EWalletInfoViewModel(
    private val userAccountUseCase: UserAccountUseCase
) : BaseMvvmViewModel() {

    // Number of loads in progress; the progress bar is shown while it is above zero
    private val _loadingDataFlagFlow = MutableStateFlow(0)

    /**
     * No replay or buffer, so an error emitted while nothing collects is not kept.
     */
    private val _exceptionFlow = MutableSharedFlow<Any>()

    val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()

    val exceptionFlow: SharedFlow<Any> = _exceptionFlow.asSharedFlow()

    /**
     * The account result is discarded; only the counter and error stream change.
     */
    fun updateAccountInfo(forceUpdate: Boolean = false): Job = viewModelScope.launch {
        _loadingDataFlagFlow.inc()
        runCatching { userAccountUseCase.getUserAccount(forceUpdate) }.onFailure {
            _exceptionFlow.emitWhenViewResumed(it.parseError())
        }
        // Runs after success and failure alike; a swipe during a resume load goes 0, 1, 2, 1, 0.
        _loadingDataFlagFlow.dec()
    }

}
