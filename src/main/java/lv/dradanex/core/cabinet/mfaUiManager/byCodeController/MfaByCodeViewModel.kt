/*
 * View model for a dialog that verifies a multi-factor code typed by the user. It exposes state
 * flows for loading, the typed code, the error text, the remaining attempts, the resend countdown
 * and the action button. Setup reads the identity, may request a code at once, and watches the MFA
 * session. sendCode asks for a code, maps failures to error keys and starts the resend countdown.
 * setEnteredCode decides whether Submit is enabled; verifyCode either closes the dialog or checks
 * the code, using up one attempt on each failure. Every outcome (success, failure or cancel)
 * reaches the dialog through result.
 */
package lv.dradanex.core.cabinet.mfaUiManager.byCodeController

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import lv.dradanex.core.cabinet.models.errors.ApiError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiViewController
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiViewVerificationByCodeController
import lv.dradanex.core.cabinet.repositories.models.common.mfa.MfaControllerResult
import lv.dradanex.core.cabinet.repositories.models.common.mfa.SendCodeViaEmailOrSmsResult
import lv.dradanex.core.common.utils.collectIn
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc

class MfaByCodeViewModel(
    private val mfaIdentity: MfaIdentityType?,
    numberOfTrying: Int?,
    mfaController: MfaUiViewController,
    private val mfaVerifyCodeController: MfaUiViewVerificationByCodeController,
) : BaseMvvmDialogViewModel() {

    companion object {
        /**
         * Used when no attempt count is passed in.
         */
        private const val DEFAULT_COUNTER_RESULTS = 5
        private const val DEFAULT_NUMBER_SYMBOLS = 4

        /**
         * A single space rather than the empty NO_ERROR_MESSAGE, so an unmapped failure still
         * counts as an error: isThereErrorMessage is true and setErrorMessage disables Submit.
         */
        const val EMPTY_ERROR_MESSAGE = " "
        const val REQUEST_TIMEOUT = "REQUEST_TIMEOUT"
        const val NO_INTERNET_CONNECTION = "NO_INTERNET_CONNECTION"
        const val MULTI_FACTOR_STATE_EXPIRED = "MULTI_FACTOR_STATE_EXPIRED"
        const val MESSAGING_SERVICE_ERROR = "MESSAGING_SERVICE_ERROR"
        const val NO_ERROR_MESSAGE = ""
        const val VALIDATION_ERROR_MESSAGE = "VALIDATION_ERROR_MESSAGE"
    }

    data class MfaDescription(
        val type: MfaIdentityType.Type = MfaIdentityType.Type.Unknown,
        val contact: String = ""
    )

    /**
     * verifyCode branches on this: Close dismisses the dialog as cancelled, while Submit sends the
     * code, and its flag tells the dialog whether the button can be pressed.
     */
    sealed class ButtonState {
        class Close(val isEnabled: Boolean = true) : ButtonState()
        class Submit(val isEnabled: Boolean) : ButtonState()
    }

    /**
     * Held as a count, not a flag: each operation raises it once and lowers it once on every
     * return path, so one operation finishing does not clear the loading state of another that
     * overlaps it.
     */
    private val _loadingDataFlagFlow = MutableStateFlow(0)
    private val _enteredCode = MutableStateFlow("")
    private val _errorCounterMessage = MutableStateFlow<Int?>(null)
    private val _timeCounter = MutableStateFlow(0L)
    private val _isResendEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val _isSendButtonState = MutableStateFlow<ButtonState>(ButtonState.Submit(false))
    private val _errorMessage = MutableStateFlow(NO_ERROR_MESSAGE)
    /**
     * replay = 1 lets a collector that subscribes late still get the last outcome, and DROP_LATEST
     * means emit never suspends.
     */
    private val _result = MutableSharedFlow<MfaControllerResult.Code>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    private val _numberSymbols = MutableStateFlow(DEFAULT_NUMBER_SYMBOLS)
    private val _mfaDescription: MutableStateFlow<MfaDescription> = MutableStateFlow(MfaDescription())

    /**
     * Attempts left. doVerifyCode lowers it on each failed check.
     */
    private var counterResult = numberOfTrying ?: DEFAULT_COUNTER_RESULTS

    internal val loadingDataFlagFlow: StateFlow<Int> = _loadingDataFlagFlow.asStateFlow()
    internal val enteredCode = _enteredCode.asStateFlow()
    internal val errorCounterMessage = _errorCounterMessage.asStateFlow()
    internal val timeCounter: StateFlow<Long> = _timeCounter.asStateFlow()
    internal val isResendEnabled: StateFlow<Boolean> = _isResendEnabled.asStateFlow()
    internal val isSendButtonState: StateFlow<ButtonState> = _isSendButtonState.asStateFlow()
    internal val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()
    internal val result: SharedFlow<MfaControllerResult.Code> = _result.asSharedFlow()
    internal val mfaDescription: StateFlow<MfaDescription> = _mfaDescription.asStateFlow()
    val numberSymbols: StateFlow<Int> = _numberSymbols.asStateFlow()
    internal var dismissResult: MfaControllerResult.Code? = null


    /**
     * With a null identity all three flags are false, so no code is requested and only a non-empty
     * code of exactly numberSymbols characters enables Submit.
     */
    val isUnlimitedLengthCode: Boolean = mfaIdentity?.isUnlimitedLengthCode() ?: false
    val isNeedHideCode: Boolean = mfaIdentity?.type?.needHideCode ?: false
    val needRequestCode: Boolean = mfaIdentity?.type?.needRequestCode ?: false

    /**
     * needRequestCode is declared above this block, so it is already set when sendCode reads it
     * here. If it were declared later, it would still be false and the request would be skipped.
     */
    init {

        if (mfaIdentity != null) {
            _mfaDescription.value = MfaDescription(
                type = mfaIdentity.type,
                contact = ""
            )
            // An explicit length from the identity takes priority over the type's default. A later
            // successful sendCode replaces it with the length the server reports.
            val numSymbols = mfaIdentity.lengthOfCode ?: mfaIdentity.type.defLengthOfCode
            _numberSymbols.value = numSymbols

            if (mfaIdentity.type.needRequestCode) {
                sendCode()
            }
        } else {
            // Without an identity there is nothing to verify, so the dialog is told at once that
            // verification failed.
            viewModelScope.launch {
                _result.emit(MfaControllerResult.Code(result = MfaControllerResult.Type.Failed))
            }
        }

        // A closed MFA session ends the dialog with Failed, whatever step it is in.
        mfaController.isMfaSessionOpenedFlow.collectIn(viewModelScope) {
            if (!it) {
                _result.emit(MfaControllerResult.Code(result = MfaControllerResult.Type.Failed))
            }
        }
    }

    val isThereErrorMessage get() = _errorMessage.value.isNotEmpty()

    fun sendCode() = viewModelScope.launch {
        // No request is made while the countdown is running or when the type needs no requested
        // code.
        if (!needRequestCode || !isResendEnabled.value) return@launch

        _loadingDataFlagFlow.inc()
        val res = mfaVerifyCodeController.resendCode()
        // NONE with no exception is not a success. It falls through to the else branch and shows
        // EMPTY_ERROR_MESSAGE.
        if (res != SendCodeViaEmailOrSmsResult.NONE && res.exception == null) {
            _mfaDescription.value = MfaDescription(
                type = mfaIdentity?.type ?: MfaIdentityType.Type.Unknown,
                contact = res.maskedContact
            )
            _numberSymbols.value = res.length
            permitRequestToSendCode(res.resendInMs)
            _loadingDataFlagFlow.dec()
            return@launch
        }
        // setErrorMessage runs first in every branch because it resets the button to
        // Submit(false). Where the button must become Close, that assignment has to follow it, or
        // it would be overwritten.
        when (val exception = res.exception) {
            is CabinetException.ApiException.RequestTimeOutException -> {
                setErrorMessage(REQUEST_TIMEOUT)
                _isSendButtonState.value = ButtonState.Close()
            }

            is CabinetException.ApiException.InternetNotAvailableException -> {
                setErrorMessage(NO_INTERNET_CONNECTION)
            }

            is CabinetException.ApiException.HttpException -> {
                if (ApiError.anyInnerError(
                        exception.error,
                        InnerError.Code.MultiFactorStateExpired
                    )
                ) {
                    setErrorMessage(MULTI_FACTOR_STATE_EXPIRED)
                    _isSendButtonState.value = ButtonState.Close()
                    // An expired MFA state also blocks resending, and the check after this when
                    // keeps that block in place.
                    _isResendEnabled.emit(false)
                } else if (exception.error.code == ApiError.Code.MessagingServiceError) {
                    setErrorMessage(MESSAGING_SERVICE_ERROR)
                    _isSendButtonState.value = ButtonState.Close()
                } else {
                    // Prefers the first inner error's text and falls back to the top-level
                    // message.
                    val mess =
                        exception.error.innerErrors.firstOrNull()?.message
                            ?: exception.error.message
                    setErrorMessage(mess)
                }
            }

            else -> setErrorMessage(EMPTY_ERROR_MESSAGE)
        }
        // Re-enables resend after any failure except an expired state.
        if (_errorMessage.value != MULTI_FACTOR_STATE_EXPIRED) _isResendEnabled.emit(true)
        _loadingDataFlagFlow.dec()
    }

    fun verifyCode() = viewModelScope.launch {
        when (_isSendButtonState.value) {
            is ButtonState.Close -> {
                popBackAction()
            }

            is ButtonState.Submit -> {
                doVerifyCode()
            }
        }
    }

    /**
     * Sends the typed code, not a stored copy. On success that same code goes out with the result.
     */
    private suspend fun doVerifyCode() {
        _loadingDataFlagFlow.inc()
        val res = mfaVerifyCodeController.verifyByCode(_enteredCode.value)
        if (res.exception == null) {
            _result.emit(
                MfaControllerResult.Code(
                    result = MfaControllerResult.Type.Success,
                    code = _enteredCode.value
                )
            )
            _loadingDataFlagFlow.dec()
            return
        }
        // Unlike sendCode, a messaging service error here keeps the Submit button rather than
        // switching to Close.
        when (val exception = res.exception) {
            is CabinetException.ApiException.RequestTimeOutException -> {
                setErrorMessage(REQUEST_TIMEOUT)
                _isSendButtonState.value = ButtonState.Close()
            }

            is CabinetException.ApiException.InternetNotAvailableException -> {
                setErrorMessage(NO_INTERNET_CONNECTION)
            }

            is CabinetException.ApiException.HttpException -> {
                if (ApiError.anyInnerError(
                        exception.error,
                        InnerError.Code.MultiFactorStateExpired
                    )
                ) {
                    setErrorMessage(MULTI_FACTOR_STATE_EXPIRED)
                    _isSendButtonState.value = ButtonState.Close()
                    _isResendEnabled.emit(false)
                } else if (exception.error.code == ApiError.Code.MessagingServiceError) {
                    setErrorMessage(MESSAGING_SERVICE_ERROR)
                } else if (ApiError.anyInnerError(
                        exception.error,
                        InnerError.Code.ValidationFailed
                    )
                ) {
                    // A ValidationFailed inner error shows the server's own message. Any other
                    // HTTP error shows the generic validation key.
                    setErrorMessage(exception.error.message)
                } else {
                    setErrorMessage(VALIDATION_ERROR_MESSAGE)
                }
            }

            else -> setErrorMessage(EMPTY_ERROR_MESSAGE)
        }
        // Once the attempts are used up, later failures only show their error: the counter stays
        // at zero and Failed is not sent again.
        if (counterResult <= 0) {
            _loadingDataFlagFlow.dec()
            return
        }

        // Every failure, network errors included, uses up an attempt. For example, with
        // numberOfTrying = 3, three failures emit 2, 1 and 0, and the third also sends Failed.
        counterResult--
        _errorCounterMessage.emit(counterResult)
        if (counterResult == 0) {
            _result.emit(MfaControllerResult.Code(result = MfaControllerResult.Type.Failed))
        }
        _loadingDataFlagFlow.dec()
    }

    fun setEnteredCode(code: String) {
        // The error is cleared only when the text actually changes, so setting the same value
        // again keeps the message visible.
        if (_errorMessage.value != NO_ERROR_MESSAGE && _enteredCode.value != code) {
            _errorMessage.value = NO_ERROR_MESSAGE
        }
        _enteredCode.value = code
        // && binds tighter than ||. With numberSymbols = 4, "123" gives false and "1234" gives
        // true. For unlimited-length codes, "1" already gives true.
        val codeEquals = isUnlimitedLengthCode && code.isNotEmpty() || code.length == _numberSymbols.value
        // This always replaces the state with Submit, so typing after a timeout turns a Close
        // button back into Submit.
        _isSendButtonState.value = ButtonState.Submit(codeEquals)
    }

    fun popBackAction() {
        viewModelScope.launch {
            _result.emit(MfaControllerResult.Code(result = MfaControllerResult.Type.Canceled))
        }
    }

    private suspend fun setErrorMessage(message: String) {
        _errorMessage.emit(message)
        // Any non-empty message, including EMPTY_ERROR_MESSAGE, disables Submit. Clearing the
        // message leaves the button as it is.
        if (_errorMessage.value != NO_ERROR_MESSAGE) {
            _isSendButtonState.value = ButtonState.Submit(false)
        }
    }

    private fun permitRequestToSendCode(delayInMs: Long) {
        // The countdown runs in its own coroutine, so sendCode finishes without waiting for it.
        viewModelScope.launch {
            _isResendEnabled.emit(false)
            // Whole seconds are rounded down. 30500 ms shows 30, 29 … 1, one per second, then 0.
            // Anything under 1000 ms skips the loop and re-enables resend straight away.
            for (delay in delayInMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds downTo 1) {
                _timeCounter.emit(delay)
                delay(1.toDuration(DurationUnit.SECONDS))
            }
            _timeCounter.emit(0L)
            _isResendEnabled.emit(true)
        }
    }
}
