/*
 * MaterialButton subclass that can title-case its text, drops icon padding to zero while the text
 * is empty and restores it when text returns, and can replace its icon with an indeterminate
 * circular progress drawable. iconPaddingPxState holds the stashed padding, and
 * isProgressBarLaunched records whether the current icon is the spinner. These two values and the
 * title-case flag are saved in a Bundle that wraps the superclass state. After a restore or a
 * setEnabled call, a running spinner is rebuilt.
 */
package lv.dradanex.core.android.ui.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

import lv.dradanex.core.android.R
import lv.dradanex.core.android.ui.getPx

class UIKitButton : MaterialButton {

    companion object {
        /**
         * Factor applied to the indicator colour's alpha to get the track colour.
         */
        private const val COLOR_ALPHA = 0.4F
        private const val DEFAULT_TEXT_TITLE_CASE = false

        private const val PROGRESS_BAR_THICKNESS_DP = 2

        private const val SUPER_STATE_BUNDLE = "superState"
        private const val ICON_PADDING_PX_BUNDLE = "iconPaddingPx"
        private const val IS_PROGRESS_BAR_LAUNCHED_BUNDLE = "isProgressBarLaunched"
        private const val IS_TEXT_TITLE_CASE_BUNDLE = "isTextTitleCase"
    }

    /**
     * Int.MIN_VALUE means no padding is stashed; any other value is the padding to restore once
     * the text becomes non-empty.
     */
    private var iconPaddingPxState = Int.MIN_VALUE
    private var isProgressBarLaunched = false
    private var isTextTitleCase = DEFAULT_TEXT_TITLE_CASE

    /**
     * When null, the spinner falls back to currentTextColor.
     */
    private var progressBarColorStateList: ColorStateList? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Reads textTitleCase and progressTint from the styleable, then applies title case and the
     * empty-text padding rule to the initial text.
     */
    private fun init(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.UIKitButton).apply {
            isTextTitleCase =
                getBoolean(R.styleable.UIKitButton_textTitleCase, DEFAULT_TEXT_TITLE_CASE)
            progressBarColorStateList = getColorStateList(R.styleable.UIKitButton_progressTint)
            recycle()
        }

        setTitleCase(text)
        setIconPaddingByTextLengthOfButton(text.length)
    }

    /**
     * The superclass state is nested under SUPER_STATE_BUNDLE so that onRestoreInstanceState can
     * unwrap it before passing it up.
     */
    override fun onSaveInstanceState(): Parcelable = bundleOf(
        ICON_PADDING_PX_BUNDLE to iconPaddingPxState,
        IS_PROGRESS_BAR_LAUNCHED_BUNDLE to isProgressBarLaunched,
        IS_TEXT_TITLE_CASE_BUNDLE to isTextTitleCase,
        SUPER_STATE_BUNDLE to super.onSaveInstanceState()
    )

    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state
        // State that is not a Bundle is handed to super unchanged.
        if (superState is Bundle) {
            // A sentinel in the saved state keeps any padding currently stored by this instance.
            superState.getInt(ICON_PADDING_PX_BUNDLE, Int.MIN_VALUE)
                .takeUnless { it == Int.MIN_VALUE }?.let { iconPaddingPxState = it }
            isProgressBarLaunched =
                superState.getBoolean(IS_PROGRESS_BAR_LAUNCHED_BUNDLE, false)
            isTextTitleCase =
                superState.getBoolean(IS_TEXT_TITLE_CASE_BUNDLE, false)
            superState =
                BundleCompat.getParcelable(
                    superState,
                    SUPER_STATE_BUNDLE,
                    Parcelable::class.java
                )
        }
        super.onRestoreInstanceState(superState)
        // The flag is cleared first because turnOnProgressBar returns early while it is set; this
        // forces a fresh drawable.
        if (isProgressBarLaunched) {
            isProgressBarLaunched = false
            turnOnProgressBar()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Whitespace-only text such as "  " is replaced with "", and that call re-enters this
        // method with empty text.
        if (text.isBlank() && text.isNotEmpty()) {
            setText("")
            return
        }
        setTitleCase(text)
        setIconPaddingByTextLengthOfButton(text.length)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The spinner is rebuilt so its colour is taken again from the tint list for the new
        // drawableState.
        if (isProgressBarLaunched) {
            isProgressBarLaunched = false
            turnOnProgressBar()
        }
    }

    override fun setIconPadding(iconPadding: Int) {
        // While the text is empty and a padding is stashed, the new value replaces the stash
        // instead of being applied, so it takes effect when text returns.
        if (text.isEmpty() && iconPaddingPxState != Int.MIN_VALUE) {
            iconPaddingPxState = iconPadding
            return
        }
        super.setIconPadding(iconPadding)
        setIconPaddingByTextLengthOfButton(text.length)
    }

    override fun setIcon(icon: Drawable?) {
        // Any icon change clears the spinner flag, which is why turnOnProgressBar sets the flag
        // only after its own setIcon call.
        super.setIcon(icon)
        isProgressBarLaunched = false
    }

    override fun setIconResource(@DrawableRes iconResourceId: Int) {
        super.setIconResource(iconResourceId)
        isProgressBarLaunched = false
    }

    /**
     * Tints the drawable with an SRC_IN filter and calls super.setIcon directly, bypassing the
     * override above.
     */
    fun setIconResource(@DrawableRes iconResourceId: Int, @ColorRes colorRes: Int? = null) {
        val drawableIcon = ResourcesCompat.getDrawable(resources, iconResourceId, null)
        colorRes?.let {
            val filter = PorterDuffColorFilter(resources.getColor(it, null), PorterDuff.Mode.SRC_IN)
            drawableIcon?.colorFilter = filter
        }
        super.setIcon(drawableIcon)
        isProgressBarLaunched = false
    }

    fun setProgressBarTint(colorStateList: ColorStateList?) {
        progressBarColorStateList = colorStateList
    }

    /**
     * Does nothing if the spinner is already shown. The colour comes from the tint list for the
     * current drawableState, or from currentTextColor when no tint is set.
     */
    fun turnOnProgressBar() {
        if (isProgressBarLaunched)
            return

        val progress = CircularProgressIndicatorSpec(context, null)
        val color = progressBarColorStateList?.getColorForState(
            drawableState,
            progressBarColorStateList?.defaultColor!!
        ) ?: currentTextColor

        // The spinner is sized to the icon slot, and its thickness is converted from dp through
        // getPx.
        progress.indicatorSize = iconSize
        progress.trackThickness = resources.getPx(PROGRESS_BAR_THICKNESS_DP)
        // Track uses the indicator color with its alpha scaled down
        progress.trackColor =
            ColorUtils.setAlphaComponent(color, ((color shr 24 and 0xff) * COLOR_ALPHA).toInt())
        progress.indicatorColors = intArrayOf(color)

        setIcon(IndeterminateDrawable.createCircularDrawable(context, progress))
        isProgressBarLaunched = true
    }

    /**
     * Example: with empty text and padding 8, the value 8 is stashed and the padding becomes 0;
     * setting the text to "OK" then restores 8 and resets the stash to Int.MIN_VALUE.
     */
    private fun setIconPaddingByTextLengthOfButton(textLength: Int) {
        // The parent's setIconPadding is called, so this method does not run again.
        // It cannot loop.
        if (textLength == 0 && iconPaddingPxState == Int.MIN_VALUE) {
            // When text is empty -> save the current icon padding and set it to 0
            iconPaddingPxState = iconPadding
            super.setIconPadding(0)
        } else if (textLength != 0 && iconPaddingPxState != Int.MIN_VALUE) {
            // When text is not empty -> restore the saved icon padding
            val saveStartIconPadding =
                iconPaddingPxState.takeUnless { it == Int.MIN_VALUE } ?: return
            // The stash is cleared before applying the padding, so the next empty text stashes a
            // fresh value.
            iconPaddingPxState = Int.MIN_VALUE
            super.setIconPadding(saveStartIconPadding)
        }
    }

    /**
     * Splitting on single spaces keeps empty pieces, so runs of spaces survive; "hello  world"
     * becomes "Hello  World". setText re-enters onTextChanged, but on that second pass the text is
     * already title-cased, so it is not set again.
     */
    private fun setTitleCase(text: CharSequence) {
        if (isTextTitleCase && text.isNotEmpty()) {
            val titleCaseText = text.split(" ")
                .joinToString(" ") { word ->
                    word.takeIf { it.isNotEmpty() }
                        ?.replaceFirstChar { char -> char.titlecaseChar() } ?: word
                }
            if (titleCaseText != text)
                setText(titleCaseText)
        }
    }

}
