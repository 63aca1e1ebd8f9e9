/*
 * Keeps the market-watch sort state for the reorder screen, seeded from the saved mwSort
 * preference. The magnitude of sortType picks the sort kind and its sign carries the direction, so
 * every check uses abs(sortType).
 */
package quamelio.terminal.app.mw.reorder

import fxopen.mobile.trader.R
import java.util.Locale
import kotlin.math.abs
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDReorderSymbols(connection: ConnectionObject): FragmentData(connection) {

    companion object {
        private const val serialVersionUID = -2439892032328867840L

        const val TYPE_CUSTOM = 1
        const val TYPE_SYMBOL_TITLE = 2
        const val TYPE_VOLUME = 3
        const val TYPE_DAILY_CHANGE = 4
        const val TYPE_ASSET_NAME = 5
    }

    var isComplexBack: Boolean = false
    var scrollY: Int = 0
    var sortType: Int = GlobalPreferenceManager.mwSort.value
    /**
     * Names the sort kind in English for analytics logging; any unknown kind falls back to the
     * custom label.
     */
    fun getSortTypeLogString(): String {
        return when (abs(sortType)){
            TYPE_SYMBOL_TITLE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_name, Locale.ENGLISH)
            TYPE_VOLUME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_volume, Locale.ENGLISH)
            TYPE_DAILY_CHANGE -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_daily, Locale.ENGLISH)
            TYPE_ASSET_NAME -> FxAppHelper.getLocaleStringLocale(R.string.pref_sort_by_asset, Locale.ENGLISH)
            TYPE_CUSTOM -> FxAppHelper.getLocaleStringLocale(R.string.ui_custom_theme, Locale.ENGLISH)
            else -> FxAppHelper.getLocaleStringLocale(R.string.ui_custom_theme, Locale.ENGLISH)
        }
    }
    /**
     * True only when abs(sortType) is one of the five known kinds.
     */
    val isDevice: Boolean
        get() = abs(sortType) == TYPE_SYMBOL_TITLE || abs(sortType) == TYPE_ASSET_NAME || abs(sortType) == TYPE_VOLUME
                || abs(sortType) == TYPE_DAILY_CHANGE || abs(sortType) == TYPE_CUSTOM

    /**
     * Passing the current value negates it, and any other value replaces it: from -2,
     * changeSort(-2) gives 2, and calling changeSort(-2) again gives -2.
     */
    fun changeSort(sortType: Int) {
        this.sortType = if (sortType == this.sortType) this.sortType * -1 else sortType
    }

    val isCustomOrderType: Boolean
        get() = abs(sortType) == TYPE_CUSTOM


}
