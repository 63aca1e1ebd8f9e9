/*
 * Checks a value typed or pasted into a bottom input dialog against the rule chosen by inputType,
 * and reports the verdict on one of two flows that replay their latest value. verifyValue runs the
 * check off the main thread and routes the result by its isFromClip flag, while dialogResult holds
 * the answer the dialog settles on.
 */
package quamelio.terminal5.app.dialogs.input

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import quamelio.terminal5.app.navgraph.InputBottomDialogRoute
import quamelio.terminal5.data.ttexternalcreds.TtsExternalCreds

class InputBottomDialogViewModel(
    val inputType: InputBottomDialogRoute.InputType
) : BaseMvvmDialogViewModel() {

    /**
     * replay = 1 lets a collector that subscribes after a check still receive the latest verdict.
     */
    private val _isValueValidFlow = MutableSharedFlow<Boolean>(replay = 1)
    private val _isClipValueValidFlow = MutableSharedFlow<Boolean>(replay = 1)

    val isValueValidFlow: SharedFlow<Boolean> = _isValueValidFlow.asSharedFlow()
    val isClipValueValidFlow: SharedFlow<Boolean> = _isClipValueValidFlow.asSharedFlow()

    // Only the first assigned result is kept
    var dialogResult: String? = null
        set(value) {
            // Assigning null while the slot is empty leaves it open, so the first non-null value
            // wins.
            if (field == null) {
                field = value
            }
        }

    fun verifyValue(value: String, isFromClip: Boolean = false): Job = viewModelScope.launch(Dispatchers.Default) {
        val isValueValid: Boolean = when (inputType) {
            InputBottomDialogRoute.InputType.Text -> true
            InputBottomDialogRoute.InputType.NotEmpty -> value.isNotBlank()
            // Both credential types accept a value that passes either checker, so a value valid
            // only for TtsExternalCreds still counts for ExternalCredsOfEWallet.
            InputBottomDialogRoute.InputType.ExternalCredsOfEWallet,
            InputBottomDialogRoute.InputType.ExternalCredsOfTT ->
                CabinetConnectionManager.checkExternalCreds(value) || TtsExternalCreds.checkCreds(value)
        }

        if(isFromClip) {
            _isClipValueValidFlow.emitWhenViewResumed(isValueValid)
        } else {
            _isValueValidFlow.emitWhenViewResumed(isValueValid)
        }
    }
}
