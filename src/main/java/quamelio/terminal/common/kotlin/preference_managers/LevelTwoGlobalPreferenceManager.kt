/*
 * Defines the Level 2 order book and last trades settings as preference objects on a singleton,
 * each with a storage key and a default value. getSnapshot passes nine of these ten preferences,
 * together with a fresh map, to SettingsProfileManager.put and returns that map.
 */
package quamelio.terminal.common.kotlin.preference_managers

import java.util.HashMap

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.PreferenceString

object LevelTwoGlobalPreferenceManager {

    //  L2 screen  scope
    val l2ShowL2Totals = PreferenceBoolean(
        key = "appsettings_total_depth",
        default = true,
    )

    val l2MarkOwnOrders = PreferenceBoolean(
        key = "appsettings_mark_own_orders",
        default = true,
    )

    /**
     * The own-order display flags default to off, while L2 totals and own-order marking default to
     * on.
     */
    val l2ShowOwnOrders = PreferenceBoolean(
        key = "appsettings_l2_show_my_orders",
        default = false,
    )

    val l2ShowOwnOrdersVolume = PreferenceBoolean(
        key = "appsettings_l2_show_my_orders_volume",
        default = false,
    )

    /**
     * Histogram settings hold option codes as strings rather than ints, so readers must compare
     * against the string form.
     */
    val l2HistogramTypeOnOff = PreferenceString(
        key = "appsettings_histogram",
        default = "0",
    )

    val l2HistogramAlignment = PreferenceString(
        key = "appsettings_histogram_alignment",
        default = "1",
    )

    /**
     * Depth defaults to 5 and the trades request count to 100; both are stored as ints.
     */
    val l2Depth = PreferenceInt(
        key = "appsettings_depth_value",
        default = 5,
    )

    val l2LastTradesEventsNumber = PreferenceInt(
        key = "appsettings_tns_request_number_value",
        default = 100,
    )

    //  Last Trades  scope
    val l2LastTradesHistogramPositionOnOff = PreferenceString(
        key = "appsettings_tns_histogram_style",
        default = "0",
    )

    /**
     * Unlike the other keys in this object, this one uses a package-style name and sets
     * keepInResources.
     */
    val l2ShowLastTrades = PreferenceBoolean(
        key = "quamelio.terminal.show_last_trades",
        default = false,
        keepInResources = true
    )

    /**
     * Each call returns a new HashMap owned by the caller; the order of the put calls has no
     * effect on the map's iteration order.
     */
    fun getSnapshot(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            SettingsProfileManager.put(this, l2Depth)
            SettingsProfileManager.put(this, l2ShowL2Totals)
            SettingsProfileManager.put(this, l2MarkOwnOrders)
            SettingsProfileManager.put(this, l2ShowOwnOrders)
            SettingsProfileManager.put(this, l2ShowLastTrades)
            SettingsProfileManager.put(this, l2LastTradesEventsNumber)
            SettingsProfileManager.put(this, l2LastTradesHistogramPositionOnOff)
            SettingsProfileManager.put(this, l2HistogramTypeOnOff)
            SettingsProfileManager.put(this, l2HistogramAlignment)
        }
    }

}
