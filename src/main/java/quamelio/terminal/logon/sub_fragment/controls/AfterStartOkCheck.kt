/*
 * Decides the logon screen's next step once startup checks pass: close at once with RESULT_OK,
 * connect, start a login, or only attach mHandler. Unless a cabinet login by credentials is
 * already running, it takes the app connection from MultiConnectionManager. It then branches on
 * intent extras, internet access, the SSL error state and the notification permission before
 * calling tryConnect or startIfShould.
 */
package quamelio.terminal.logon.sub_fragment.controls

import android.Manifest
import android.app.Activity
import android.os.Build
import fxopen.mobile.trader.R
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.secure_preference_managers.SecureGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.helper.theString

internal fun LogonControls.afterStartOkCheck() {
    // If a cabinet login by credentials is already running, nothing else is done here.
    if (SecureGlobalPreferenceManager.loginToCabinetByCredsInProgress.value) {
        debugErr("#9 LogonControls: after Pass")
    } else {
        debugErr("#10 LogonControls: after Pass")
        var accountCabinetId: String?
        val mConn: ConnectionObject?
        val accountApiType: String?
        if (logic?.intent?.getStringExtra("quamelio.terminal5.cabinet.app_api_url") == null) {
            mConn = MultiConnectionManager.getAppConnection()
            // A connection that is already ready closes the screen at once, unless the
            // cabinet-binding-on-splash flag is set.
            if (mConn != null && mConn.isReadyToWork && !logicParamIsCabBindingOnSplash) {
                holder?.btnLogin?.isEnabled = true
                finishWithResult(Activity.RESULT_OK)
                return
            }
            holder?.btnLogin?.isEnabled = true
            updateSSLListener()
            mConn?.registerHandler(mHandler)
            if (!hasInternetConnection) {
                showErrorAlert(theString(R.string.msg_check_internet_connection))
                holder?.btnLogin?.isEnabled = true
            } else if (mConn?.sslErrorManager?.isShowError()?.not() ?: false && logic?.intent?.getStringExtra("quamelio.terminal.server") == null) {
                // Connecting proceeds only below Android 13, when the permission is granted, or
                // while the saved next-request time is still in the future.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionProvider.checkPermission(Manifest.permission.POST_NOTIFICATIONS)
                        || GlobalPreferenceManager.nextTimeToRequestPushPermission.value.toLong() > System.currentTimeMillis()) {
                    tryConnect(GlobalPreferenceManager.lastAccountApiType.value)
                }
            } else if (PermissionProvider.checkPermission(Manifest.permission.POST_NOTIFICATIONS)
                    || GlobalPreferenceManager.nextTimeToRequestPushPermission.value.toLong() > System.currentTimeMillis() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
                accountApiType = logic?.intent?.getStringExtra("accountApiType")
                accountCabinetId = logic?.intent?.getStringExtra("accountCabinetId")
                // The intent's extras are used for TTS, or for any type that comes with a cabinet
                // id, and TTS alone gets an empty id; otherwise the stored last type and id are
                // used.
                if (accountApiType != null && ((AccountApiType.TTS.id == accountApiType) || accountCabinetId != null)) {
                    startIfShould(accountApiType, accountCabinetId ?: "")
                } else {
                    startIfShould(GlobalPreferenceManager.lastAccountApiType.value,
                            GlobalPreferenceManager.lastAccountCabinetId.value)
                }
            }
        } else {
            mConn = MultiConnectionManager.getAppConnection()
            mConn?.registerHandler(mHandler)
        }
    }
}
