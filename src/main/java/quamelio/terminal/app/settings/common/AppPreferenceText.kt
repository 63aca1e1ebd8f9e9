/*
 * A simple-layout preference whose description is its stored string value. Tapping it opens no
 * dialog: in debug builds it logs the value, then runs the `done` hook, then `bindCallback`.
 */
package quamelio.terminal.app.settings.common

import android.util.Log
import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal5.helper.isDebugBuild

abstract class AppPreferenceText : AppPreference() {
    final override val preferenceKey
        get() = preference.key

    final override val preferenceLayoutType
        get() = AppPreference.LayoutType.SIMPLE

    abstract val preference: PreferenceString

    override val preferenceDescription
        get() = preference.value.toString()

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        if (isDebugBuild()) Log.i("FirebaseToken", preference.value)
        done(fm, bindCallback)
        bindCallback()
    }

    /**
     * Optional subclass hook that does nothing by default; it runs before the row is rebound.
     */
    open fun done(manager: FragmentManager, bindCallback: () -> Unit) {}
}
