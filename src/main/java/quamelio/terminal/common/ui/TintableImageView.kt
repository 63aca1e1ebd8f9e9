package quamelio.terminal.common.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose drawable is tinted with a colour state list: the colour for the view's
 * current state (pressed, selected, disabled...) is applied whenever the state changes.
 */
open class TintableImageView : AppCompatImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * A null tint shows the drawable in its own colours.
     */
    fun setTint(tint: ColorStateList?) {
        imageTintList = tint
    }
}
