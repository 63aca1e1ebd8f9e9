/*
 * Connects the symbol-security screen's views to fData: a view pager of symbol tabs built from
 * grouped symbol lists, a search field, a reverse toggle and a horizontal chip row. init creates
 * the pager adapter first, because most methods act through pageAdapter and do nothing while it is
 * null. createList then builds the tabs from fData.groupsMap. update refreshes buttons, counters,
 * tab bar, menu checks, chips and the pager filter together. getAllIndex treats the last page as
 * the all-symbols tab in right-to-left locales and the first page otherwise.
 */
package quamelio.terminal.app.mw.security

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.gson.internal.LinkedTreeMap

import fxopen.mobile.trader.R

import kotlin.text.isBlank

import quamelio.terminal.app.mw.common.GroupsAdapter
import quamelio.terminal.app.mw.security.utils.ChipsAdapter
import quamelio.terminal.app.mw.security.utils.SecurityPagerAdapter
import quamelio.terminal.app.mw.security.utils.TabSymbolsSecurityRequested
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.HorizontalSpaceItemDecoration
import quamelio.terminal5.helper.isLocaleRTL
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theResources
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.data.symbols.SymProp

open class FBSymbolsSecurity(fragment: FragSymbolsSecurity): WindowBinder<FragSymbolsSecurity, FDSymbolsSecurity>(fragment) {

    var pageAdapter : SecurityPagerAdapter? = null
    var chipsAdapter: ChipsAdapter = ChipsAdapter(fData.chips, fragment)

    override fun update() {
        updateButtonsState()
        updateSymbolCounter()
        updateTabBarState()
        updateTabCountState()
        updateMenu()
        chipsAdapter.notifyDataSetChanged()
        pageAdapter?.filter(fData.filter)
    }

    fun updateMenu(){
        fragment.groupSecure?.isChecked = fData.groupType == FDSymbolsSecurity.GROUP_SECURITY
        fragment.groupAssetType?.isChecked = fData.groupType == FDSymbolsSecurity.GROUP_ASSET_TYPE
        // The item is checked only when the value is exactly true, so a null value leaves it
        // unchecked.
        fragment.iShowLastTrades?.isChecked = LevelTwoGlobalPreferenceManager.l2ShowLastTrades.value == true
    }
    override fun init(savedInstanceState: Bundle?) {
        pageAdapter = SecurityPagerAdapter(fragment.childFragmentManager)
        // The filter is applied before the adapter is attached to the pager, and the tabs are
        // bound after that.
        pageAdapter!!.filter(fData.filter)
        fragment.vb.viewpager.adapter = pageAdapter
        fragment.vb.tabs.setViewPager(fragment.vb.viewpager)
        fragment.vb.search.setText(fData.filter)
        // Applies the stored reverse flag without toggling it, unlike updateReversible.
        initReversible()
        createList()

        // Runs after createList has built the tabs, so the restored state lands on them.
        if (savedInstanceState != null) {
            pageAdapter?.onLoadInstanceState(savedInstanceState)
            pageAdapter?.updateData()
            // With no saved index, the default is the last page in RTL locales and 0 otherwise.
            // For example, 5 pages in RTL gives 4.
            fragment.vb.viewpager.currentItem = savedInstanceState.getInt("index", if(isLocaleRTL()) pageAdapter!!.count - 1 else 0)
        }

        fragment.vb.chipsRecycler.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
        fragment.vb.chipsRecycler.adapter = chipsAdapter
        val spacing = theResources.getDimension(R.dimen.space_less2).toInt()
        fragment.vb.chipsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(-1 , spacing, false))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // State is saved only on an orientation change. Any other recreation falls back to the
        // default page in init.
        if (isOrientationChanged) {
            pageAdapter?.onSaveInstanceState(outState)
            // Stored with putSerializable and read back in init with getInt.
            outState.putSerializable("index", fragment.vb.tabs.currentPosition)
        }
    }

    fun updateFullReversible() {
        updateReversible()
        updateReversibleLayout()
    }

    fun initReversible() {
        updateReversibleLayout()
        pageAdapter?.revers(fData.isReversibleFilter)
    }

    fun updateReversible() {
        // Toggles the flag. updateFullReversible calls this before updateReversibleLayout so the
        // icon shows the new value.
        fData.isReversibleFilter = !fData.isReversibleFilter
        pageAdapter?.revers(fData.isReversibleFilter)
    }

    fun updateReversibleLayout() {
        fragment.vb.reversibleBtnSearch.setImageResource( if (fData.isReversibleFilter) R.drawable.ic_btn_minus_out else R.drawable.ic_btn_plus_in )
    }

    fun updateButtonsState(){
        fragment.logi("updateButtonsState()")
        fragment.vb.save?.apply {
            pageAdapter?.apply {
                // Checks the all-symbols tab's list. Save is enabled only when the symbols
                // provider reports changes, and a missing connection or provider leaves it
                // disabled.
                val list = getTab(getAllIndex()).symbolsPropertiesList
                isEnabled = connection?.cd?.symbolsProvider?.hasChanges(list)?:false
            }
        }
    }

    fun updateData() {
        try {
            // Any exception during the refresh is caught and printed, so the steps after the
            // failing one are skipped.
            pageAdapter?.apply {
                notifyDataSetChanged()
                updateData()
            }
            updateTabCountState()
            updateButtonsState()
            updateSymbolCounter()
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }

    fun updateSymbolCounter() {
        if (fragment != null) {
            fragment.vb.subTitle.text = getString(R.string.ui_symbol_selected_out, fragment.getVisibleCount(), FxAppHelper.getSymbolMWLimit())

            fragment.vb.subTitle.setTextColor(theColor(
                when {
                    fragment.getVisibleCount() < FxAppHelper.getSymbolMWLimit() -> R.color.tt_green
                    fragment.getVisibleCount() == FxAppHelper.getSymbolMWLimit() -> R.color.tt_focus
                    else -> R.color.tt_red
                }
            ))
        }
    }

    fun updateTabCountState() {
        pageAdapter?.apply {
            fragment.vb.tabs.updateCounts(this)
        }
    }

    private fun createViewPager(map: LinkedTreeMap<String, ArrayList<SymProp>>) {

        // Old views and fragments are cleared first, so a rebuild does not duplicate tabs.
        fragment.vb.viewpager.removeAllViews()
        pageAdapter?.clear()

        connection?.apply {
            // isFirst starts true only when cloud groups are loaded. The requested-group tabs are
            // then inserted once, right after the tab for the first non-blank key.
            var isFirst = cloudManager.isGroupLoaded
            map.forEach {
                // Entries with blank keys produce no tab.
                if (!it.key.isBlank()) {
                    pageAdapter?.addFrag( TabSymbolsSecurity.getInstance(it.value, fragment, fragment, this), it.key)
                    when {
                        isFirst -> {
                            GroupsAdapter.Groups.getGroups().forEach {group->
                                val emptyList = map[theString(R.string.ui_all)]!!
                                pageAdapter?.addFrag(TabSymbolsSecurityRequested.getInstance(group, emptyList, fragment,fragment, this), group.title)
                            }
                            isFirst = false
                        }
                    }
                }
            }
        }

        // Reordering runs only after every tab has been added.
        pageAdapter?.reversIfNeed()
        fragment.vb.tabs.setViewPager(fragment.vb.viewpager)
        fragment.vb.tabs.notifyDataSetChanged()
        pageAdapter?.notifyDataSetChanged()
        fragment.vb.viewpager.currentItem = getAllIndex()

        fragment.vb.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // currentTab is also written while scrolling, so it tracks partial page moves as
                // well as selections.
                fData.currentTab = position
            }
            override fun onPageSelected(position: Int) {
                fData.currentTab = position
                updateTabCountState()
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        fragment.vb.tabs.notifyDataSetChanged()
        updateData()
        fragment.vb.viewpager.invalidate()
    }

    fun createList() {
        // The map is built only once, and later calls reuse it.
        if (fData.groupsMap.isEmpty()) {
            fData.createGroupsMap()
        }
        createViewPager(fData.groupsMap)
        updateButtonsState()
    }



    fun updateTabBarState() {
        fragment.hideSoftInput()
        pageAdapter?.updateVisibility(fData.chips)
    }

    /**
     * Returns 0 when the adapter is null, even in RTL.
     */
    fun getAllIndex() = if (isLocaleRTL()) pageAdapter?.count?.let { it - 1 } ?: 0 else 0

    /**
     * Checks or unchecks every symbol in the tab at position, then refreshes the whole screen.
     */
    fun forAll(position:Int, checked:Boolean){
        pageAdapter?.getTab(position)?.forAll(checked)
        update()
    }

}
