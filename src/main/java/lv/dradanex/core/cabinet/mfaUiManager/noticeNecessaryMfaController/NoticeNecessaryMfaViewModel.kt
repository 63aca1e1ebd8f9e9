/*
 * Holds the identity list for the dialog and a result flow it collects: false when the MFA session
 * closes, or whatever popBackAction passes.
 */
package lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiViewController
import lv.dradanex.core.common.utils.collectIn

class NoticeNecessaryMfaViewModel(
    internal val mfaIdentities: List<MfaIdentityType.Type>?,
    mfaController: MfaUiViewController
) : BaseMvvmDialogViewModel(){

    /**
     * Set by the fragment from the first result and kept here so it survives fragment recreation.
     */
    internal var dismissResult: Boolean? = null

    /**
     * replay = 1 lets the dialog, which collects only while resumed, still get a value emitted
     * while it was paused.
     */
    private val _result = MutableSharedFlow<Boolean>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    internal val result: SharedFlow<Boolean> = _result.asSharedFlow()

    init {
        // Only a closed session yields a result; a true value from the flow is ignored.
        mfaController.isMfaSessionOpenedFlow.collectIn(viewModelScope) {
            if (!it)
                _result.emit(false)
        }
    }

    fun popBackAction(doRunUserAction: Boolean) {
        viewModelScope.launch {
            _result.emit(doRunUserAction)
        }
    }
}
