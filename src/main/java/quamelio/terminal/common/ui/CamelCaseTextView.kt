/*
 * Text view that, when it is built from XML attributes with non-empty text, replaces that text
 * once with its camelCase() form; text set later is left unchanged.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import quamelio.terminal5.helper.camelCase

class CamelCaseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        attrs?.let {
            if (!this.text.isNullOrEmpty())
                this.text = text.toString().camelCase()
        }
    }
}
