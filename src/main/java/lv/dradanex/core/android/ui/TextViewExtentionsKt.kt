/*
 * Text view helpers that remove link underlines with an optional recolor, set text or hide the
 * view, apply a color resource and deliver text changes as strings.
 */
package lv.dradanex.core.android.ui

import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.URLSpan
import android.widget.TextView
import androidx.annotation.ColorRes

fun TextView.removeLinksUnderline(color: Int = 0) {
    // Copies the text, adds an overriding URLSpan over each link's range, then assigns the copy
    // back.
    val span = SpannableString(text)
    for (u in span.getSpans(0, span.length, URLSpan::class.java)) {
        span.setSpan(object : URLSpan(u.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // color is a color resource id; 0 keeps the link color that super set.
                if (color != 0) {
                    ds.color = context.getColor(color)
                }
            }
        }, span.getSpanStart(u), span.getSpanEnd(u), 0)
    }
    text = span
}


fun TextView.setTextOrHide(string: Any?, keepPlaceIfNull: Boolean = false) {
    // Text is null for a null value, a non-positive id, another type or a missing resource;
    // setVisibility is called before the text is assigned.
    text = resources.getPlainText(string).also {
        setVisibility(it != null, keepPlaceIfNull)
    }
}

fun TextView.setTextColorRes(@ColorRes color: Int) {
    setTextColor(context.getColorCompat(color))
}

fun TextView.setOnTextChangeListener(l: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Runs after every edit, including text set from code.
            l(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}
