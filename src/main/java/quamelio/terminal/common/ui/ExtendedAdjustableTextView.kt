/*
 * Fits text into the view's width by shrinking its size, splitting it over maxLines or cutting it
 * with an ellipsis. Each text change made outside a resize resets the base size and then resizes,
 * unless the text already holds line breaks. Each layout with changed bounds resizes again for the
 * new content area. resizeText tries three ways in turn: one line when the mean of the min-size
 * and base-size widths is below the width, then splitting into maxLines lines and shrinking the
 * last, then min size with full-width lines and an ellipsis. The resizing flag keeps the text
 * changes made by a resize from starting another.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import dradanex.quamelio.terminal.R

@Suppress("unused")
//класс предназначен для имплементации текста с автосэйджингом, но с поддержкой maxLines + ellipsize.
// работает только если выставить minTextSize!
@Deprecated("This custom view class is deprecated, use Autosizing TextViews. Look comment above")
class ExtendedAdjustableTextView : AppCompatTextView {
    /**
     * Filled in once by setMTextSize while still null, at the latest by the constructor, and never
     * cleared, so resets return to that size.
     */
    private var baseTextSize: Float? = null
    private var mSpacingAdd = 0f
    private var mSpacingMult = 1.0f
    /**
     * Current size in pixels; 0 tells resizeText that no size is known yet.
     */
    private var mTextSize = 0f
    /**
     * Stays -1 when the attribute is absent in XML and 0 when the view is built from code; the
     * setter lays the view out again.
     */
    var minTextSize = 0f
        set(value) { field = value; requestLayout(); invalidate() }
    /**
     * maxLines as built; resizeText restores it on every pass because the one-line case calls
     * setLines(1).
     */
    val maxLinesStore: Int?
    private var resizing = false

    private fun setMTextSize(value: Float) { mTextSize = value; if (baseTextSize == null) baseTextSize = value }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setMTextSize(textSize)
        if (attrs != null) {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResizableText)
            // Index 0 of the ResizableText attribute set, read in pixels.
            minTextSize = typedArray.getDimension(0, -1f)
            typedArray.recycle()
        }
        maxLinesStore = maxLines
        // Platform autosizing is switched off so it does not change the size this class sets.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }

    /**
     * Every text change, other than one made while resizing, starts again from the base size.
     * Text that already holds line breaks is left at that size.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        // setText and setTextSize inside a resize call back here; this return keeps them from
        // starting another resize.
        if (resizing) return
        resetTextSize()
        resizing = true
        // finally clears the flag even if resizing throws.
        try { if (!text.toString().contains("\n")) resizeText() } finally { resizing = false }
    }

    /**
     * textSize reads back in pixels, so mTextSize is in pixels whatever unit was passed.
     */
    override fun setTextSize(size: Float) { super.setTextSize(size); setMTextSize(textSize) }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        setMTextSize(textSize)
        invalidate()
    }

    /**
     * Kept so resizeText can apply the same spacing after it changes the size.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        mSpacingMult = mult
        mSpacingAdd = add
    }
        /**
         * Goes through super so the overridden setTextSize is not called; the base size wins over
         * mTextSize when known.
         */
        fun resetTextSize() { if (baseTextSize != null) { setMTextSize(baseTextSize!!); super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize!!)}
            else {if (mTextSize > 0) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize) }
        }
    /**
     * setLines fixes the view to maxLines lines each time the pressed state changes.
     */
    override fun setPressed(pressed: Boolean) { super.setPressed(pressed); setLines(maxLines) }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Runs only when the bounds changed, sized to the area inside the compound paddings.
        if (changed) resizeText((right - left - compoundPaddingLeft - compoundPaddingRight), (bottom - top - compoundPaddingBottom - compoundPaddingTop))
        super.onLayout(changed, left, top, right, bottom)
    }
        /**
         * Uses the current width together with the current height.
         */
        fun resizeText() { resizeText(width - paddingLeft - paddingRight, height - paddingBottom - paddingTop)}
    /**
     * Resize the text size to fit the given width and height
     */
    fun resizeText(width: Int, height: Int) {
        val text = text
        // Do not resize if the view does not have dimensions or there is no text or if mTextSize has not been initialized
        setLines(maxLinesStore ?: maxLines)
        // Lines are restored before this return, so an earlier one-line pass does not stick.
        if (text.isEmpty() || height <= 0 || width <= 0 || mTextSize == 0f) return
        // Get the text view's paint object
        var textForMeasure : CharSequence = text

        // If there is a transformation method, use the text after transformation for measurement
        if (transformationMethod != null) {
            // Measures what is drawn, not the raw text.
            textForMeasure = (transformationMethod.getTransformation(textForMeasure, this))
        }

        // A copy, so measuring at trial sizes leaves the view's own paint alone.
        val textPaint = Paint(paint)

        var targetTextSize = baseTextSize ?: mTextSize // = baseSize
        textPaint.textSize = minTextSize
        var minSizeTextWidth = textPaint.measureText(textForMeasure.toString()) // = minTextWidth
        textPaint.textSize = targetTextSize
        // Example: minSizeTextWidth 200 and mxSizeTextWidth 380 in width 300 average 290, so the
        // one-line case below runs.
        var mxSizeTextWidth = textPaint.measureText(textForMeasure.toString()) // = maxTextWidth
        var wasAutofit = false


        // If the text takes too much width to get a minimum size it will break the layout so the size is optimal in this case, do not use ellipsize
        if ((mxSizeTextWidth + minSizeTextWidth) / 2 < width) {
            var textWidth = textPaint.measureText(textForMeasure.toString())

            // Steps down 2 px at a time, clamped at minTextSize; with the numbers above it stops
            // once the text fits in 300 px or the minimum is reached.
            while (textWidth > width && targetTextSize > minTextSize) {
                targetTextSize = Math.max(targetTextSize - 2, minTextSize)
                textPaint.textSize = targetTextSize
                textWidth = textPaint.measureText(textForMeasure.toString())
            }
            setLines(1)
            wasAutofit = true
        }
        // Text width at min and at base size shared out over maxLines; the second is the width
        // budget for each split line.
        var meanSizeWidth = minSizeTextWidth / maxLines.toFloat()
        var meanSizeWidth2 = mxSizeTextWidth / maxLines.toFloat()
        // Tried only when text at the minimum would fit spread over all lines.
        if (meanSizeWidth < width && !wasAutofit) {
            var resultString = ""
            val maxLines = maxLines - 1
            var currentPosition = 0
            var textLine =textForMeasure
            // textForMeasure is not cut here, so only the count ends this loop: it runs maxLines -
            // 1 times, or never when maxLines is 1.
            while (currentPosition < maxLines && textForMeasure.isNotEmpty()) {
                if (resultString.isNotEmpty()) { resultString += "\n" }
                var currentLength = 1
                // Grows the prefix while it is narrower than the budget at the base size; the
                // decrement keeps the last length that fitted, so stopping at 8 keeps 7
                // characters.
                while (currentLength <= textLine.length && (meanSizeWidth2) > textPaint.measureText(textLine, 0, currentLength)) {
                    ++currentLength
                }
                currentLength--
                currentPosition++
                resultString += textLine.subSequence(0, currentLength).toString()
                textLine = textLine.subSequence(currentLength, textLine.length).toString()
            }

            if (resultString.isNotEmpty()) resultString += "\n"
            resultString += textLine
            // Only the last line, which takes all the rest, is measured and shrunk.
            var textWidth = textPaint.measureText(textLine.toString())

            while (textWidth > width && targetTextSize > minTextSize) {
                targetTextSize = Math.max(targetTextSize - 2, minTextSize)
                textPaint.textSize = targetTextSize
                textWidth = textPaint.measureText(textLine.toString())
            }
            // When even the minimum leaves the last line no narrower than the width, the text is
            // not changed and the third way runs.
            if (textWidth < width) {
                // set result string as text
                setText(resultString)
                wasAutofit = true
            }
        }
        // Last way: minimum size, each line filled up to the full width.
        if (!wasAutofit) {
            // cycle set of string
            targetTextSize = minTextSize
            textPaint.textSize = targetTextSize

            var resultString = ""
            val maxLines = maxLines
            var currentPosition = 0
            var meanSizeWidth = width.toFloat()
            // Each pass cuts its line from textForMeasure, so the loop stops after maxLines lines
            // or when nothing is left.
            while (currentPosition < maxLines && textForMeasure.isNotEmpty()) {
                if (resultString.isNotEmpty()) { resultString += "\n"}
                var currentLength = 1
                while (currentLength <= textForMeasure.length && (meanSizeWidth) > textPaint.measureText(textForMeasure.subSequence(0, currentLength).toString())) {
                    ++currentLength
                }

                currentLength-- // = charCount
                currentPosition++
                resultString += textForMeasure.subSequence(0, currentLength).toString()
                textForMeasure = textForMeasure.subSequence(currentLength, textForMeasure.length).toString()
            }
            if (textForMeasure.isEmpty()) {
                setText(resultString)
            } else {
                // Left-over text did not fit: the last three characters give way to the
                // one-character ellipsis, so "abcdef" becomes "abc…"; coerceAtLeast keeps the
                // index at 0 or more for shorter results.
                val resultSubstring = resultString.substring(0, (resultString.length-3).coerceAtLeast(0))
                resultString = resultSubstring + mEllipsis
                setText(resultString)
            }
        }

        // The overridden setter also updates mTextSize; baseTextSize stays as it was.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize)
        // Reapplies the spacing cached by setLineSpacing.
        setLineSpacing(mSpacingAdd, mSpacingMult)
    }

    companion object {
        private const val mEllipsis = "…"
    }
}
