/*
 * Reacts to changes in the cabinet connection state by closing wait alerts, reporting errors,
 * showing the connecting dialog and opening the cabinet account list. Repeated equal states are
 * ignored through lastCabinetState, a reference supplied by the caller so the last state outlives
 * this collector. The justBound flag on controls carries progress between emissions. BOUND sets
 * it, TOKEN may set it before requesting accounts, and a later ACCOUNTS state clears it and opens
 * the accounts. The TTS or cabinet tab is refreshed after every new state.
 */
package quamelio.terminal.logon.sub_fragment.controls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

import quamelio.terminal.common.alert.dialogs.sub.AlertManager.ALERT_MESSAGE
import quamelio.terminal.common.alert.dialogs.sub.AlertManager.closeAllWaitAlert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager.getAlert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.cabinet.AppCabinetState
import quamelio.terminal5.cabinet.CabinetConnection
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.showToast

internal class LogonControlsCabinetStateCollector(
    private val lastCabinetState: Ref.ObjectRef<AppCabinetState>,
    private val controls: LogonControls,
    private val cc: CabinetConnection,
    private val scope: CoroutineScope
) : FlowCollector<AppCabinetState> {

    override suspend fun emit(value: AppCabinetState) {
        val state = value
        debugErr("APPLOGON appCabinetConnectionStateSF.collect():$state")

        // Only a state that differs from the previous one is acted on; the reference is updated
        // before handling, so the state counts as seen even if handling below fails.
        if (lastCabinetState.element != value) {
            lastCabinetState.element = value

            when (state) {
                AppCabinetState.NONE, AppCabinetState.NOT_BOUND, AppCabinetState.ERROR -> {
                    if (GlobalPreferenceManager.lastAccountApiType.value == AccountApiType.CABINET.id)
                        closeAllWaitAlert()
                    // Any stored cabinet error is reported in these states, as a message dialog
                    // when a fragment manager exists and otherwise as a toast; the wait alerts
                    // above close only when the last used account type is cabinet.
                    CabinetConnectionManager.lastAppCcError?.let { error ->
                        controls.fragmentManager?.let { fm ->
                            getAlert(ALERT_MESSAGE)
                                .setMessage(error.toMessage)
                                .show(fm)
                        } ?: kotlin.run {
                            showToast(error.toString())
                        }
                    }
                }
                AppCabinetState.BINDING, AppCabinetState.ACCOUNTS_REQUESTING -> {
                    // The connecting dialog appears only after justBound has been set, for example
                    // by a BOUND state.
                    if (controls.justBound)
                        controls.showConnectingWaitDialog(controls)
                }
                AppCabinetState.BOUND -> {
                    controls.justBound = true
                    // Alerts close and the cabinet tab is enabled only when the connection reports
                    // it has bound or the splash requested cabinet binding.
                    if (cc.hasBound || controls.logicParamIsCabBindingOnSplash) {
                        closeAllWaitAlert()
                        controls.holder?.enableTtsOrCabinetTab(AccountApiType.CABINET.id)
                    }
                }
                AppCabinetState.TOKEN -> {
                    if (cc.hasBound) {

                        // With no fresh bind, no splash binding and a summary already present, the
                        // normal start path runs instead of opening the accounts.
                        if (!controls.justBound &&
                            !controls.logicParamIsCabBindingOnSplash &&
                            cc.accountSummary != null
                        ) {
                            controls.startIfShould(AccountApiType.CABINET.id)
                        } else {
                            // With no summary yet, accounts are requested and justBound stays
                            // true, so an ACCOUNTS state that arrives afterwards opens the list.
                            if (cc.accountSummary == null) {
                                controls.justBound = true
                                cc.requestAccounts()
                            } else {
                                controls.justBound = false
                                closeAllWaitAlert()
                                controls.holder?.enableTtsOrCabinetTab(AccountApiType.CABINET.id)
                                controls.openAccounts(AccountApiType.CABINET)
                            }
                        }
                    }
                }
                AppCabinetState.ACCOUNTS_ERROR -> {
                    if (GlobalPreferenceManager.lastAccountApiType.value == AccountApiType.CABINET.id)
                        closeAllWaitAlert()
                }
                AppCabinetState.ACCOUNTS -> {
                    // justBound is cleared even when the connection has not bound, so a later
                    // ACCOUNTS state opens nothing unless splash binding is set.
                    if (controls.justBound || controls.logicParamIsCabBindingOnSplash) {
                        controls.justBound = false
                        if (cc.hasBound) {
                            controls.justBound = false
                            controls.openAccounts(AccountApiType.CABINET)
                        }
                    }
                }
                AppCabinetState.MFA_CANCELED -> {
                    if (GlobalPreferenceManager.lastAccountApiType.value == AccountApiType.CABINET.id) {
                        // Notifies the controls' cancel listener with a null argument, then closes
                        // the alerts, but only when the last used account type is cabinet.
                        controls.cancelListener.onCancel(null)
                        closeAllWaitAlert()
                    }

                }
                AppCabinetState.UNBINDING -> {
                    if (GlobalPreferenceManager.lastAccountApiType.value == AccountApiType.CABINET.id)
                        closeAllWaitAlert()
                }
                AppCabinetState.TRADING_TOKEN -> if (cc.hasBound) {
                }
                else -> {
                }
            }
            // Called without a type after every new state, following any type-specific enabling
            // above.
            controls.holder?.enableTtsOrCabinetTab()
        }
    }
}
