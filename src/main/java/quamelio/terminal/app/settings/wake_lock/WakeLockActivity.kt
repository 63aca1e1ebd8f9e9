/*
 * Base activity that holds a wake lock only while it is resumed, and only when the global
 * auto-lock preference is explicitly false. Each refresh releases any held lock before it may
 * acquire a new one, so at most one lock is held at a time.
 */
package quamelio.terminal.app.settings.wake_lock

import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.os.PowerManager

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.helper.theApp

open class WakeLockActivity : PermissionActivity() {
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        updateWakeLock()
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onResume() {
        super.onResume()
        updateWakeLock()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the acquire in onResume, so no lock stays held once the activity is paused.
        release()
    }

    fun updateWakeLock() {
        // Releasing first keeps a repeated call, such as one from onCreate and another from
        // onResume, from leaving an earlier lock acquired.
        release()
        if (theApp != null) {
            // A null preference value is treated like true, so no lock is taken.
            val enableAutoLock = GlobalPreferenceManager.isAutoLockScreenPref.value
            // Hold the lock only when auto-lock is off.
            if (enableAutoLock != null && !enableAutoLock) {
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager?
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(128, "QuameLio.Terminal:wakelocktag")
                    // acquire() without a timeout keeps the lock until release() runs in onPause
                    // or the next refresh.
                    wakeLock?.acquire()
                }
            }
        }
    }

    private fun release() {
        if  (wakeLock != null) {
            wakeLock!!.release()
            wakeLock = null
        }
    }
}
