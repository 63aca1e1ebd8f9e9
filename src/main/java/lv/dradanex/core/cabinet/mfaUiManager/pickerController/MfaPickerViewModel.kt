/*
 * Holds the identities offered by the picker and turns every way of closing it into one value on
 * the result flow: a user pick, back navigation, an empty or missing list, or the MFA session
 * reporting closed. The last three all emit Unknown.
 */
package lv.dradanex.core.cabinet.mfaUiManager.pickerController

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

class MfaPickerViewModel(
    private val mfaIdentities: List<MfaIdentityType.Type>?,
    mfaController: MfaUiViewController,
) : BaseMvvmDialogViewModel() {
    internal var dismissResult: MfaIdentityType.Type? = null

    /**
     * Replaying one value lets the fragment, which only collects while resumed, still receive a
     * result emitted earlier.
     */
    private val _result = MutableSharedFlow<MfaIdentityType.Type>(
        1,
        0,
        BufferOverflow.DROP_LATEST,
    )
    internal val result: SharedFlow<MfaIdentityType.Type> = _result.asSharedFlow()

    init {
        // With nothing to pick, the dialog closes with Unknown as soon as it is resumed.
        if (mfaIdentities.isNullOrEmpty())
            viewModelScope.launch { _result.emit(MfaIdentityType.Type.Unknown) }
        mfaController.isMfaSessionOpenedFlow
            .collectIn(viewModelScope) { isOpened ->
                if (!isOpened) {
                    _result.emit(MfaIdentityType.Type.Unknown)
                }
            }
    }

    internal fun getMfaIdentities(): List<MfaIdentityType.Type>? = mfaIdentities

    /**
     * User interaction
     */

    fun setResult(mfaIdentity: MfaIdentityType.Type) {
        viewModelScope.launch {
            _result.emit(mfaIdentity)
        }
    }

    fun popBackAction() {
        viewModelScope.launch {
            _result.emit(MfaIdentityType.Type.Unknown)
        }
    }
}
