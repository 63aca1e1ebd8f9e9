/*
 * Holds the state of a symbol-grouping screen: the current tab, back and filter flags, the text
 * filter, chips, and a map from group name to symbol lists. Setting groupType rebuilds that map
 * from the connection's symbols provider, unless the type is unchanged and the map already has
 * entries. It then points the market watch's selected group at favorites and logs the choice.
 * createGroupsMap needs a non-null connection.
 */
package quamelio.terminal.app.mw.security

import com.google.gson.internal.LinkedTreeMap

import fxopen.mobile.trader.R

import java.util.ArrayList
import java.util.Locale

import quamelio.terminal.app.mw.FDMarketWatch
import quamelio.terminal.app.mw.common.GroupsAdapter
import quamelio.terminal.app.mw.security.utils.ChipsAdapter
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.tts.data.symbols.SymProp

class FDSymbolsSecurity(connection: ConnectionObject?) : FragmentData(connection) {

    companion object {
        const val GROUP_SECURITY = 0
        const val GROUP_ASSET_TYPE = 1

        private const val serialVersionUID = -2439892032328867840L
    }

    var currentTab = 0
    var isComplexBack = false
    var isReversibleFilter = false
    var groupsMap = LinkedTreeMap<String, ArrayList<SymProp>>()
        set(newMap) {
            // Clearing and refilling keeps the same map instance, so any holder of a reference to
            // groupsMap sees the new groups.
            field.clear()
            field.putAll(newMap)
        }
    var filter = ""

    // Evaluated on each access, so it follows the current filter
    val hasFilter: Boolean get() = filter.isNotBlank()

    var groupType: Int = GROUP_ASSET_TYPE
        set(value) {
            // An empty map forces a rebuild even when the type is unchanged, e.g. setting
            // GROUP_ASSET_TYPE on a fresh object.
            val equal = !this.groupsMap.isEmpty() && (field == value)
            field = value
            if (!equal) {
                createGroupsMap()
            }
            (this.connectionO?.dataProvider?.getData(FragmentType.FRAG_MARKET_WATCH) as FDMarketWatch?)?.selectedGroupId = (
                GroupsAdapter.Groups.FAVORITES.id
            )
            logAnalyticsCustom(
                "ChangeSymbolsGroup",
                "value",
                getGroupTypeLogString(value)
            )
        }

    var chips = ArrayList<ChipsAdapter.Chip>()

    fun createGroupsMap(defaultSymbols: Boolean = false) {
        groupsMap =
            this.connectionO!!.cd.symbolsProvider.getGroupMap(defaultSymbols, groupType)
    }

    /**
     * Labels are fetched in English whatever the device locale; any value other than the two
     * constants gives "no data".
     */
    private fun getGroupTypeLogString(type: Int): String {
        return when (type) {
            FDSymbolsSecurity.GROUP_SECURITY -> {
                FxAppHelper.getLocaleStringLocale(R.string.ui_group_by_security, Locale.ENGLISH)
            }
            FDSymbolsSecurity.GROUP_ASSET_TYPE -> {
                FxAppHelper.getLocaleStringLocale(R.string.ui_group_by_assets_type, Locale.ENGLISH)
            }
            else -> {
                "no data"
            }
        }
    }
}
