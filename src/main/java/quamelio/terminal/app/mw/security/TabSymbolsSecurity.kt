/*
 * Lists symbol properties so the user can switch each symbol's visibility with a tap. The list is
 * narrowed by a text filter, which can be reversed, and by the SELECTED and PORTFOLIO chips.
 * getInstance supplies the list, the listeners and the connection before the view exists.
 * onCreateView then calls init, which builds the SecurityAdapter. Until that adapter exists,
 * counts and checks are worked out straight from the full list. Every visibility toggle is
 * reported to the updater.
 */
package quamelio.terminal.app.mw.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.property.FDSymbolProperties
import quamelio.terminal.app.mw.property.SymbolPropertiesDialog
import quamelio.terminal.app.mw.security.utils.ChipsAdapter
import quamelio.terminal.app.mw.security.utils.SecurityAdapter
import quamelio.terminal.app.mw.security.utils.ShouldHideListener
import quamelio.terminal.app.mw.security.utils.UpdateStates
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.tts.data.symbols.SymProp
import quamelio.terminal5.tts.data.symbols.SymbolsProvider

open class TabSymbolsSecurity: Fragment(), UpdateStates {

    lateinit var listView: ListView
    /**
     * Holds the full list; applyFilter rebuilds the adapter's list from it each time.
     */
    var symbolsPropertiesList: ArrayList<SymProp> = ArrayList()
    var filter: String = ""
    /**
     * When true and the filter is not empty, symbols that match the filter are left out and the
     * rest are kept.
     */
    var isReversibleSearch: Boolean = false
    /**
     * Holds the active chips. SELECTED keeps visible symbols, and PORTFOLIO keeps symbols that are
     * marked or sale-marked for co.
     */
    private var type: ArrayList<ChipsAdapter.Chip> = ArrayList()
    protected var updater: UpdateStates? = null
    protected var co: ConnectionObject? = null
    private var securityAdapter: SecurityAdapter? = null
    /**
     * Must be set before the list scrolls, because the scroll callback non-null asserts it.
     */
    internal var hideListener: ShouldHideListener? = null

    fun setSymbolsProperties(symbolsProperties: ArrayList<SymProp>){
        this.symbolsPropertiesList = symbolsProperties
    }

    /**
     * Without an adapter, it applies the chip filters to the full list but ignores the text
     * filter, then counts only visible items. Example: 5 symbols, 3 visible, 2 of those in the
     * portfolio, PORTFOLIO chip on, gives 2.
     */
    fun getVisibleCount(): Int {
        if (securityAdapter != null) {
            return securityAdapter!!.getCountVisible()
        } else {
            var res: List<SymProp> = ArrayList(symbolsPropertiesList)
            if (type.contains(ChipsAdapter.Chip.SELECTED)) {
                res = res.filter { obj: SymProp -> obj.isVisible() }
            }
            if (type.contains(ChipsAdapter.Chip.PORTFOLIO)) {
                res = res.filter { sp -> sp.isMarkedOrSaleMarked(co) }
            }
            res = res.filter { sp -> sp.isVisible() }
            return res.size
        }
    }

    /**
     * Without an adapter, it returns false at the first hidden symbol that survives the chip
     * filters. An empty result gives true.
     */
    fun isAllSelected(): Boolean {
        return if (securityAdapter != null) {
            securityAdapter!!.isAllSelected()
        } else {
            var res = ArrayList(symbolsPropertiesList)
            if (type.contains(ChipsAdapter.Chip.SELECTED)) {
                res = res.filter { obj: SymProp -> obj.isVisible() } as java.util.ArrayList<SymProp>
            }
            if (type.contains(ChipsAdapter.Chip.PORTFOLIO)) {
                res = res.filter { sp -> sp.isMarkedOrSaleMarked(co) } as java.util.ArrayList<SymProp>
            }
            if (res.isNotEmpty()) {
                for (sp in res) {
                    if (!sp.isVisible()) {
                        return false
                    }
                }
            }
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.symbols_security_list, container, false)
        listView = root.findViewById(R.id.list)
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }

            // Any change in scroll state hides the soft keyboard.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                hideListener!!.hideSoftInput()
            }
        })
        init()
        return root
    }

    /**
     * Does nothing unless the fragment is attached to an activity and a connection exists, either
     * its own co or the app connection. In that case the adapter stays null and the fallback
     * counts are used. The adapter starts from a visible-sorted copy, and applyFilter then
     * replaces its contents.
     */
    fun init() {
        activity?.let { activity ->
            val symbolsQuotationList = SymbolsProvider.getVisibleSortedCopyOf(symbolsPropertiesList)
            // Passes data changes on to updater and ignores chip changes.
            val sh: UpdateStates = object : UpdateStates {
                override fun updateData() {
                    updater!!.updateData()
                }

                override fun updateVisibility(chips: ArrayList<ChipsAdapter.Chip>) {

                }

            }
            var co = this.co
            if (co == null) {
                co = MultiConnectionManager.getAppConnection()
                if (co == null)
                    return
            }
            securityAdapter = SecurityAdapter(activity, symbolsQuotationList, sh, co)
            // A long press opens the symbol's properties. On tablet it first records the current
            // left fragment so back can return to it. On phone it shows a dialog. The press is
            // always consumed.
            listView.setOnItemLongClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
                    val s = securityAdapter?.getItem(position)
                    val symbol = s?.symbol
                    if (symbol != null) {
                        if (MultiConnectionManager.hasAppConnection()) {
                            logAnalyticsSelect("select_symbols_item_long_click", symbol.id)
                            val appConnection = MultiConnectionManager.getAppConnection()
                            val data = appConnection?.getData(FragmentType.FRAG_SYMBOL_PROPERTY)
                            (data as FDSymbolProperties).symbol = symbol
                            if (FxAppHelper.isTablet()) {
                                data.isLeftBack = true
                                data.onBackFragment = TTerminal.instanceTablet?.activatedTypeLeft
                                TTerminal.instance?.activateFragment(FragmentType.FRAG_SYMBOL_PROPERTY, true)
                            } else {
                                val dialog = SymbolPropertiesDialog()
                                dialog.show(parentFragmentManager, "symbol_prop_dlg")
                            }
                        }
                    }
                    true }
            // A tap flips visibility. When hiding, reindexVisible runs with the old index before
            // that index is parked at Int.MAX_VALUE. When showing, the index stays as it is.
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
                    var changed = false
                val res = securityAdapter?.getItem(position)
                res?.let {
                        if (it.isVisible()) {
                            it.visible = false
                            securityAdapter!!.reindexVisible(it.index)
                            it.index = Int.MAX_VALUE
                            changed = true
                        } else {
                            it.visible = true
                            changed = true
                        }
                        if (changed) {
                            updater!!.updateData()
                            logAnalyticsSelect("select_symbols_item", it.symbolID+" "+(if (it.isVisible()) "select" else "unselect"))
                        }
                    }
                }
            // Applies the chips before the adapter is attached, then fills it through applyFilter
            // using the stored filter text.
            securityAdapter!!.setVisibility(type)
            listView.adapter = securityAdapter
            applyFilter(filter)
        }
    }

    /**
     * Without an adapter, only the filter text is stored. Example: " EUR" matches nothing, so it
     * runs again with "EUR". The second pass stops recursing because the filter then equals its
     * trimmed form. A blank trimmed text is never retried.
     */
    fun applyFilter(newFilterText: String){
        filter = newFilterText
        securityAdapter?.let { securityAdapter ->
            securityAdapter.symbolsProperties.clear()
            for (sprop: SymProp in symbolsPropertiesList) {
                if (isReversibleSearch && filter.isNotEmpty()){
                    if (!sprop.contains(newFilterText)){
                        securityAdapter.symbolsProperties.add(sprop)
                    }
                } else if (sprop.contains(newFilterText)) {
                    securityAdapter.symbolsProperties.add(sprop)
                }
            }
            if (securityAdapter.symbolsProperties.size == 0){
                // check for spaces
                val trimmed = newFilterText.trim()
                if (filter != trimmed && !trimmed.isBlank()) {
                    return applyFilter(trimmed)
                }
            }
            securityAdapter.notifyDataSetChanged()
        }
    }

    override fun updateData() {
        securityAdapter?.notifyDataSetChanged()
    }

    /**
     * Stores the chips even when no adapter exists, so the fallback counts and forAll use them
     * too.
     */
    override fun updateVisibility(chips: ArrayList<ChipsAdapter.Chip>) {
        type = chips
        securityAdapter?.let{ securityAdapter ->
            securityAdapter.setVisibility(chips)
            securityAdapter.notifyDataSetChanged()
        }
    }

    fun setHideListener(hideListener: ShouldHideListener?) {
        this.hideListener = hideListener
    }

    /**
     * Copies visibility by symbolID from data into the full list. Symbols that are not in data
     * keep their value. If an ID repeats in data, its last entry wins.
     */
    fun updateVisibilityData(data: ArrayList<SymProp>) {
        val temp = HashMap<String, Boolean>()
        for (symP in data){
            temp[symP!!.symbolID] = symP.isVisible()
        }

        for (symP in symbolsPropertiesList){
            if (temp.containsKey(symP.symbolID)){
                symP.visible = temp[symP.symbolID]!!
            }
        }
    }

    /**
     * Sets visibility on the symbols that pass the same text rule as applyFilter plus the active
     * chips. A blank filter matches everything unless the search is reversed. It does not notify
     * the adapter or the updater.
     */
    fun forAll(isChecked: Boolean) {
        var res: List<SymProp> = ArrayList(symbolsPropertiesList)
        res = res.filter { o: SymProp -> if (isReversibleSearch && filter.isNotEmpty()) !o.contains(filter) else filter.isBlank() || o.contains(filter) }
        if (type.contains(ChipsAdapter.Chip.SELECTED)){
            res = res.filter { o: SymProp -> o.isVisible() }
        }
        if (type.contains(ChipsAdapter.Chip.PORTFOLIO)){
            res = res.filter { sp: SymProp -> sp.isMarkedOrSaleMarked(co) }
        }
        for (sp: SymProp in res) {
            sp.visible = isChecked
        }
    }

    companion object {
        /**
         * Sets the properties, the hide listener, the updater and the connection on a new
         * instance, which init and the filters later depend on.
         */
        @JvmStatic
        fun getInstance(properties: ArrayList<SymProp>,
                        listener: UpdateStates?,
                        hideListener: ShouldHideListener?,
                        co: ConnectionObject
        ): TabSymbolsSecurity {
            val f = TabSymbolsSecurity()
            f.setSymbolsProperties(properties)
            f.setHideListener(hideListener)
            f.updater = listener
            f.co = co

            return f
        }
    }
}
