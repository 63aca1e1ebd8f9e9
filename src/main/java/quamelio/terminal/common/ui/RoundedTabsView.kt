/*
 * Shows a row of equal-width text tabs over a track, with a colored indicator that slides under
 * the selected tab, and can keep that selection in step with a ViewPager2. The constructor
 * inflates the layout, reads the tab names and colors from XML, and then builds one TextView per
 * name. Every selection, whether it comes from a tap or from the pager, goes through
 * onTabSelected. That method moves the indicator, recolors the old and new tabs, and records the
 * new index.
 */
package quamelio.terminal.common.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import dradanex.quamelio.terminal.R
import dradanex.quamelio.terminal.databinding.VRoundedTabBarBinding

class RoundedTabsView : RelativeLayout {

    /**
     * Holds one TextView per entry of listTabName, in the same order; a position in this list is
     * both a tab position and a page position.
     */
    private lateinit var listTabTv: List<TextView>
    private lateinit var listTabName: List<String>
    private lateinit var binding: VRoundedTabBarBinding

    private var selTextColor = Color.BLACK
    private var unSelTextColor = Color.WHITE
    private var selIndicatorColor = Color.WHITE
    private var unSelIndicatorColor = Color.GRAY
    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is built with the selected
     * color.
     */
    private var selected = 0
    /**
     * Only attachTo sets this; until then a tap moves the indicator but notifies nothing.
     */
    private var onTabSelectedListener: ((Int) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = VRoundedTabBarBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        setupAttrs(attrs)
        setupUI()
    }

    fun attachTo(viewPager: ViewPager2) {
        // A tab tap scrolls the pager to the matching page, and a page change on the pager calls
        // back into onTabSelected, so tab and page positions must match one to one.
        onTabSelectedListener = { pos ->
            viewPager.setCurrentItem(pos, true)
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }
        })
    }

    private fun setupAttrs(attrs: AttributeSet?) {
        val arr = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedTabsView, 0, 0)

        // Attribute indices within R.styleable.RoundedTabsView
        listTabName = arr.getTextArray(0).map { it.toString() }
        // Index 2 is the selected text color and 4 the unselected one; indices 1 and 3 below are
        // the indicator color and the track color.
        selTextColor = arr.getColor(2, Color.BLACK)
        unSelTextColor = arr.getColor(4, Color.WHITE)

        selIndicatorColor = arr.getColor(1, Color.WHITE)
        unSelIndicatorColor = arr.getColor(3, Color.GRAY)
        arr.recycle()
    }

    private fun setupUI() {
        // The root is tinted with the unselected color to form the track, and the indicator on top
        // of it gets the selected color.
        binding.viewRoot.background.setTint(unSelIndicatorColor)
        binding.viewIndicator.background.setTint(selIndicatorColor)

        listTabTv = listTabName.mapIndexed { index, s -> initTabTv(s, index) }

        // Each tab has weight 1, so a weightSum equal to the tab count gives every tab an equal
        // share; with 3 tabs, each gets a third of the width.
        binding.viewTabsWrapper.weightSum = listTabTv.size.toFloat()
        listTabTv.forEach { binding.viewTabsWrapper.addView(it) }

        // The indicator wrapper uses the same sum, so a child of weight 1 there is exactly one tab
        // wide.
        binding.viewIndicatorWrapper.weightSum = listTabTv.size.toFloat()
    }

    private fun initTabTv(tabName: String, index: Int) = TextView(context).apply {
        text = tabName
        // A width of 0 with weight 1 lets the wrapper's weights alone decide how wide the tab is.
        layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1f
        )
        gravity = Gravity.CENTER
        setTextColor(if(index == selected) selTextColor else unSelTextColor)
        textSize = 16f
        setOnClickListener { onTabSelected(index) }
    }

    private fun onTabSelected(index: Int) {
        // Slides the indicator from its current x to the tab's x over 300 ms; starting from the
        // current x lets a new selection made mid-animation continue from where the indicator is.
        ObjectAnimator.ofFloat(
            binding.viewIndicator, View.X,
            binding.viewIndicator.x, listTabTv[index].x
        ).apply {
            duration = 300
            // With a pager attached, this scrolls to the page, and the page change may call back
            // here with the same index; in that case the same work repeats toward the same target.
            onTabSelectedListener?.invoke(index)
            start()
        }
        // index must be a valid tab position, or this throws; the old tab is recolored first so
        // the result is still correct when index equals selected.
        listTabTv[selected].setTextColor(unSelTextColor)
        listTabTv[index].setTextColor(selTextColor)
        selected = index
    }
}
