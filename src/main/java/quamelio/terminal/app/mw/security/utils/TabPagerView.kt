/*
 * A horizontally scrolling strip with one tab per ViewPager page, each tab showing a title, a
 * count and an underline. setViewPager registers a private page listener and builds the tabs
 * through notifyDataSetChanged. Page scroll events then restyle the old and new tab, keep
 * currentPosition in step, scroll the strip so the active tab stays visible, and pass each event
 * on to delegatePageListener. Counts come from the adapter, which must be a SecurityPagerAdapter,
 * and updateCounts refreshes them in place. Any scroll of the strip calls hideSoftInput on the
 * hider.
 */
package quamelio.terminal.app.mw.security.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor

class TabPagerView : HorizontalScrollView {
    private var tabsContainer: LinearLayout? = null
    var pager: ViewPager? = null
        private set
    private var tabCount = 0
    /**
     * Index of the tab currently styled as selected. Page events update it, dropCurrentPosition
     * resets it, and addTextTab reads it to style new tabs.
     */
    var currentPosition = 0
        private set
    private var currentPositionOffset = 0f
    private val pageListener = PageListener()
    var delegatePageListener: ViewPager.OnPageChangeListener? = null
    /**
     * Tallest title height measured so far. It only ever grows, and updateHeight applies it to
     * every title.
     */
    var titleHeight = 0
    private var listener: ShouldHideListener? = null
    /**
     * Pixels of the previous tab left in view when scrolling to a tab. The first tab at zero
     * offset skips this, so the strip rests at 0.
     */
    private val scrollOffset = 52
    /**
     * Last X passed to scrollTo, so that repeated requests for the same target do not scroll
     * again.
     */
    private var lastScrollX = 0


    /**
     * Both constructors install a no-op before init, so updateSelected can call it even when no
     * caller has replaced it.
     */
    lateinit var changeListener:ChangeStateListener

    /**
     * This fires for user scrolls and for scrollToChild alike, so switching pages also hides the
     * soft input.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.hideSoftInput()
    }

    constructor(context: Context) : super(context) {
        changeListener = object : ChangeStateListener {
            override fun changeState(position: Int, isSelectAll: Boolean) {
            }
        }
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        changeListener = object : ChangeStateListener {
            override fun changeState(position: Int, isSelectAll: Boolean) {
            }
        }
        init(context)
    }

    /**
     * A HorizontalScrollView takes a single child, so every tab goes inside this LinearLayout.
     */
    private fun init(context: Context) {
        tabsContainer = LinearLayout(context)
        tabsContainer?.orientation = LinearLayout.HORIZONTAL
        tabsContainer?.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tabsContainer?.gravity = Gravity.CENTER_VERTICAL

        val padding = resources.getDimension(R.dimen.space_padding_top_min).toInt()
        // In the layout editor the method returns before the container is added, and draw is
        // skipped as well.
        if (isInEditMode) return
        tabsContainer?.setBackgroundColor(theColor(R.color.tt8))
        tabsContainer?.setPadding(0, 0, 0, padding)

        addView(tabsContainer)
    }

    /**
     * Rebuilds all tabs from the adapter. The cast below requires a SecurityPagerAdapter.
     */
    fun notifyDataSetChanged() {
        tabsContainer?.removeAllViews()
        tabCount = pager!!.adapter!!.count
        for (i in 0 until tabCount) {
            addTextTab(i, "${pager?.adapter?.getPageTitle(i)}", (pager?.adapter as SecurityPagerAdapter).getTab(i).getVisibleCount())
        }

        // Child left edges are known only after layout. This listener therefore runs once, removes
        // itself, and then restyles and scrolls.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Restyling happens before currentPosition is reassigned, so the old tab can still
                // be unstyled. For example, with currentPosition 0 and the pager on 2, tab 0 is
                // dimmed, tab 2 is highlighted, and the strip scrolls to tab 2's left edge minus
                // 52.
                updateColor(currentPosition, pager!!.currentItem)
                currentPosition = pager!!.currentItem
                scrollToChild(currentPosition, 0)
            }
        })
    }

    /**
     * Scrolls to the tab's left edge plus offset, minus scrollOffset except at the very start. For
     * example, tab 3 with left 600 and offset 40 gives 640 − 52 = 588, while tab 0 with offset 0
     * gives 0.
     */
    private fun scrollToChild(position: Int, offset: Int) {
        if (tabCount == 0) {
            return
        }

        var newScrollX = tabsContainer!!.getChildAt(position).left + offset
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX
            scrollTo(newScrollX, 0)
        }
    }

    /**
     * A count of 0 makes the count INVISIBLE rather than GONE, so it still takes up its space in
     * the tab layout.
     */
    private fun addTextTab(position: Int, title: String, count: Int) {
        val tabView = inflate(context, R.layout.i_tab_with_count, null)
        val tabTitle = tabView.findViewById<TextView>(R.id.title)
        val tabUnderline = tabView.findViewById<View>(R.id.line)
        val visibleCount = tabView.findViewById<TextView>(R.id.count)
        if (count == 0) visibleCount.visibility = View.INVISIBLE
        else {
            visibleCount.visibility = View.VISIBLE
            visibleCount.text = "$count"
        }
        tabUnderline.visibility = if (position == currentPosition) View.VISIBLE else View.GONE
        tabTitle.text = title
        tabTitle.setTypeface(null, Typeface.NORMAL)

        updateTitleStyle(tabTitle, visibleCount, position == currentPosition)
        // Grow all tab titles to the tallest measured one
        tabTitle.post {
            // Posting lets the title be measured first. Only a taller title triggers a relayout of
            // all titles.
            if (tabTitle.measuredHeight > titleHeight) {
                titleHeight = tabTitle.measuredHeight
                updateHeight()
            }
        }
        addTab(position, tabView)
    }

    /**
     * Each title narrower than titleHeight gets fixed-height ConstraintLayout params of the same
     * width. WRAP_CONTENT and MATCH_PARENT are negative, so they get replaced, while a height of 0
     * is left alone.
     */
    private fun updateHeight() {
        for (i in 0 until tabsContainer!!.childCount) {
            val v = tabsContainer!!.getChildAt(i).findViewById<TextView>(R.id.title)
            v.layoutParams.takeIf { it.height < titleHeight && it.height != 0 }?.let {
                val params = ConstraintLayout.LayoutParams(it.width, titleHeight)
                v.layoutParams = params
            }
        }
    }

    private fun addTab(position: Int, tab: View) {
        tab.isFocusable = true
        // The click only moves the pager. The page listener then does the restyling and scrolling.
        tab.setOnSafeClickListener {
            pager!!.currentItem = position
        }
        // Tabs are added in order 0 to n−1 after removeAllViews, so position equals the child
        // index.
        tabsContainer!!.addView(tab, position)
    }

    /**
     * setOnPageChangeListener keeps just one listener on the pager, so other code has to listen
     * through delegatePageListener.
     */
    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        if (pager.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        pager.setOnPageChangeListener(pageListener)
        notifyDataSetChanged()
    }

    fun setHider(listener: ShouldHideListener?) {
        this.listener = listener
    }

    /**
     * This walks the existing tab views and reads the adapter tab with the same index.
     */
    fun updateCounts(pageAdapter: SecurityPagerAdapter) {
        for (i in 0 until tabsContainer!!.childCount) {
            val count = pageAdapter.getTab(i).getVisibleCount()

            val countTv = tabsContainer!!.getChildAt(i).findViewById<TextView>(R.id.count)
            countTv.text = if (count == 0) "" else "$count"
            countTv.visibility = if (count == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The listener receives the negation of isAllSelected. A null adapter does nothing.
     */
    fun updateSelected(position: Int, pageAdapter: SecurityPagerAdapter?) {
        pageAdapter?.let {
            changeListener.changeState(position, it.getTab(position).isAllSelected().not())
        }
    }

    override fun draw(canvas: Canvas) {
        if (isInEditMode) return
        super.draw(canvas)
    }

    private inner class PageListener : ViewPager.OnPageChangeListener {
        /**
         * position is the left page of the pair being shown. Its tab width times positionOffset
         * gives the pixel offset. For example, a width of 200 and an offset of 0.5 scrolls to left
         * + 100 − 52.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            updateColor(currentPosition, position)

            currentPosition = position
            currentPositionOffset = positionOffset

            scrollToChild(position, (positionOffset * tabsContainer!!.getChildAt(position).width).toInt())

            invalidate()
            if (delegatePageListener != null) {
                delegatePageListener!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // When scrolling settles, the strip snaps to the selected item with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager!!.currentItem, 0)
            }
            if (delegatePageListener != null) {
                delegatePageListener!!.onPageScrollStateChanged(state)
            }
        }

        /**
         * The analytics event is logged only when a delegate is set.
         */
        override fun onPageSelected(position: Int) {
            if (delegatePageListener != null) {
                delegatePageListener?.onPageSelected(position)
                logAnalyticsSelect("select_symbols_group", "${pager!!.adapter!!.getPageTitle(position)}")
            }
        }
    }

    /**
     * Nothing happens when both indices match. Otherwise the input is hidden and the two tabs swap
     * styles.
     */
    private fun updateColor(current: Int, position: Int) {
        if (current != position) {
            listener?.hideSoftInput()
            updateTabStyle(current, false)
            updateTabStyle(position, true)
        }
    }

    private fun updateTabStyle(position: Int, isCurrent: Boolean) {
        tabsContainer?.let {
            updateTabStyle(it.getChildAt(position), isCurrent)
        }
    }

    private fun updateTabStyle(tab:View, isCurrent: Boolean) {
        val tabText = tab.findViewById<TextView>(R.id.title)
        val tabCount1 = tab.findViewById<TextView>(R.id.count)
        updateTitleStyle(tabText, tabCount1, isCurrent)
        tab.findViewById<View>(R.id.line).visibility = if (isCurrent) View.VISIBLE else View.GONE
    }

    /**
     * The title and the count share the tt2 color when current and tt4 otherwise.
     */
    private fun updateTitleStyle(t: TextView, t1:TextView, isCurrent: Boolean) {
        if (isCurrent) {
            t.setTextColor(theColor(R.color.tt2))
            t1.setTextColor(theColor(R.color.tt2))
        } else {
            t.setTextColor(theColor(R.color.tt4))
            t1.setTextColor(theColor(R.color.tt4))
        }
    }

    /**
     * Only the index is reset, with no restyling. The next page scroll or notifyDataSetChanged
     * restyles the tabs from there.
     */
    fun dropCurrentPosition(){
        currentPosition = 0
    }
}
