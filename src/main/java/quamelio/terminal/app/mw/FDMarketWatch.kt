/*
 * Holds the market watch screen's state for one connection and keeps some of it in step with the
 * connection settings. Setting the heatmap flag or the display mode writes the new value back to
 * the settings. The hidden asset type list is read from the settings at start and written back
 * when the filter changes. Symbol groups are loaded from the symbols provider the first time they
 * are needed and kept until replaced. The group map is guarded by a private lock, while the hidden
 * type set is locked on itself.
 */
package quamelio.terminal.app.mw

import com.google.gson.internal.LinkedTreeMap

import java.util.Locale
import java.util.TreeSet

import quamelio.terminal.app.mw.common.GroupsAdapter
import quamelio.terminal.app.mw.security.FDSymbolsSecurity
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsCustom
import quamelio.terminal5.helper.DateTime
import quamelio.terminal5.tts.data.symbols.SymProp

@SuppressWarnings("unchecked")
class FDMarketWatch (connection: ConnectionObject?) : FragmentData(connection) {
    /**
     * Lock for groupsMap; getGroupsMap and setGroupsMap both take it, and JVM monitors let
     * setGroupsMap re-enter it.
     */
    private val mutex = Any()
    var isHeatmapMode: Boolean = true
        set(value) {
            field = value
            connectionO?.connectionSettings?.mwIsHeatMapEnabled?.value = value
        }
    var displayMode: Int = DISPLAY_SIMPLE
        set(value) {
            field = value
            connectionO?.connectionSettings?.mwMode?.value = value
        }
    val hiddenTypesIds : LinkedHashSet<String> = LinkedHashSet()
    var selectedGroupId: String = GroupsAdapter.Groups.FAVORITES.id
    private val groupsMap = LinkedTreeMap<String, ArrayList<SymProp>>()
    internal var groupsTitles = ArrayList<String>()
    lateinit var tabTypesIDs: Array<String>
    lateinit var tabTypesLabels: Array<String>
    var period : GroupsAdapter.Period

    var scrollY: Int = 0

    /**
     * The period comes from the indicator period setting, which may be null. initByConnection then
     * runs the setters above, so the loaded values are also written back to the settings.
     */
    init {
        val period = connection?.connectionSettings?.indicatorPeriod?.value
        this.period = GroupsAdapter.Period.getEnum(period)

        initByConnection(connection)
    }

    /**
     * Stamps each visible symbol with the start of the next day and sends one daily history
     * request for all of their ids.
     */
    fun requestAllHistory() {
        val co = connectionO ?: return
        val provider = co.cd.symbolsProvider ?: return

        val list = provider.visibleSymbolsArray
        val time = DateTime.startNextDayTime(System.currentTimeMillis())
        val ids = ArrayList<String>()
        for (symbol in list) {
            symbol.lastDayCloseRequestTime = time
            ids.add(symbol.id)
        }
        co.sendHistoryDataRequestDaily(ids, time)
    }

    /**
     * Fills the map from the provider only while it is empty, so after the first load it is a
     * cache. The shared map itself is returned after the lock is released.
     */
    private fun getGroupsMap(): LinkedTreeMap<String, ArrayList<SymProp>> {
        synchronized(mutex) {
            val provider = connectionOData?.symbolsProvider
            if (groupsMap.isEmpty() && provider != null)
                groupsMap.putAll(provider.getGroupMap(false, getSymbolsGroupingType()))
        }

        return groupsMap
    }

    /**
     * If newMap is empty, the getGroupsMap call here loads the provider's groups again, so titles
     * are never built from an empty replacement.
     */
    private fun setGroupsMap(newMap: LinkedTreeMap<String, ArrayList<SymProp>>) {
        synchronized(mutex) {
            groupsMap.clear()
            groupsMap.putAll(newMap)
            setGroupsTitles(ArrayList(getGroupsMap().keys))
        }
    }

    /**
     * Looks only in the favorites group, so symbols that exist only in other groups give null.
     */
    fun getProp(symbolId: String): SymProp? {
        val favorites = getGroupsMap()[GroupsAdapter.Groups.FAVORITES.id] ?: return null
        return favorites.find{it.symbolID == symbolId}
    }

    fun groupsMapRefresh() {
        val co = connectionO ?: return
        setGroupsMap(co.cd.symbolsProvider.getGroupMap(false, getSymbolsGroupingType()))
        setGroupsTitles(ArrayList(getGroupsMap().keys))
    }

    /**
     * Throws if there is no connection or if the symbols list data is not an FDSymbolsSecurity.
     */
    private fun getSymbolsGroupingType(): Int {
        val co = connectionO!!
        val sd = co.dataProvider.getData(FragmentType.FRAG_SYMBOLS_LIST) as FDSymbolsSecurity
        return sd.groupType
    }

    /**
     * Built from the map keys on first use, and then kept until setGroupsTitles replaces its
     * contents.
     */
    fun getGroupsTitles(): ArrayList<String> {
        if(groupsTitles.isEmpty())
            groupsTitles = ArrayList(getGroupsMap().keys)
        return groupsTitles
    }

    fun setGroupsTitles(list: ArrayList<String>) {
        groupsTitles.clear()
        groupsTitles.addAll(list)
    }

    fun getGroupSymbols(): List<Symbol> {
        val list = if (selectedGroupId == GroupsAdapter.Groups.FAVORITES.id)
            connectionOData?.symbolsProvider?.visibleSymbolsArray
        else {
            // sales symbols are shown only if enabled globally or in the last trades group
            val showSales = LevelTwoGlobalPreferenceManager.l2ShowLastTrades.value || selectedGroupId.contains("Last trades:")
            getGroupsMap()[selectedGroupId]?.filter { showSales || !it.symbol.isSalesSymbol }
                ?.map { it.symbol }
        }

         // A missing provider or an unknown group id gives an empty list rather than null.
         return list ?: ArrayList()
    }

    /**
     * The hidden set is every available type minus the selected ones. For example, with types A, B
     * and C and only B selected, the hidden set is a and c, stored as "a,c" in lower case. That
     * string is saved to the settings and logged, and threads waiting on the set are woken.
     */
    fun setTypesFilter(selectedTypes: LinkedHashSet<IListable>, indexes: TreeSet<Int>): Boolean {
        val tempHiddenTypesIds = LinkedHashSet<String>()
        val co = connectionO ?: return false

        val allAvailableTypes = co.cd.currencyTypes.getListOfListable(false)
        tempHiddenTypesIds.addAll(allAvailableTypes.map{ it.listableId })
        val shownListableTypeIds = selectedTypes.map { it.listableId }
        allAvailableTypes.forEach { if (shownListableTypeIds.contains(it.listableId)) tempHiddenTypesIds.remove(it.listableId)}

        var list = ""
        synchronized(hiddenTypesIds) {
            hiddenTypesIds.clear()
            for (id in tempHiddenTypesIds)
                hiddenTypesIds.add(id.lowercase(Locale.US))
            list = hiddenTypesIds.joinToString(",")
            (hiddenTypesIds as java.lang.Object).notifyAll()
            connectionO?.connectionSettings?.mwFilterToHide?.value = list
            logAnalyticsCustom("mw_filter_to_hide_asset_type", "value", list)
        }

        return true
    }

    /**
     * Works only through getProp, so only favorites entries can be shown or hidden.
     */
    fun setVisibility(symbolId: String, visible: Boolean) {
        getProp(symbolId)?.let{ it.visible = visible }
    }

    fun initByConnection(co : ConnectionObject?) {
        if (co == null)
            return
        val sets = co.connectionSettings ?: return

        isHeatmapMode = sets.mwIsHeatMapEnabled.value
        displayMode = sets.mwMode.value.toInt()
        tabTypesLabels = co.cd.currencyTypes.getLabels()
        tabTypesIDs = co.cd.currencyTypes.getIds()

        // The stored comma list is lower-cased before splitting, the same form that setTypesFilter
        // writes.
        val pref = sets.mwFilterToHide.value
        val list = pref.lowercase(Locale.US).split(",")
        synchronized(hiddenTypesIds) {
            hiddenTypesIds.clear()
            hiddenTypesIds.addAll(list)
        }
    }

    companion object {
        private const val serialVersionUID = -2439892032328867840L

        const val DISPLAY_SIMPLE = 1
        const val DISPLAY_EXTENDED = 2
        const val DISPLAY_TILES = 3
    }
}
