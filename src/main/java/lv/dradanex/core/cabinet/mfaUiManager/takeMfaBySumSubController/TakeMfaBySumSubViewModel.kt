/*
 * Merges the user's SumSub choice and MFA session closure into one boolean result stream, which
 * the dialog collects to close itself.
 */
package lv.dradanex.core.cabinet.mfaUiManager.takeMfaBySumSubController

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiViewController
import lv.dradanex.core.common.utils.collectIn

class TakeMfaBySumSubViewModel(mfaController: MfaUiViewController) : BaseMvvmDialogViewModel() {

    /**
     * The one replayed value lets a result emitted before the dialog resumes still reach it, and
     * with a dropping overflow policy emit never suspends.
     */
    private val _result = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)
    internal val result: SharedFlow<Boolean> = _result.asSharedFlow()

    /**
     * The dialog sets this to the first result it collects; if it is still null on destroy, false
     * is reported.
     */
    internal var dismissResult: Boolean? = null

    init {
        // A closed MFA session counts as a declined result
        mfaController.isMfaSessionOpenedFlow.collectIn(viewModelScope) {
            if (!it) _result.emit(false)
        }
    }

    fun popBackAction(isUserAgreeToUseSumSub: Boolean) {
        viewModelScope.launch {
            _result.emit(isUserAgreeToUseSumSub)
        }
    }
}
