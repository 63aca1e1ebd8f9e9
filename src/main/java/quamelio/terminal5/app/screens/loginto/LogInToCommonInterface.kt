/*
 * Declares what a login screen's model exposes: password and QR login actions, passcode creation
 * whose Boolean outcome arrives on a shared flow, and read-only flags for loading, tab reinit and
 * QR scanning.
 */
package quamelio.terminal5.app.screens.loginto

import kotlinx.coroutines.flow.SharedFlow
import quamelio.terminal5.app.navgraph.LogInToRoute

interface LogInToCommonInterface {
    val creationOfPasscodeResultFlow: SharedFlow<Boolean>

    /**
     * shouldStoreTtCreds defaults to false, so callers may omit it.
     */
    fun logInToByPassword(
        apiUrl: String,
        userName: String,
        password: String,
        shouldStoreTtCreds: Boolean = false,
    )
    fun logInToByQR(externalCreds: String, isCabinetCreds: Boolean)
    fun runCreatePasscode()
    fun passwordTabIsReinit()

    val autologinParams: LogInToRoute.AutologinParams
    val needToReinitPasswordTab: Boolean
    val isLoadingData: Boolean
    val isLogInToEWallet: Boolean
    val isQrScanningEnabled: Boolean
}
