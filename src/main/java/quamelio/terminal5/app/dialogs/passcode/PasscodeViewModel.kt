/*
 * Drives a passcode dialog that creates, confirms, changes or checks a numeric passcode and can
 * also unlock the app or reset all stored credentials. Digits come in through addSymbolCode and
 * deleteSymbolCode into the passcode flow, and observeInputCode acts once the entry reaches the
 * configured length, based on the current uiState. Wrong entries raise a persisted attempt
 * counter, which in turn sets a persisted lockout deadline that is counted down in lockedSeconds.
 * Every outcome goes through setResultResponse, which stores responseResult and then signals
 * actionResult. Biometric and reset choices are asked for through one-shot shared flows that the
 * view answers through the public callbacks.
 */
package quamelio.terminal5.app.dialogs.passcode

import androidx.lifecycle.viewModelScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.Result.Correct
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.Result.Created
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.Result.ResetPassCode
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.State.ConfirmPasscode
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.State.CreatePasscode
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.State.UpdatePasscode
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute.State.ValidationPasscode
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler
import quamelio.terminal5.app.screens.AppLockedState
import quamelio.terminal5.helper.getDeviceSHA
import quamelio.terminal5.helper.getSHA
import quamelio.terminal5.manager.TTAccountsManager
import quamelio.terminal5.util.VibrationService
import timber.log.Timber
import kotlin.math.pow
import kotlin.time.Duration.Companion.seconds

class PasscodeViewModel(
    val params: PasscodeDialogRoute.Params,
    private val prefSecurityManager: SecurityGlobalPreferenceManager,
    private val prefGlobalManager: GlobalPreferenceManager,
    private val cabConnManager: CabinetConnectionManager,
    private val ttAccountsManager: TTAccountsManager,
    private val multiConnectionManager: MultiConnectionManager,
    private val vibrationService: VibrationService,
    private val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
) : BaseMvvmDialogViewModel() {

    /**
     * Set only by setResultResponse; observeIsAppLockedState reads it so that an unlock from
     * elsewhere does not overwrite a result that was already chosen.
     */
    var responseResult: PasscodeDialogRoute.Result? = null

    private val _uiState: MutableStateFlow<PasscodeDialogRoute.State>
            = MutableStateFlow(params.state)
    val uiState: StateFlow<PasscodeDialogRoute.State> = _uiState.asStateFlow()

    private val _numberOfCharacters: MutableStateFlow<Int>
            = MutableStateFlow(prefGlobalManager.passCodeLength.value)
    val numberOfCharacters: StateFlow<Int> = _numberOfCharacters.asStateFlow()

    private val _passcode: MutableStateFlow<String> = MutableStateFlow("")
    val passcode: StateFlow<String> = _passcode.asStateFlow()

    /**
     * Seconds left in the current lockout, recomputed from the stored deadline whenever that
     * deadline changes, then lowered by one each second.
     */
    private val _lockedSeconds: MutableStateFlow<Long> = MutableStateFlow(0L)
    val lockedSeconds: StateFlow<Long> = _lockedSeconds.asStateFlow()

    private val _openBiometricDialog = MutableSharedFlow<Boolean>()
    val openBiometricDialog = _openBiometricDialog.asSharedFlow()

    private val _openResetDialog = MutableSharedFlow<Boolean>()
    val openResetDialog = _openResetDialog.asSharedFlow()

    private val _errorState = MutableStateFlow<Int?>(null)
    val errorState: StateFlow<Int?> = _errorState.asStateFlow()

    private val _isEnableReset = MutableStateFlow(false)
    val isEnableReset: StateFlow<Boolean> =  _isEnableReset.asStateFlow()

    private val _isEnableBiometric = MutableStateFlow(false)
    val isEnableBiometric: StateFlow<Boolean> = _isEnableBiometric.asStateFlow()

    private val _openDialogAddBiometric = MutableSharedFlow<Boolean>()
    val openDialogAddBiometric = _openDialogAddBiometric.asSharedFlow()

    private val _openDialogDisconnectAnyway = MutableSharedFlow<Boolean>()
    val openDialogDisconnectAnyway = _openDialogDisconnectAnyway.asSharedFlow()

    private val _actionResult = MutableSharedFlow<Boolean>()
    internal val actionResult : SharedFlow<Boolean> = _actionResult.asSharedFlow()

    /**
     * Seeded from preferences so that the attempt count and the lockout survive the dialog being
     * closed and reopened.
     */
    private val wrongAttempts = MutableStateFlow(prefGlobalManager.passCodeWrongAttempts.value)
    private val passCodeNexTime = MutableStateFlow(prefGlobalManager.passCodeNexTime.value)

    /**
     * Holds the device-bound hash of the first entry in the create step, not the digits, until the
     * confirm step compares against it.
     */
    private var firstCode= ""

    /**
     * checkAndInitState runs before the observers start, so a switch from CreatePasscode to
     * UpdatePasscode is already in place when input is first handled.
     */
    init {
        observeIsAppLockedState()
        checkAndInitState()
        observeInputCode()
        observeWrongAttempts()
        observePassCodeNexTime()
        checkBiometric()
        autoFingerprint()
    }

    private fun observeIsAppLockedState() = viewModelScope.launch {
        if (!params.isLockApp) return@launch
        // Suspends until the lock state reaches Unlocked, for example when the lock is cleared by
        // other means while this dialog is open.
        activitiesLifecycleHandler.appLockedState.firstOrNull { it == AppLockedState.Unlocked }
        if (responseResult == null) {
            setResultResponse(Correct)
        }
    }

    private fun checkAndInitState() {
        // With nothing to validate against, validation succeeds at once.
        if (_uiState.value == ValidationPasscode && !prefSecurityManager.isPasscodeExist()) {
            setResultResponse(Correct)
        }
        // Creating a passcode while one exists becomes a change, which first asks for the current
        // code.
        if(_uiState.value == CreatePasscode && prefSecurityManager.isPasscodeExist()){
            _uiState.value = UpdatePasscode
        }
    }

    private fun observePassCodeNexTime() = viewModelScope.launch {
        // Every deadline is written back to preferences, and each value collected here restarts
        // the countdown. StateFlow conflation means a deadline that arrives during a countdown is
        // handled only after that loop ends.
        passCodeNexTime.collect {
            prefGlobalManager.passCodeNexTime.value = it
            val currentTime = System.currentTimeMillis()
            if (it > currentTime) {
                // Integer division drops the fraction. A deadline 25,400 ms ahead shows as 25
                // seconds.
                var newSec = (it - currentTime) / 1000
                _lockedSeconds.value = newSec
                while (_lockedSeconds.value > 0) {
                    delay(1.seconds)
                    _lockedSeconds.update { it - 1 }
                }
            }
        }

    }

    private fun observeWrongAttempts() = viewModelScope.launch {
        wrongAttempts.collect {
            // The value matches the stored count only when it was just restored from preferences.
            // In that case no error is shown and no new lockout is started, so reopening the
            // dialog does not extend the penalty.
            val equal = (prefGlobalManager.passCodeWrongAttempts.value == it)
            _isEnableReset.value = it > 0
            when (it) {
                0L -> {
                    // A deadline already in the past means the countdown collector starts no
                    // countdown.
                    passCodeNexTime.value = System.currentTimeMillis() - 1
                }
                in 1L..2L -> {
                    if (!equal) {
                        _errorState.value = R.string.ui_incorrect_passcode_message
                    }
                }
                in 3L..Long.MAX_VALUE -> {
                    if (!equal) {
                        val timeout = System.currentTimeMillis() + getDeltaEffortsTime(it)
                        passCodeNexTime.value = timeout
                    }
                }
            }
            // Written after the comparison above, which needs the count that was stored before
            // this one.
            prefGlobalManager.passCodeWrongAttempts.value = it
        }
    }

    // Lockout in milliseconds: 10 s after the third wrong attempt, tripled for each further one
    private fun getDeltaEffortsTime(effort: Long): Long {
        // With 3 wrong attempts the factor is 3^0, which gives 10,000 ms. With 4 attempts it is
        // 30,000 ms, and with 5 it is 90,000 ms.
        return (10 * 3.0.pow((effort - 3).toDouble())).toLong() * 1000
    }


    private fun observeInputCode() = viewModelScope.launch {
        _passcode.collect {
            // The error from the previous round stays visible until the user types the first digit
            // of a new entry.
            if (it.length == 1) {
                _errorState.value = null
            }
            // clearInputCode sets the passcode to an empty string, and that emission is ignored
            // here because its length is 0.
            if (it.length == _numberOfCharacters.value) {
                when (_uiState.value) {
                    CreatePasscode -> {
                        firstCode = it.getDeviceSHA()
                        clearInputCode()
                        _uiState.value = ConfirmPasscode
                    }

                    ConfirmPasscode -> {
                        // The hashes are compared, so the confirm step never needs the first entry
                        // in plain form.
                        if (firstCode == it.getDeviceSHA()) {
                            prefSecurityManager.passCode3.value = firstCode
                            prefSecurityManager.passcodeIsEnabled.value = true
                            prefGlobalManager.passCodeLength.value = _numberOfCharacters.value
                            // The user is offered biometrics only if biometrics are not enabled
                            // yet. isAddBiometric later completes the dialog with Created.
                            if (!prefGlobalManager.passCodeUseBiometric.value) {
                                _openDialogAddBiometric.emitWhenViewResumed(true)
                            } else {
                                setResultResponse(Created)
                            }
                        } else {
                            // On a mismatch the user goes back to the first entry, and firstCode
                            // is replaced on the next full entry.
                            _uiState.value = CreatePasscode
                            clearInputCode()
                            _errorState.value = R.string.ui_incorrect_passcode_confirmation_message
                            vibrationService.vibrateButton(500)
                        }
                    }

                    ValidationPasscode, UpdatePasscode -> {
                        if (isCorrectPasscode(it)) {
                            // Setting the count to 0 makes observeWrongAttempts clear the lockout
                            // deadline and disable reset.
                            wrongAttempts.value = 0L
                            if (_uiState.value == UpdatePasscode) {
                                // Once the old code is verified, the update goes on through the
                                // normal create and confirm steps.
                                _uiState.value = CreatePasscode
                                clearInputCode()
                            } else {
                                // The biometric question is asked only once, and isAddBiometric
                                // records that it was asked.
                                if (!prefGlobalManager.passCodeRequestedUseBiometric.value) {
                                    _openDialogAddBiometric.emitWhenViewResumed(true)
                                } else {
                                    setResultResponse(Correct)
                                }
                            }
                        } else {
                            clearInputCode()
                            vibrationService.vibrateButton(500)
                            // The new count reaches observeWrongAttempts, which from the third
                            // attempt on sets a lockout deadline.
                            wrongAttempts.value++
                        }
                    }
                }
            }
        }
    }

    fun isCorrectPasscode(inputCode: String): Boolean {
        // The current hash is bound to the device. A hash from the legacy scheme, if one is
        // stored, is still accepted once and then replaced.
        if (inputCode.getDeviceSHA() == PasscodeProvider.passcode) {
            return true
        } else if (SecurityGlobalPreferenceManager.passCodeDeprecated.existsAndIsNotBlank() &&
            inputCode.getSHA() == SecurityGlobalPreferenceManager.passCodeDeprecated.value
        ) {
            // Migrate the legacy passcode hash to the device-bound one
            PasscodeProvider.passcode = inputCode.getDeviceSHA()
            SecurityGlobalPreferenceManager.passCodeDeprecated.clear()
            return true
        }
        return false
    }

    private fun clearInputCode() {
        _passcode.value = ""
    }

    private fun setResultResponse(result: PasscodeDialogRoute.Result)  = viewModelScope.launch{
        // Assigned before the emission, so the lock observer already sees a non-null result.
        responseResult = result
        _actionResult.emitWhenViewResumed(true)
        // Only successful validation or a full reset lifts the app lock. Created does not.
        if (params.isLockApp && (result == Correct || result == ResetPassCode)) {
            activitiesLifecycleHandler.setAppIsUnlocked()
        }
    }

    fun addSymbolCode(char: String) = viewModelScope.launch{
        // Reaching the configured length triggers evaluation in observeInputCode.
        _passcode.value = _passcode.value + char
    }

    /**
     * Successful biometrics count as a correct passcode and also clear the wrong-attempt penalty.
     */
    fun goodBiometricAuth() = viewModelScope.launch {
        wrongAttempts.value = 0L
        setResultResponse(Correct)
    }

    /**
     * After a biometric failure the biometric option is switched off for the rest of this dialog.
     */
    fun failBiometricAuth()= viewModelScope.launch {
        _isEnableBiometric.value = false
    }

    fun errorBiometricAuth() = viewModelScope.launch {
        _isEnableBiometric.value = false
    }


    fun deleteSymbolCode() = viewModelScope.launch {
        _passcode.value = _passcode.value.dropLast(1)
    }

    fun useBiometricAuth() = viewModelScope.launch {
        _openBiometricDialog.emitWhenViewResumed(true)
    }

    fun resetCode() = viewModelScope.launch {
        // This first try does not force the disconnect. If it fails, the user is offered the
        // forced disconnect instead, except when the failure is a cancelled MFA step.
        runCatching {
            unbindDeviceAndClearPassword(false)
        }.onFailure {
            if (it !is CabinetException.MfaException.CanceledMfaForApiRequest) {
                _openDialogDisconnectAnyway.emitWhenViewResumed(true)
            }
            Timber.e(it)
        }
    }

    fun disconnectAnyway() = viewModelScope.launch {
        // This path forces the disconnect, and failures here are only logged.
        runCatching {
            unbindDeviceAndClearPassword(true)
        }.onFailure {
            Timber.e(it)
        }
    }

    private suspend fun unbindDeviceAndClearPassword(isForce: Boolean){
        // Connections are closed first. If this throws, the exception goes to the caller before
        // any local password or passcode data is cleared.
        cabConnManager.closeAllCabinetConnections(isForce)
        ttAccountsManager.clearAllStoredPasswords()
        multiConnectionManager.clearAllPasswords(false)
        MultiConnectionManager.terminateConnections()
        prefSecurityManager.passCodeDeprecated.value = ""
        prefSecurityManager.passCode3.value = ""
        prefSecurityManager.passcodeIsEnabled.value = false
        // Both the attempt counter and the deadline are reset, so the lockout and reset state do
        // not carry over to a new passcode.
        wrongAttempts.value = 0L
        passCodeNexTime.value = 0L
        prefGlobalManager.passCodeUseBiometric.value = false
        prefGlobalManager.passCodeRequestedUseBiometric.value = false

        setResultResponse(ResetPassCode)
    }

    /**
     * Stores the user's biometric choice and marks the question as asked. The dialog then
     * completes with Created after confirmation or Correct after validation, and in any other
     * state no result is set.
     */
    fun isAddBiometric(isAddBiometric: Boolean) {
        prefGlobalManager.passCodeUseBiometric.value = isAddBiometric
        prefGlobalManager.passCodeRequestedUseBiometric.value = true
        if (_uiState.value == ConfirmPasscode) {
            setResultResponse(Created)
        } else if (_uiState.value == ValidationPasscode) {
            setResultResponse(Correct)
        }
    }

    private fun autoFingerprint() = viewModelScope.launch {
        // Reads uiState after checkAndInitState, so a validation that already succeeded with no
        // stored passcode still reaches this check on its own state.
        if (prefGlobalManager.passCodeUseBiometric.value
            && uiState.value == ValidationPasscode
        ) {
            _openBiometricDialog.emitWhenViewResumed(true)
        }
    }

    private fun checkBiometric() {
        // Uses the state the dialog was opened with, while biometric failures can later switch
        // this off.
        _isEnableBiometric.value = (prefGlobalManager.passCodeUseBiometric.value
                && params.state == ValidationPasscode)
    }

    fun showDialogResetPasscode() = viewModelScope.launch {
        val cabinetConnection = cabConnManager.primaryCabinetConnectionFlow.value
        // The emitted flag tells the view whether a primary cabinet connection exists, and the
        // view uses it to choose the reset dialog.
        _openResetDialog.emitWhenViewResumed(cabinetConnection != CabinetConnection.NONE)
    }


    companion object {
        private const val PASSCODE_WRONG_ATTEMPTS_MAX = 3
    }
}
