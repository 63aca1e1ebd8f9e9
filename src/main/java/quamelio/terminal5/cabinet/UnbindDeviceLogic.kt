/*
 * Unbinds this device from its cabinet account through an MFA-authorized deactivation request, and
 * offers force-unbind dialogs as a fallback. unbindDevice marks the connection UNBINDING and has
 * cc.mfaAuthorizedRequest supply a token and MFA state. It then sends the deactivation on the IO
 * dispatcher, and a 200 reply marks the connection not bound and runs the caller's callback on the
 * main thread. A non-MFA error reply, or a failed authorization with no unsuccess callback, opens
 * the warning dialog, whose confirm button drops the binding locally. The success path and every
 * dialog button reset the shared onSuccessUnbind field.
 */
package quamelio.terminal5.cabinet

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.cabinet.retrofit.Utility
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.IdentityDisableBody
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString

class UnbindDeviceLogic(val cc: CabinetConnection) {

    /**
     * Holds the running unbind's success callback; an error reply passes it to the warning dialog,
     * and it is reset to null on success and on either dialog button.
     */
    var onSuccessUnbind: (() -> Unit)? = null

    suspend fun unbindDevice(doOnSuccessUnbind: (() -> Unit)?, unsuccess: (() -> Unit)?) {
        onSuccessUnbind = doOnSuccessUnbind

        coroutineScope {
            // cancelled once the unbind request has been answered successfully
            val requestScope = this
            // Set before the MFA request; the catch block moves to ERROR only while the state is
            // still UNBINDING, so a state changed meanwhile is kept.
            cc.ccState = AppCabinetState.UNBINDING

            // Invoked by mfaAuthorizedRequest; each call launches a child of requestScope, so the
            // enclosing coroutineScope waits for the request to finish.
            val authMfaResult: (authToken: String, mfaL: MfaLogic, mfaState: String) -> Unit =
                { authToken, mfaL, mfaState ->
                    debugInfo("unbindDevice with token & mfaState")
                    launch {
                        val body = IdentityDisableBody(
                            "ExternalDevice",
                            cc.deviceId,
                            mfaState,
                            cc.domainLogin
                        )

                        withContext(Dispatchers.IO) {
                            try {
                                val functions = CabinetApiAuthMfa(cc, this, mfaL).methods()
                                val responseRes = functions.deactivateDeviceR(authToken, body)

                                if (responseRes.isSuccessful) {
                                    debugInfo("unbindDevice: SUCCESS")
                                    // Any other 2xx code, such as 204, counts as successful at the
                                    // HTTP level but only warns and toasts, leaving the state at
                                    // UNBINDING.
                                    if (responseRes.code() == 200) {
                                        // Launched in the manager-wide scope rather than
                                        // requestScope, so the cancellation of requestScope just
                                        // below cannot stop the state change or the callback. If
                                        // managerScope is null, the !! throws inside the try and
                                        // the catch sets ERROR.
                                        CabinetConnectionManager.managerScope!!.launch {
                                            supervisorScope {
                                                launch {
                                                    onSuccessUnbind = null
                                                    cc.setupStateNotBound(true)

                                                    withContext(Dispatchers.Main) {
                                                        if (isDebugBuild()) {
                                                            showToast("Device successfully unbound", 0)
                                                        }

                                                        doOnSuccessUnbind?.invoke()
                                                    }

                                                }
                                            }
                                        }

                                    } else {
                                        debugWarn("unbindDevice: UNSUCCESSFUL")
                                        cc.ccScope.launch { showToast("Unexpected success code when unbound", 0) }
                                    }

                                    // Cancelling requestScope also cancels mfaAuthorizedRequest
                                    // and anything else still running in it, so unbindDevice ends
                                    // by throwing CancellationException to its caller.
                                    requestScope.cancel(CancellationException("Scope is done! Custom cancellation", null))
                                } else {
                                    // A missing error body is parsed as "{}".
                                    val errStr = responseRes.errorBody()?.string() ?: "{}"
                                    val resp = Utility.convertToCabinetApiErrorResponse(errStr, 0)
                                    // MFA errors open nothing here; any other error offers force
                                    // unbind with the stored callback.
                                    if (!resp.isMfaError()) {
                                        showDialogWarningForceUnbind(onSuccessUnbind)
                                    }
                                }

                            } catch (e: Exception) {
                                debugErr("unbindDevice: EXCEPTION")
                                if (cc.ccState == AppCabinetState.UNBINDING)
                                    cc.ccState = AppCabinetState.ERROR
                            }
                        }
                    }
                }

            cc.mfaAuthorizedRequest(
                this,
                OperationCode.EXTERNALDEVICE_DEACTIVATION,
                authMfaResult
            ) {
                // Runs when MFA authorization fails. invoke() returns Unit, which is non-null, so
                // the warning dialog appears only when unsuccess is null, and then with no
                // callback.
                unsuccess?.invoke() ?: showDialogWarningForceUnbind(null)
            }
        }
    }

    fun showDialogWarningForceUnbind(onSuccessForceUnbind: (() -> Unit)? = null) {
        // Does nothing when there is no current activity or fragment manager.
        theActivityInstance?.supportFragmentManager?.let { fmg ->
            showDialogWarningForceUnbind(theActivityInstance!!, fmg, onSuccessForceUnbind)
        }
    }

    /**
     * Confirming clears the binding locally without a server call and runs the callback. When cc
     * is the cabinet connection for the app connection's cabinetMainNumber, it also takes the app
     * offline and opens log-on.
     */
    fun showDialogWarningForceUnbind(activity: FragmentActivity?, fragmentManager: FragmentManager, onSuccessForceUnbind: (() -> Unit)? = null) {
        Alert().apply {
            setButtons(R.string.ui_cancel, R.string.msg_alerts_unbind_anyway)
            setTitle(theString(R.string.ui_warning_title))
            setMessage(theString(R.string.msg_warning_force_unbind_device_from_cabinet))
            setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    onSuccessUnbind = null
                    cc.setupStateNotBound(true)
                    onSuccessForceUnbind?.invoke()

                    // Identity comparison, so an equal but different connection object does not
                    // trigger going offline.
                    if (CabinetConnectionManager.getCabinetConnection(MultiConnectionManager.getAppConnection()?.cabinetMainNumber) === cc) {
                        MultiConnectionManager.getAppConnection()?.goToOffline()
                        startLogOn(activity, true, false)
                    }
                }

                // Cancelling keeps the binding and only drops the stored callback.
                override fun cancel() {
                    onSuccessUnbind = null
                }
            })
            show(fragmentManager)
        }
    }

    fun showDialogForceUnbind(onSuccessForceUnbind: (() -> Unit)? = null) {
        theActivityInstance?.let { activity ->
            activity.supportFragmentManager?.let { fmg ->
                showDialogForceUnbind(fmg, onSuccessForceUnbind)
            }
        }
    }

    /**
     * Unlike the warning dialog, this takes the app offline before clearing the binding and never
     * opens log-on.
     */
    fun showDialogForceUnbind(fragmentManager: FragmentManager, onSuccessForceUnbind: (() -> Unit)? = null) {
        Alert().apply {
            setButtons(R.string.ui_cancel, R.string.msg_alerts_unbind_anyway)
            setTitle(theString(R.string.ui_warning_title))
            setMessage(theString(R.string.msg_warning_sure_force_unbind_device_from_cabinet))
            setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    if (CabinetConnectionManager.getCabinetConnection(MultiConnectionManager.getAppConnection()?.cabinetMainNumber) === cc) {
                        MultiConnectionManager.getAppConnection()?.goToOffline()
                    }
                    onSuccessUnbind = null
                    cc.setupStateNotBound(true)
                    onSuccessForceUnbind?.invoke()
                }

                // As with the warning dialog, cancelling leaves the binding intact.
                override fun cancel() {
                    onSuccessUnbind = null
                }
            })
            show(fragmentManager)
        }
    }
}
