/*
 * Decides whether a QR code string is a recognised external credential and either starts login or
 * reports it as invalid. Codes not scanned by the camera are reported once through
 * invalidExternalCreds, which waits for the view to be resumed. Camera codes instead set a
 * StateFlow flag, debounced so that blank frames do not clear the error at once. The
 * camera-permission flag is cached here and written through to global preferences.
 */
package quamelio.terminal5.app.screens.loginto.byqrcode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.app.screens.loginto.LogInToCommonInterface
import quamelio.terminal5.data.ttexternalcreds.TtsExternalCreds

class LogInByQrTabViewModel(private val logInToCommonInterface: LogInToCommonInterface, private val globalPreferences: GlobalPreferenceManager) : BaseMvvmViewModel() {
    companion object {
        /**
         * Number of later blank camera results needed before the invalid-code flag turns off
         * again.
         */
        private const val DEBOUNCE_EMPTY_CODE_COUNTER = 15
    }

    /**
     * tryLogInTo launches on Dispatchers.Default, so overlapping calls could update
     * debounceCounter at the same time; this lock serialises them.
     */
    private val mutexShowQrInvalid = Mutex(false)
    private var debounceCounter = 0
    private val isLogInToEWallet = logInToCommonInterface.isLogInToEWallet

    // Cached locally; writes are also persisted to the preferences
    var isCameraPermissionRequested: Boolean = globalPreferences.isCameraPermissionRequested.value
        set(value) {
            field = value
            globalPreferences.isCameraPermissionRequested.value = value
        }

    var isScanningFromGallery = false

    private val _invalidExternalCreds = MutableSharedFlow<String>()
    val invalidExternalCreds: SharedFlow<String> = _invalidExternalCreds.asSharedFlow()

    private val _invalidExternalCredsFromCamera = MutableStateFlow(false)
    val invalidExternalCredsFromCamera: StateFlow<Boolean> = _invalidExternalCredsFromCamera.asStateFlow()

    fun isQrScanningEnabled() = logInToCommonInterface.isQrScanningEnabled
    fun isLogInToEWallet() = isLogInToEWallet

    fun tryLogInTo(code: String, isScanningFromCamera: Boolean): Job = viewModelScope.launch(Dispatchers.Default) {
        val isQuameLio = TtsExternalCreds.checkCreds(code)
        // Both checks always run. isEzotick is passed on so logInToByQR knows which kind of
        // credential matched.
        val isEzotick = CabinetConnectionManager.checkExternalCreds(code)
        if (!isQuameLio && !isEzotick) {
            if (isScanningFromCamera) showInvalidQrcode(code)
            else _invalidExternalCreds.emitWhenViewResumed(code)
        } else logInToCommonInterface.logInToByQR(code, isEzotick)
    }

    /**
     * Example: an invalid non-blank code sets the counter to 15 and the flag true. Each later
     * blank code lowers it by one, so the flag clears on the 15th blank. Any further invalid
     * non-blank code resets it to 15.
     */
    private suspend fun showInvalidQrcode(code: String) = mutexShowQrInvalid.withLock {
        if (code.isNotBlank()) debounceCounter = DEBOUNCE_EMPTY_CODE_COUNTER
        else if (debounceCounter > 0) --debounceCounter
        _invalidExternalCredsFromCamera.value = debounceCounter > 0
    }
}
