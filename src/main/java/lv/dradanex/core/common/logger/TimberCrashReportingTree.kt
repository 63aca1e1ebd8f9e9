/*
 * Sends Timber output to Crashlytics. VERBOSE and DEBUG messages become breadcrumb logs as "tag
 * ;message". At INFO and above, only an attached throwable is recorded and the message is dropped.
 */
package lv.dradanex.core.common.logger

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

class TimberCrashReportingTree : CustomDebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority <= Log.DEBUG) {
            FirebaseCrashlytics.getInstance().log("$tag ;$message")
        } else {
            if (t != null) FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
}
