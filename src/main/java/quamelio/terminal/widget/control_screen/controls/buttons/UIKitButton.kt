package quamelio.terminal.widget.control_screen.controls.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

import androidx.core.graphics.ColorUtils
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

import dradanex.quamelio.terminal.R

import quamelio.terminal5.helper.getPx

/**
 * The class that extends [MaterialButton].
 * It has an additional property that allows turn the text of this button to title case.
 * The icon's padding changes depending on whether the text is empty.
 */
class UIKitButton : MaterialButton {

    /** The Primary color state list of Progress Bar **/
    private var progressBarColorStateList: ColorStateList? = null

    /** The icon padding saved while the text is empty. Contains [Int.MIN_VALUE] if nothing is saved **/
    private var iconPaddingPxState = Int.MIN_VALUE

    /** Whether is the Progress Bar launched **/
    private var isProgressBarLaunched = false

    /** Contains true if the button's text is written in Title Case.
     * Also see [setTitleCase] **/
    private var isTextTitleCase = DEFAULT_TEXT_TITLE_CASE

    /**
     * Constructor for the class that is used when created from code.
     */
    constructor(context: Context) : super(context) {
        init(null)
    }

    /**
     * Constructor for the class that is used when initialized from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    /**
     * Constructor for the class that is used during inflation of a theme attribute or style resource.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    /**
     * Runs after the superclass constructor and field initializers. Title case and padding are
     * then applied to any text the superclass already set, using the attribute value just read.
     */
    private fun init(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.UIKitButton).apply {
            // Styleable indices: 1 - title case flag, 0 - progress bar color state list
            isTextTitleCase = getBoolean(1, DEFAULT_TEXT_TITLE_CASE)
            progressBarColorStateList = getColorStateList(0)
            // The typed array must be recycled after reading.
            recycle()
        }
        val buttonText = text
        setTitleCase(buttonText)
        setIconPaddingByTextLengthOfButton(text.length)
    }

    override fun onSaveInstanceState(): Parcelable {
        return bundleOf(
            SUPER_STATE_BUNDLE to super.onSaveInstanceState(),
            IS_PROGRESS_BAR_LAUNCHED_BUNDLE to isProgressBarLaunched,
            IS_TEXT_TITLE_CASE_BUNDLE to isTextTitleCase,
            ICON_PADDING_PX_BUNDLE to iconPaddingPxState,
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var savedState = state
        if (state is Bundle) {
            // Int.MIN_VALUE is the "nothing saved" sentinel, matching the field's initial value.
            // A sentinel in the saved state keeps any padding currently stored by this instance.
            val savedIconPaddingPx = state.getInt(ICON_PADDING_PX_BUNDLE, Int.MIN_VALUE)
            if (savedIconPaddingPx != Int.MIN_VALUE) iconPaddingPxState = savedIconPaddingPx
            isProgressBarLaunched = state.getBoolean(IS_PROGRESS_BAR_LAUNCHED_BUNDLE, false)
            isTextTitleCase = state.getBoolean(IS_TEXT_TITLE_CASE_BUNDLE, DEFAULT_TEXT_TITLE_CASE)
            // Only the unwrapped superclass state is passed on. A non-Bundle state goes to the
            // superclass unchanged.
            savedState = BundleCompat.getParcelable(state, SUPER_STATE_BUNDLE, Parcelable::class.java)
        }
        super.onRestoreInstanceState(savedState)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Whitespace-only text is cleared. The resulting empty-text change takes the else branch,
        // so blank text counts as empty for icon padding.
        if (text.isBlank() && text.isNotEmpty()) {
            this.text = ""
        } else {
            setTitleCase(text)
            setIconPaddingByTextLengthOfButton(text.length)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Rebuilds the spinner so its colour follows the drawable state for the new enabled value.
        if (isProgressBarLaunched) turnOnProgressBar()
    }

    override fun setIconPadding(iconPadding: Int) {
        super.setIconPadding(iconPadding)
        if (text.isEmpty() && iconPaddingPxState != Int.MIN_VALUE) {
            iconPaddingPxState = Int.MIN_VALUE
        }
        setIconPaddingByTextLengthOfButton(text.length)
    }

    override fun setIcon(icon: Drawable?) {
        super.setIcon(icon)
        // Any explicit icon replaces the spinner, so it must not be rebuilt on setEnabled.
        isProgressBarLaunched = false
    }

    override fun setIconResource(iconResourceId: Int) {
        super.setIconResource(iconResourceId)
        isProgressBarLaunched = false
    }

    /** Sets progress bar as an icon. */
    fun turnOnProgressBar() {
        val progressSpec = CircularProgressIndicatorSpec(
            context, null,
            0, fxopen.mobile.trader.R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall
        )
        val colorStateList = progressBarColorStateList
        val indicatorColor: Int
        if (colorStateList != null) {
            indicatorColor = colorStateList.getColorForState(
                drawableState,
                colorStateList.defaultColor
            )
        } else {
            // Without a configured colour list, the spinner uses the current text colour.
            indicatorColor = currentTextColor
        }
        // Matches the icon size so the spinner takes the icon's slot.
        progressSpec.indicatorSize = iconSize
        // 2 dp converted to pixels.
        progressSpec.trackThickness = resources.getPx(PROGRESS_BAR_THICKNESS_DP)
        // The track keeps 40% of the indicator's alpha, e.g. an opaque colour (255) gives 102.
        progressSpec.trackColor = ColorUtils.setAlphaComponent(
            indicatorColor,
            ((indicatorColor shr 24 and 0xFF) * 0.4).toInt()
        )
        progressSpec.indicatorColors = intArrayOf(indicatorColor)
        val indeterminateDrawable = IndeterminateDrawable.createCircularDrawable(context, progressSpec)
        icon = indeterminateDrawable
        // Set after assigning the icon, because setIcon clears this flag.
        isProgressBarLaunched = true
    }

    /** Removes the icon padding while the text is empty and restores it once the text appears. */
    private fun setIconPaddingByTextLengthOfButton(l: Int) {
        // setIconPadding is overridden to call back here, so the padding is applied through the
        // superclass to avoid re-entering the override.
        if (l == 0 && iconPaddingPxState == Int.MIN_VALUE) {
            iconPaddingPxState = iconPadding
            super.setIconPadding(0)
        } else if (l != 0 && iconPaddingPxState != Int.MIN_VALUE) {
            val defaultPaddingForText = iconPaddingPxState
            iconPaddingPxState = Int.MIN_VALUE
            super.setIconPadding(defaultPaddingForText)
        }
    }

    /**
     * Sets the Title Case to the button's text if [isTextTitleCase] is equal to true.
     * The text is replaced only if the title-cased version differs from it.
     * */
    private fun setTitleCase(str: CharSequence) {
        if (isTextTitleCase && str.isNotEmpty()) {
            val titleCased = str.split(" ").joinToString(" ") {
                if (it.isNotEmpty()) {
                    "${it.first().titlecaseChar()}${it.substring(1)}"
                } else {
                    it
                }
            }
            // Assigning text calls onTextChanged again. This check stops the loop once the text is
            // already title-cased.
            if (titleCased != str) text = titleCased
        }
    }

    companion object {
        private const val DEFAULT_TEXT_TITLE_CASE = false

        private const val PROGRESS_BAR_THICKNESS_DP = 2

        private const val IS_TEXT_TITLE_CASE_BUNDLE = "isTextTitleCase"
        private const val IS_PROGRESS_BAR_LAUNCHED_BUNDLE = "isProgressBarLaunched"
        private const val ICON_PADDING_PX_BUNDLE = "iconPaddingPx"
        private const val SUPER_STATE_BUNDLE = "superState"
    }
}
