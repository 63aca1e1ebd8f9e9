package quamelio.terminal.common.ui

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Checkbox that shrinks its text in 2 px steps until it fits the laid-out height, never below
 * minTextSize, and can cut the last visible line with an ellipsis.
 */
class AdjustableCheckBox : AppCompatCheckBox {
    interface OnTextResizeListener {
        fun onTextResize(textView: CheckBox?, oldSize: Float, newSize: Float)
    }

    private var mNeedsResize = false
    var minTextSize: Float = MIN_TEXT_SIZE
        set(minTextSize) {
            field = minTextSize

            //resize plz
            requestLayout()
            invalidate()
        }
    /**
     * Zero or less means no cap, and the base size is the starting size.
     */
    var maxTextSize = 0f
        set(maxTextSize) {
            field = maxTextSize

            //resize plz
            requestLayout()
            invalidate()
        }
    private var mSpacingMult = 1.0f
    private var mSpacingAdd = 0f
    /**
     * Set by the first setMTextSize call and never changed afterwards, so resetTextSize always
     * returns to the first recorded size.
     */
    private var baseTextSize: Float? = null
    private var mTextSize = 0f
    private var mTextResizeListener: OnTextResizeListener? = null
    var addEllipsis = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        CHECKBOX_STYLE
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // The superclass constructor runs before this class's property initializers, which reset
        // mTextSize and baseTextSize. This records the inflated size again.
        setMTextSize(textSize)
    }

    private fun setMTextSize(value: Float) {
        mTextSize = value
        if (baseTextSize == null) baseTextSize = value
    }

    fun setOnResizeListener(listener: OnTextResizeListener) {
        mTextResizeListener = listener
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        // Each text change restarts from full size, so the next layout can grow the text back as
        // well as shrink it.
        mNeedsResize = true
        // Since this view may be reused, it is good to reset the textSize before the
        // layout pass. If the text size is not reset, the layout may be using an old
        // text size value from a previous configuration - for example a different
        // layout (landscape as opposed to portrait) or different locale.
        resetTextSize()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw || h != oldh) mNeedsResize = true
    }

    /**
     * textSize reads back in px, so mTextSize always holds px whatever unit was passed.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        setMTextSize(textSize)
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        setMTextSize(textSize)
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        mSpacingMult = mult
        mSpacingAdd = add
    }

    /**
     * Resets the text size to the original size
     */
    fun resetTextSize() {
        // A positive maxTextSize wins over the base size.
        if (maxTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        } else {
            if (baseTextSize != null) {
                setMTextSize(baseTextSize!!)
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize!!)
            } else if (mTextSize > 0f) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
            }
        }
    }

    /**
     * Resize the text size with default width and height
     */
    fun resizeText() {
        val heightLimit = height - paddingBottom - paddingTop
        resizeText(width - paddingLeft - paddingRight, heightLimit)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Resizes before super.onLayout so the new size is used in this pass. Compound padding
        // keeps the button drawable out of the available width.
        if (changed || mNeedsResize) resizeText(
            right - left - compoundPaddingLeft - compoundPaddingRight,
            bottom - top - compoundPaddingBottom - compoundPaddingTop
        )
        super.onLayout(changed, left, top, right, bottom)
    }

    fun resizeText(width: Int, height: Int) {
        var text: CharSequence = text
        // Do not resize if the view does not have dimensions or there is no text or if mTextSize
        // has not been initialized.
        if (text.isEmpty() || height <= 0 || width <= 0 || mTextSize == 0f) return

        // Measure the text as it is displayed
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(text, this)
        }

        // Get the text view's paint object
        val textPaint: TextPaint = paint

        // Store the current text size
        val size = textPaint.textSize
        // If there is a max text size set, use the lesser of that and the default text size
        var targetTextSize =
            if (maxTextSize > 0) Math.min(baseTextSize ?: mTextSize, maxTextSize) else baseTextSize
                ?: mTextSize
        // Get the required text height
        var textHeight = getTextHeight(text, textPaint, width, targetTextSize)
        while (textHeight > height && targetTextSize > minTextSize) {
            // Example: from 30 with min 16: 28, 26, … 16. From 17 it clamps to 16, not 15.
            targetTextSize = Math.max(targetTextSize - 2, minTextSize)
            textHeight = getTextHeight(text, textPaint, width, targetTextSize)
        }
        // Exact float equality holds because the loop above clamps to minTextSize itself.
        if (addEllipsis && targetTextSize == minTextSize && textHeight > height) {
            // Make sure the text is fit with ellipsis
            val ellipsisPaint = TextPaint(textPaint)
            ellipsisPaint.textSize = targetTextSize
            val staticLayout2 = StaticLayout
                .Builder
                .obtain(text, 0, text.length, ellipsisPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(mSpacingAdd, mSpacingMult)
                .setIncludePad(true)
                .build()
            // Needed because getLineEnd function return the offset after the last character
            if (staticLayout2.lineCount > 0) {
                // The line at the bottom edge is only partly visible, so the one before it is the
                // last full line. -1 means not even one line fits.
                val lastLine = staticLayout2.getLineForVertical(height) - 1
                if (lastLine < 0) setText("") else {
                    val start = staticLayout2.getLineStart(lastLine)
                    var end = staticLayout2.getLineEnd(lastLine)
                    var lineWidth = staticLayout2.getLineWidth(lastLine)
                    val ellipseWidth = ellipsisPaint.measureText(mEllipsis)
                    // Drops one character at a time from the end of that line until line plus
                    // ellipsis fits the width.
                    while (width < lineWidth + ellipseWidth && end > start) {
                        lineWidth = ellipsisPaint.measureText(
                            text.subSequence(
                                start,
                                end--
                            ).toString()
                        )
                    }
                    // setText re-enters onTextChanged, which resets the size and sets
                    // mNeedsResize. Both are set again below.
                    setText(text.subSequence(0, end).toString() + mEllipsis)
                }
            }
        }

        // Some devices try to auto adjust line spacing, so force default line spacing
        // and invalidate the layout as a side effect
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize)
        setLineSpacing(mSpacingAdd, mSpacingMult)
        // Notify the listener if registered
        mTextResizeListener?.onTextResize(this, size, targetTextSize)
        // Reset force resize flag
        mNeedsResize = false
    }

    // Set the text size of the text paint object and use a static layout to render text off
    // screen before measuring
    private fun getTextHeight(
        source: CharSequence,
        paint: TextPaint,
        width: Int,
        textSize: Float
    ): Int {
        // Update the text paint object
        val paintCopy = TextPaint(paint)
        // A copy, so measuring never changes the view's own paint.
        paintCopy.textSize = textSize
        // Draw using a static layout
        val staticLayout = StaticLayout
            .Builder
            .obtain(source, 0, source.length, paintCopy, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(mSpacingAdd, mSpacingMult)
            .setIncludePad(true)
            .build()

        return staticLayout.height
    }

    companion object {
        /**
         * Pixels, since sizes are applied with COMPLEX_UNIT_PX.
         */
        val MIN_TEXT_SIZE = 16f
        private const val mEllipsis = "\u2026" // Ellipsis
        internal val CHECKBOX_STYLE: Int = android.R.attr.checkboxStyle
    }
}
