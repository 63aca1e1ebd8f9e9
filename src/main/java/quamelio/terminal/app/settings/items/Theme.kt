/*
 * Maps the stored app theme choice to an AppCompat night mode and applies it. The settings list
 * offers the five ThemeType entries by their item ids. Picking one calls updateTheme, which sets
 * the process-wide default night mode only when it differs from the stored choice. applyTheme does
 * the same and, when that changes something, re-applies the mode on the TTerminal instance's own
 * delegate one second later on the main thread.
 */
package quamelio.terminal.app.settings.items

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.util.Timer
import java.util.TimerTask
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.theString

class Theme : AppPreferenceList() {

    override val preference: PreferenceString get() {
        return MiscGlobalPreferenceManager.appTheme
    }

    override val list: ArrayList<IListable> get() {
        return ThemeType.getThemeList()
    }

    override val preferenceTitle: String get() {
        return theString(R.string.pref_app_theme_title)
    }

    /**
     * The return value of updateTheme is ignored here and bindCallback is not called, so only the
     * default night mode changes.
     */
    override fun done(item: IListable, index: Int, manager: FragmentManager, bindCallback: () -> Unit) {
        updateTheme()
    }

    enum class ThemeType(val itemId: String, val labelResId: Int) {
        DAY("day", R.string.ui_app_theme_day),
        NIGHT("night", R.string.ui_app_theme_night),
        AUTO("auto", R.string.ui_app_theme_auto),
        SYSTEM("system", R.string.ui_app_theme_follow_system),
        BATTERY("battery", R.string.ui_app_theme_save_battery);

        companion object {
            /**
             * Entries follow enum declaration order: day, night, auto, system, battery. Each id is
             * the value stored in appTheme.
             */
            fun getThemeList(): ArrayList<IListable> {
                return ArrayList<IListable>().apply {
                    addAll(values().map { ListableItem(theString(it.labelResId), it.itemId) })
                }
            }
        }
    }


    companion object {
        /** Applies the app theme from preferences and, if it changed, re-applies day/night on the app instance after a delay. */
        fun applyTheme() {
            if (updateTheme()) {
                debugErr()
                // The Timer runs its task on its own background thread, so the delegate work is
                // posted to the main looper. Cancelling the timer inside run ends that thread
                // after this single delayed run.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        Handler(Looper.getMainLooper()).post {
                            TTerminal.instance?.apply {
                                delegate.localNightMode = getAppPreferenceNightMode()
                                delegate.applyDayNight()
                                cancel()
                            } ?: debugWarn("Skipped #2")
                        }
                    }
                }, 1000)
            } else debugWarn("Skipped")
        }

        fun getAppPreferenceNightMode(): Int {
            // Any stored value that is not one of the five ids maps to following the system, the
            // same as "system".
            return when (MiscGlobalPreferenceManager.appTheme.value) {
                ThemeType.BATTERY.itemId -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                ThemeType.SYSTEM.itemId -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                ThemeType.DAY.itemId -> AppCompatDelegate.MODE_NIGHT_NO
                ThemeType.AUTO.itemId -> AppCompatDelegate.MODE_NIGHT_AUTO_TIME
                ThemeType.NIGHT.itemId -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        }

        /** Apply app theme from preferences
         * @return true if needs to update theme in activity */
        fun updateTheme(): Boolean {
            // Example: a stored "night" gives MODE_NIGHT_YES. If the default was
            // MODE_NIGHT_FOLLOW_SYSTEM, it is set to MODE_NIGHT_YES and true is returned. A second
            // call then returns false because both sides match.
            val result = AppCompatDelegate.getDefaultNightMode() != getAppPreferenceNightMode()
            if (result) AppCompatDelegate.setDefaultNightMode(getAppPreferenceNightMode())
            return result
        }
    }
}
