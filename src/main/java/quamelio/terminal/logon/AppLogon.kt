/*
 * Hosts the logon screen by choosing a phone or tablet AppLogonLogic and passing it the saved
 * state, back presses, activity results and state saving. The logon fields (login, cabinet login,
 * password, both servers, listable id and account API type) are kept as intent extras.
 * onSaveInstanceState copies them into the bundle, and onCreate copies them back into the intent
 * before logic.init() runs, so the logic reads the same extras after recreation. Push token setup
 * happens in onStartPassOk, and the server list refresh is requested on every resume.
 */
package quamelio.terminal.logon

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.WindowManager

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.manager.TTServers

class AppLogon : PinableActivity() {

    /**
     * Null until onCreate picks the variant; each forwarding method below checks it before use.
     */
    var logic: AppLogonLogic? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        if (isDebugBuild()) Log.d("AppLogon", "onCreate()")

        // When FxAppHelper reports protection as on, FLAG_SECURE keeps the window content out of
        // screenshots and the recent-apps preview.
        if (FxAppHelper.isSecurityProtect()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Closes the TTerminal instance, if one is held, before the logon layout is set.
        TTerminal.instance?.finish()
        // The layout must be set before the logic is built, because the logic's constructor looks
        // up containerRight in it.
        setContentView(R.layout.logon)

        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, false)

        // The variant must exist before the restore block below, because restoreData is called on
        // it.
        logic = if (FxAppHelper.isTablet()) AppLogonLogicTablet(this) else AppLogonLogic(this)

        // On recreation the extras go back into the intent before init(), so the logic sees the
        // same values as on first launch; a key missing from the bundle is put back as a null
        // extra.
        if (savedInstanceState != null) {
            intent.putExtra("quamelio.terminal.login", savedInstanceState.getString("quamelio.terminal.login"))
            intent.putExtra("quamelio.terminal5.cabinet.login",
                savedInstanceState.getString("quamelio.terminal5.cabinet.login"))
            intent.putExtra("quamelio.terminal.password", savedInstanceState.getString("quamelio.terminal.password"))
            intent.putExtra("quamelio.terminal.server", savedInstanceState.getString("quamelio.terminal.server"))
            intent.putExtra("quamelio.terminal5.cabinet.server",
                savedInstanceState.getString("quamelio.terminal5.cabinet.server"))
            intent.putExtra("tt_server_listable_id", savedInstanceState.getString("tt_server_listable_id"))
            intent.putExtra("accountApiType", savedInstanceState.getString("accountApiType"))
            // The base logic ignores the bundle; only an overriding variant restores its own
            // fields here.
            logic?.restoreData(savedInstanceState)
        }

        // Runs on both first launch and recreation, after the restore, so it can keep a
        // subLogicRight that restoreData has set.
        logic?.init()

        CabinetConnectionManager.init()
    }

    override fun onStartPassOk() {
        super.onStartPassOk()
        try {
            // Any exception from Firebase setup is caught and passed to printStackTraceDebug, so
            // the activity goes on without a token.
            FirebaseApp.initializeApp(this)
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    debugErr("FirebaseMessaging UNSUCCESS")
                    return@addOnCompleteListener
                }
                debugWarn("FirebaseMessaging success")
                // When newToken returns false, a device on Android 13 (TIRAMISU) or later is
                // registered as not bound, but only once the stored
                // nextTimeToRequestPushPermission time in epoch millis is not later than now.
                if (!PushMsgService.newToken(task.result)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (GlobalPreferenceManager.nextTimeToRequestPushPermission.value <= System.currentTimeMillis()) {
                            PushMsgService.registerTokenNotBoundDevice()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, including on return from the screens the logic opens.
        TTServers.refreshServersListIfNeeded()
    }

    /**
     * The logic saves its own state first, and then the intent extras are written under the same
     * keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        logic?.onSaveState(outState)
        outState.putString("quamelio.terminal.login", intent.getStringExtra("quamelio.terminal.login"))
        outState.putString("quamelio.terminal5.cabinet.login",
            intent.getStringExtra("quamelio.terminal5.cabinet.login"))
        outState.putString("quamelio.terminal.password", intent.getStringExtra("quamelio.terminal.password"))
        outState.putString("quamelio.terminal.server", intent.getStringExtra("quamelio.terminal.server"))
        outState.putString("quamelio.terminal5.cabinet.server",
            intent.getStringExtra("quamelio.terminal5.cabinet.server"))
        outState.putString("tt_server_listable_id", intent.getStringExtra("tt_server_listable_id"))
        outState.putString("accountApiType", intent.getStringExtra("accountApiType"))
    }

    /**
     * This persistable overload writes the same extras but does not call logic.onSaveState.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("quamelio.terminal.login", intent.getStringExtra("quamelio.terminal.login"))
        outState.putString("quamelio.terminal5.cabinet.login",
            intent.getStringExtra("quamelio.terminal5.cabinet.login"))
        outState.putString("quamelio.terminal.password", intent.getStringExtra("quamelio.terminal.password"))
        outState.putString("quamelio.terminal.server", intent.getStringExtra("quamelio.terminal.server"))
        outState.putString("quamelio.terminal5.cabinet.server",
            intent.getStringExtra("quamelio.terminal5.cabinet.server"))
        outState.putString("tt_server_listable_id", intent.getStringExtra("tt_server_listable_id"))
        outState.putString("accountApiType", intent.getStringExtra("accountApiType"))
    }

    /**
     * The logic decides first: the default back handling runs only when logic.onBackPressed
     * returns false, and with no logic the press is ignored.
     */
    override fun onBackPressed() {
        if (logic != null) {
            if (!logic!!.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Results of the activities the logic starts (request codes 20, 25, 26, 41 and 48) reach the
     * right-hand fragment through the logic.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logic?.onActivityResult(requestCode, resultCode, data)
    }
}
