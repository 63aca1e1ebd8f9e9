/*
 * View model for a dialog that asks for a six-character two-factor code on a connection looked up
 * by login and address. Init watches that connection's events: reject, logout and offline send
 * Canceled on the result flow, Success2FA sends Success, and a missing connection sends Failed at
 * once. The view passes each edit through setEnteredCode, which keeps the send flag and error flag
 * in step, and then calls verifyCode to check the code on the connection. Loading is a counter, so
 * overlapping verifications keep it above zero until each one has finished.
 */
package quamelio.terminal5.app.dialogs.tts2fa

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import lv.dradanex.core.common.utils.collectIn
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute
import quamelio.terminal5.tts.TtsEvents

class TfaByCodeViewModel(
    params: TTSConnection2faByCodeRoute.Parameters,
    multiConnManager: MultiConnectionManager
) : BaseMvvmDialogViewModel() {

    companion object{
        /**
         * Length a code must reach before sending is enabled; verifyCode also clears a rejected
         * code only when it is this long.
         */
        const val SYMBOLS_IN_PIN_VIEW = 6
    }

    internal var dismissResult: TTSConnection2faByCodeRoute.DialogEvent? = null
    /**
     * Null when the manager has no connection for this login and address, in which case init sends
     * Failed and verifyCode returns without a call.
     */
    private  var connectionObject: ConnectionObject? =  multiConnManager.getConnection(params.accountLogin, params.ttsAddress)

    // countOfLoadingFlags > 0 -> true
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    val loadingDataFlagFlow = _loadingDataFlagFlow.asStateFlow()

    private val _enteredCode = MutableStateFlow("")
    val enteredCode = _enteredCode.asStateFlow()

    private val _isSendEnabled = MutableStateFlow(false)
    val isSendEnabled = _isSendEnabled.asStateFlow()

    private val _errorVerification = MutableStateFlow(false)
    val errorVerification = _errorVerification.asStateFlow()

    /**
     * replay = 1 hands the latest dialog event to a collector that subscribes after it was sent;
     * with a slow collector, DROP_LATEST drops the newer event instead of suspending the sender.
     */
    private val _result = MutableSharedFlow<TTSConnection2faByCodeRoute.DialogEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    val result: SharedFlow<TTSConnection2faByCodeRoute.DialogEvent> = _result.asSharedFlow()

    init {
            if (connectionObject != null) {
               connectionObject!!.connectEvents.collectIn(viewModelScope) { event ->
                when (event) {
                    // These states leave the dialog open and change nothing.
                    TtsEvents.TtsConnect.Request2FA, TtsEvents.TtsConnect.Connecting, TtsEvents.TtsConnect.Error2FA -> {

                    }

                    is TtsEvents.TtsConnect.Reject, is TtsEvents.TtsConnect.Logout, TtsEvents.TtsConnect.Offline -> {
                        _result.emitWhenViewResumed(TTSConnection2faByCodeRoute.DialogEvent.Canceled)
                    }

                    TtsEvents.TtsConnect.Success2FA -> {
                        _result.emitWhenViewResumed(TTSConnection2faByCodeRoute.DialogEvent.Success)
                    }

                    is TtsEvents.TtsConnect.WrongCredentials -> {

                    }

                    is TtsEvents.TtsConnect.MustChangePassword -> {

                    }
                }
            }
        } else {
            viewModelScope.launch {
                _result.emit(TTSConnection2faByCodeRoute.DialogEvent.Failed)
            }
        }

    }

    fun getDismissResult() : TTSConnection2faByCodeRoute.DialogEvent? =dismissResult

    fun setDismissResult(dismissResult: TTSConnection2faByCodeRoute.DialogEvent?){
        this.dismissResult = dismissResult
    }

    fun verifyCode(): Job = viewModelScope.launch {
        _loadingDataFlagFlow.inc()
        // The counter is lowered here as well, so an early return still brings it back to its
        // previous value.
        val connection = connectionObject ?: kotlin.run {
            _loadingDataFlagFlow.dec()
            return@launch
        }

        val isCodeValid = connection.verifyAuthCode(_enteredCode.value)
        if (isCodeValid) {
            _result.emitWhenViewResumed(TTSConnection2faByCodeRoute.DialogEvent.Success)
        } else {
            setErrorMessage()
            // A rejected full-length code is cleared so the user starts again, while shorter input
            // is kept.
            if (enteredCode.value.isNotBlank() && enteredCode.value.length == SYMBOLS_IN_PIN_VIEW) {
                setEnteredCode("")
            }
        }

        _loadingDataFlagFlow.dec()
    }

    fun setEnteredCode(code: String) {
        // reset errorVerification
        if (_errorVerification.value && code.isNotBlank() && _enteredCode.value != code) {
            _errorVerification.value = false
        }

        _enteredCode.value = code
        // For example, "12345" disables sending and "123456" enables it.
        _isSendEnabled.value = code.length == SYMBOLS_IN_PIN_VIEW
    }

    fun popBackAction() {
        viewModelScope.launch {
            _result.emitWhenViewResumed(TTSConnection2faByCodeRoute.DialogEvent.Canceled)
        }
    }

    private fun setErrorMessage() {
        _errorVerification.value = true
        // Sending stays off until setEnteredCode receives a code of full length again.
        _isSendEnabled.value = false
    }
}
