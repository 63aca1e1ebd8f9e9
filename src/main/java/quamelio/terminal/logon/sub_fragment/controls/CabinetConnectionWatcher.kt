/*
 * Watches the app cabinet connection for the logon controls and keeps the screen in step with it.
 * Before collecting, it reports any last connection error if no connection exists yet. Then, for
 * each emitted connection, it cancels the previous state job and re-enables the TTS or cabinet
 * tab. For a non-null connection it starts a collector of that connection's state that shares the
 * lastCabinetState ref. For null it closes wait alerts and reports the last error again. watch
 * suspends for as long as the collection runs.
 */
package quamelio.terminal.logon.sub_fragment.controls

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.showToast

class CabinetConnectionWatcher(
    private val controls: LogonControls,
    private val lastCabinetState:Ref.ObjectRef<AppCabinetState>
) {

    suspend fun watch() {
        debugErr("APPLOGON appCabinetConnectionSF.collect(): " + CabinetConnectionManager.theAppCabinetConnection)
        // With no connection at start, the last error is shown at once instead of waiting for the
        // first emission.
        if (CabinetConnectionManager.theAppCabinetConnection == null) {
            CabinetConnectionManager.lastAppCcError?.let {
                // A toast is the fallback when there is no fragment manager or when showing the
                // message alert returns null.
                if (controls.fragmentManager == null || AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                        .setMessage(it.toMessage).show(controls.fragmentManager!!) == null
                ) showToast(it.toString())
            }
        }

        // Holds the state-collecting job of the latest connection, so that each new emission can
        // stop the old one.
        var stateJob: Job? = null
        CabinetConnectionManager.appCabinetConnectionSF.collect { connection ->
            debugErr("APPLOGON appCabinetConnectionSF.collect(): " + connection?.ccState)
            // Cancelling first means only the newest connection's state is followed, and a null
            // emission leaves no collector running.
            stateJob?.cancel()

            controls.holder?.enableTtsOrCabinetTab()

            if (connection != null) {
                // Follow the cabinet state only while the view is resumed
                stateJob = controls.viewLifecycleOwner.lifecycleScope.launch {
                    controls.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        // The collector receives this repeat scope, and collection restarts each
                        // time the view lifecycle is resumed again.
                        connection.stateSF.collect(LogonControlsCabinetStateCollector(lastCabinetState,controls, connection, this))
                    }
                }
            } else {
                // A null connection ends any pending wait, so wait alerts are closed before the
                // error is reported.
                AlertManager.closeAllWaitAlert()
                CabinetConnectionManager.lastAppCcError?.let {
                    if (controls.fragmentManager == null || AlertManager.getAlert(AlertManager.ALERT_MESSAGE)
                            .setMessage(it.toMessage).show(controls.fragmentManager!!) == null
                    ) showToast(it.toString())
                }
                controls.holder?.enableTtsOrCabinetTab()
            }
        }
    }

}
