/*
 * Gives a possibly null connection its chart preference manager. When none is available, it builds
 * a new one over the default shared preferences on each access.
 */
package quamelio.terminal.connection

import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal5.preferences.shared.TTSharedPreferences

val ConnectionObject?.mainChartsPreferenceManager: MainChartsPreferenceManager
    get() = (this?.mainChartsPreferenceManager ?: MainChartsPreferenceManager(
        this,
        TTSharedPreferences.defaultSharedPrefs,
        ""
    ))
