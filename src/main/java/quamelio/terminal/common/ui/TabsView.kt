/*
 * Builds a row of tabs from a list of items, inflating one tab view per item into a container,
 * with a delimiter between neighbours. It tracks the selected index in pos. initText relabels the
 * existing tabs when the item count is unchanged, and rebuilds the whole row otherwise. A tab
 * click first notifies the listener with the tab's index, then marks that tab selected. On tablets
 * the selected tab draws a rounded stroke and the delimiters next to it are hidden; on phones the
 * selected tab shows its underline. Subclasses swap the container layout through
 * getSourceLayoutResId.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import fxopen.mobile.trader.R

import java.io.Serializable

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

open class TabsView : FrameLayout, Serializable {

    private lateinit var root: View
    private lateinit var container: LinearLayout
    var tabs = ArrayList<TabHolder>()
    var tabsItems = ArrayList<TabsViewItem>()
    var tabsDelim = ArrayList<View>()

    internal var listener: OnTabClickListener? = null
    var pos = 0


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes){
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        init(context, attrs)
    }

    constructor(context: Context) : super(context){
        init(context, null)
    }


    fun init(context: Context, attrs: AttributeSet?) {
        // Runs from the constructors, so a subclass override of getSourceLayoutResId applies here;
        // that layout must contain a LinearLayout with id tab_container.
        root = LayoutInflater.from(context).inflate(getSourceLayoutResId(), this)
        container = root.findViewById<LinearLayout>(R.id.tab_container)
    }

    override fun getSourceLayoutResId(): Int {
        return R.layout.tab_container
    }

    /**
     * Selects the first item whose title equals sDef, or index 0 when no title matches.
     */
    fun initText(values: ArrayList<TabsViewItem>, sDef: String) {
        for (i in 0 until values.size) {
            if (values[i].tabTitle == sDef) {
                initText(values, i)
                return
            }
        }
        initText(values, 0)
    }

    @JvmOverloads
    fun initText(values: ArrayList<TabsViewItem>, def: Int = pos) {
        pos = def
        tabsItems.clear()
        tabsItems.addAll(values)
        // With the same count, the existing views and their click handlers are kept, and only
        // titles and checked state change.
        if (values.size == tabs.size) {
            for (i in 0 until tabs.size) {
                tabs[i].setValue(values[i].tabTitle)
                tabs[i].checked = def == i
            }
        }
        else {
            container.removeAllViews()
            tabs.clear()
            tabsDelim.clear()
            for (i in 0 until values.size) {
                LayoutInflater.from(context).inflate(R.layout.tab_item, container)
                // inflate attaches the tab to container and returns the container, so the new tab
                // is read back as its last child.
                val tabHolder = TabHolder(container.getChildAt(container.childCount - 1))
                tabHolder.setValue(values[i].tabTitle)
                tabHolder.checked = i == def
                tabHolder.root.setOnSafeClickListener {
                    // The listener runs before updateTab, so it still sees the previous pos.
                    listener?.click(i)
                    updateTab(i)
                }
                tabs.add(tabHolder)

                // A row of n tabs gets n-1 delimiters; delimiter i sits between tab i and tab i+1.
                if (i < values.size - 1) {
                    LayoutInflater.from(context).inflate(R.layout.tab_delim, container)
                    tabsDelim.add(container.getChildAt(container.childCount - 1))
                }
            }
        }
        updateDelims()
    }

    fun setListener(listener: OnTabClickListener?) {
        this.listener = listener
    }

    private fun updateTab(tabIndex: Int) {
        pos = tabIndex
        for (i in 0 until tabs.size) {
            tabs[i].checked = tabIndex == i
        }
        updateDelims()
    }

    private fun updateDelims() {
        if (!FxAppHelper.isTablet()) return

        for (i in 0 until tabsDelim.size) {
            val v = tabsDelim[i]
            // Example: with pos = 2, delimiters 1 and 2 (on both sides of tab 2) are hidden and
            // the rest stay visible.
            v.visibility = if (i != pos - 1 && i != pos) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setClickableTabs(clickable: Boolean) {
        for(tab in tabs) {
            tab.root.isClickable = clickable
        }
    }

    inner class TabHolder(var root: View) {

        var title: TextView = root.findViewById(R.id.tab_text)
        var line: LinearLayout = root.findViewById(R.id.tab_line)
        private var text: String? = null

        fun setValue(s: String?) {
            text = s
            title.text = s
        }

        var checked = false
            set(value) {
                field = value
                update()
            }

        private fun update() {
            if (FxAppHelper.isTablet()) {
                (root as RoundedStrokeRelativeLayout).draw = checked
                title.setTextColor(theColor(if (checked) R.color.main else R.color.ttN1))
                line.visibility = if (checked) View.INVISIBLE else View.VISIBLE
            }
            else {
                title.setTextColor(theColor(if (checked) R.color.main else R.color.ttN1))
                line.visibility = if (checked) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    fun getTabItem(): TabsViewItem {
        // Throws when pos is outside tabsItems, for example before initText has been called with a
        // non-empty list.
        return tabsItems[pos]
    }

    val size: Int get() {
        return tabs.size
    }

    fun interface OnTabClickListener: Serializable {
        fun click(tabId: Int)
    }

    fun setSelectedInd(i: Int) {
        // Indices at or beyond the tab count are ignored; the listener is not notified.
        if (i < tabs.size) {
            pos = i
            updateTab(i)
        }
    }

    interface TabsViewItem{
        /**
         * By default the title is the string resource named by tabTitleResId.
         */
        val tabTitle: String get() {
            return theString( tabTitleResId )
        }
        val tabTitleResId: Int
        val tabId: Int
    }
}
