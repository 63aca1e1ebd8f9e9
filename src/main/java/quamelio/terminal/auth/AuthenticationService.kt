/*
 * Android bound service that creates one Authenticator in onCreate and hands its iBinder to
 * clients in onBind; start, stop and bind events are logged only in debug builds with verbose
 * logging enabled for TAG.
 */
package quamelio.terminal.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import quamelio.terminal5.helper.isDebugBuild

class AuthenticationService : Service() {
    private var mAuthenticator: Authenticator? = null
    val lock = Any()

    override fun onCreate() {
        if (isDebugBuild() && Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "SampleSyncAdapter Authentication Service started.")
        }
        // The null check under lock keeps an existing Authenticator from being replaced.
        synchronized(lock) {
            if (mAuthenticator == null) {
                mAuthenticator = Authenticator(this)
            }
        }
    }

    override fun onDestroy() {
        if (isDebugBuild() && Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "SampleSyncAdapter Authentication Service stopped.")
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        if (isDebugBuild() && Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(
                TAG,
                "getBinder()\u2026  returning the AccountAuthenticator binder for intent " + intent
            )
        }
        // Yields null if no Authenticator has been created yet.
        return mAuthenticator?.iBinder
    }
    companion object {
        private const val TAG = "AuthenticationService"
    }

}
