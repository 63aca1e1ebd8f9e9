package quamelio.terminal5.app.widgets.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.snackbar.ContentViewCallback

import dradanex.quamelio.terminal.R

/**
 * The content of a UIKitSnackBar: the card with icon, message, list, button and close icon of
 * view_snackbar_uikit. The card fades in as the bar slides in and fades out as it leaves.
 */
class UIKitSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ContentViewCallback {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_snackbar_uikit, this, true)
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        fade(0f, 1f, delay, duration)
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        fade(1f, 0f, delay, duration)
    }

    private fun fade(from: Float, to: Float, delay: Int, duration: Int) {
        val card = findViewById<View>(R.id.card) ?: return
        card.alpha = from
        card.animate().alpha(to).setStartDelay(delay.toLong()).setDuration(duration.toLong()).start()
    }
}
