package quamelio.terminal.common.ui

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

@Suppress("unused", "MemberVisibilityCanBePrivate", "DEPRECATION")
@Deprecated(
    message = "This custom view class is deprecated, " +
            "use Autosizing TextViews. Look comment above"
)
/**
 * Same shrink-to-fit scheme as AdjustableCheckBox, with default style 0.
 */
class AdjustableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    fun interface OnTextResizeListener {
        fun onTextResize(textView: TextView?, oldSize: Float, newSize: Float)
    }

    private var mNeedsResize = false
    var minTextSize: Float = MIN_TEXT_SIZE
        set(minTextSize) {
            field = minTextSize

            //resize plz
            requestLayout()
            invalidate()
        }
    var maxTextSize = 0f
        set(maxTextSize) {
            field = maxTextSize

            //resize plz
            requestLayout()
            invalidate()
        }
    private var mSpacingMult = 1.0f
    private var mSpacingAdd = 0f
    private var baseTextSize: Float? = null
    private var mTextSize = 0f
    private var mTextResizeListener: OnTextResizeListener? = null
    var addEllipsis = true

    init {
        // Property initializers run after the superclass constructor and wipe sizes recorded
        // there, so the inflated size is recorded here.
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
        if (maxTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        } else {
            if (baseTextSize != null) {
                setMTextSize(baseTextSize!!)
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize)!!)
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
        var textLayout = getTextLayout(text, textPaint, width, targetTextSize)
        var textHeight = textLayout.height
        // Shrinks 2 px per step and clamps exactly to minTextSize. Example: 21 → 19 → 17 → 16.
        while (textHeight > height && targetTextSize > minTextSize) {
            targetTextSize = Math.max(targetTextSize - 2, minTextSize)
            textLayout = getTextLayout(text, textPaint, width, targetTextSize)
            textHeight = textLayout.height
        }

        // Ellipsis only at minimum size when the text still overflows and the layout has lines.
        if (addEllipsis && targetTextSize == minTextSize && textHeight > height && textLayout.lineCount > 0) {
            // Make sure the text is fit with ellipsis
            val lastLine = textLayout.getLineForVertical(height) - 1
            // Clears the text when not even one full line fits the height.
            if (lastLine < 0) setText("") else {
                val start = textLayout.getLineStart(lastLine)
                var end = textLayout.getLineEnd(lastLine)
                var lineWidth = textLayout.getLineWidth(lastLine)
                val ellipsisPaint = TextPaint(textPaint)
                ellipsisPaint.textSize = targetTextSize
                val ellipseWidth = ellipsisPaint.measureText(mEllipsis)
                // coerceAtLeast keeps the range end from going below the line start while
                // characters are stepped off.
                while (width < lineWidth + ellipseWidth && end > start) {
                    lineWidth = ellipsisPaint.measureText(
                        text.subSequence(
                            start,
                            (end--).coerceAtLeast(start)
                        ).toString()
                    )
                }
                // The text is replaced only if at least one character remains before the ellipsis.
                // Otherwise it stays as it was.
                if (end > 0) {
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
        paintCopy.textSize = textSize
        // Draw using a static layout
        val height = StaticLayout(
            source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL,
            mSpacingMult,
            mSpacingAdd, true
        ).height
        return height
    }

    /**
     * Uses the builder's default alignment and line spacing. The stored mSpacingAdd and
     * mSpacingMult are not applied here.
     */
    private fun getTextLayout(
        source: CharSequence,
        paint: TextPaint,
        width: Int,
        textSize: Float
    ): StaticLayout {
        // Update the text paint object
        val paintCopy = TextPaint(paint)
        // A copy, so measuring never changes the view's own paint.
        paintCopy.textSize = textSize
        // Draw using a static layout
        return StaticLayout.Builder
            .obtain(source, 0, source.length, paintCopy, width)
            .build()
    }

    companion object {
        /**
         * Pixels, since sizes are applied with COMPLEX_UNIT_PX.
         */
        val MIN_TEXT_SIZE = 16f
        private const val mEllipsis = "\u2026" // Ellipsis
    }
}
