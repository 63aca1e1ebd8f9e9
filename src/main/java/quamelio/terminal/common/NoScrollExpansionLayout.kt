/*
 * ExpansionLayout subclass whose touch, intercept and key-scroll handlers all return false, so the
 * panel itself neither scrolls nor consumes input.
 */
package quamelio.terminal.common

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import com.github.florent37.expansionpanel.ExpansionLayout

internal class NoScrollExpansionLayout : ExpansionLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        //disable touch event
        return false
    }

    /**
     * Not intercepting lets touches reach child views, which still handle them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        //disable scroll touch event
        return false
    }

    /**
     * Key presses that would scroll the content are reported as unhandled.
     */
    override fun executeKeyEvent(event: KeyEvent): Boolean {
        //disable scroll key event
        return false
    }
}
