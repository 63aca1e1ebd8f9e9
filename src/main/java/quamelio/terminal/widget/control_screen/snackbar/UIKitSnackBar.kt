/*
 * Builds a styled notification bar on Material's BaseTransientBottomBar that appears at the top of
 * its parent instead of the bottom. Callers use make, which finds a CoordinatorLayout or
 * FrameLayout ancestor and inflates the custom content into it. It then fills in the message, the
 * optional button and the optional string list, applies the colours and icon for the chosen style
 * and converts the duration enum to a Snackbar length. The private constructor clears the wrapper
 * background, pins the bar to the top, wires the close icon and the button, and sets the duration.
 * make returns the bar without calling show.
 */
package quamelio.terminal.widget.control_screen.snackbar

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import fxopen.mobile.trader.R

import quamelio.terminal.widget.control_screen.controls.buttons.UIKitButton
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.theColorStateList
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBarView
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter

/**
 * The content view is passed both as the content and as the content view callback, so
 * UIKitSnackBarView must also implement the library's ContentViewCallback.
 */
class UIKitSnackBar private constructor(
    parent: ViewGroup,
    content: UIKitSnackBarView,
    durationValue: Int,
    onClickClose: (() -> Unit)? = null,
    onClickButton: (() -> Unit)? = null,
) : BaseTransientBottomBar<UIKitSnackBar>(parent, content, content) {

    /**
     * The layout params class depends on which parent type findSuitableParent returned; params of
     * any other type are left unchanged.
     */
    init {
        view.setBackgroundColor(
            ContextCompat.getColor(view.context, android.R.color.transparent)
        )
        // Shown at the top of the parent, pushed down by the padding below
        when (val params = view.layoutParams) {
            is FrameLayout.LayoutParams -> {
                params.gravity = Gravity.TOP
                view.layoutParams = params
            }
            is CoordinatorLayout.LayoutParams -> {
                params.gravity = Gravity.TOP
                view.layoutParams = params
            }
        }
        // The padding is in raw pixels, not dp, so the visible offset from the top varies with
        // screen density.
        view.setPadding(0, 300, 0, 0)

        // Each click runs the caller's callback first and only then dismisses, so the callback
        // still sees the bar as shown; a null callback just dismisses.
        view.findViewById<View>(R.id.ivEndIcon).setOnSafeClickListener {
            onClickClose?.invoke()
            dismiss()
        }

        getView().findViewById<View>(R.id.btn).setOnSafeClickListener {
            onClickButton?.invoke()
            dismiss()
        }
        setDuration(durationValue)
    }

    companion object {

        enum class Style { GRAY, RED, PRIMARY, ORANGE }

        enum class Duration { LONG, SHORT, INDEFINITE }

        /**
         * For example, the default Duration.SHORT becomes Snackbar.LENGTH_SHORT, which is later
         * passed to setDuration in the constructor.
         */
        private fun getDuration(duration: Duration): Int =
            when (duration) {
                Duration.SHORT -> Snackbar.LENGTH_SHORT
                Duration.LONG -> Snackbar.LENGTH_LONG
                Duration.INDEFINITE -> Snackbar.LENGTH_INDEFINITE
            }

        fun make(
            view: View,
            style: Style = Style.GRAY,
            messageString: String,
            buttonText: String? = null,
            onClickButton: (() -> Unit)? = null,
            onClickClose: (() -> Unit)? = null,
            duration: Duration = Duration.SHORT,
            itemsList: List<String>? = null
        ): UIKitSnackBar {

            // This throws when neither the view nor any of its ancestors is a CoordinatorLayout or
            // FrameLayout.
            val suitableParent =
                view.findSuitableParent() ?: throw IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
                )

            val adapterDelegate = lazy { MultiBindingAdapter(listStringsAdapter()) }
            val adapter by adapterDelegate

            val inflater = LayoutInflater.from(view.context)

            // Inflating with the parent but with attachToRoot set to false gives the view layout
            // params that match the parent's type without adding it to the parent.
            val customView: UIKitSnackBarView =
                inflater.inflate(
                    R.layout.layout_snackbar_chef,
                    suitableParent,
                    false
                ) as UIKitSnackBarView

            val tvMessage: TextView = customView.findViewById(R.id.tvMessage)
            val button: UIKitButton = customView.findViewById(R.id.btn)
            val card: MaterialCardView = customView.findViewById(R.id.card)
            val startIcon: ImageView = customView.findViewById(R.id.ivStartIcon)
            val recycler: RecyclerView = customView.findViewById(R.id.recycler)

            if (itemsList != null) {
                recycler.adapter = adapter
                adapter.setItems(itemsList)

            }
            recycler.setVisibility(if (itemsList != null && itemsList.isNotEmpty()) true else false)

            tvMessage.text = messageString

            // An empty button text is still applied, but the button stays hidden because
            // visibility requires non-empty text.
            if (buttonText != null) button.text = buttonText

            button.setVisibility(if (buttonText != null && buttonText.isNotEmpty()) true else false)


            // Each style sets a fill tint, a stroke colour and a start icon; for example, RED uses
            // red02 for the fill, red04 for the stroke and the red check icon. GRAY and ORANGE
            // share the same icon.
            when (style) {
                Style.GRAY -> {
                    card.backgroundTintList = theColorStateList(R.color.gray02)
                    card.setStrokeColor(theColorStateList(R.color.gray03))
                    startIcon.setImageResource(R.drawable.icon_check_varning_box)
                }

                Style.PRIMARY -> {
                    card.backgroundTintList = theColorStateList(R.color.primary02)
                    card.setStrokeColor(theColorStateList(R.color.primary03))
                    startIcon.setImageResource(R.drawable.icon_check_green_box)
                }

                Style.RED -> {
                    card.backgroundTintList = theColorStateList(R.color.red02)
                    card.setStrokeColor(theColorStateList(R.color.red04))
                    startIcon.setImageResource(R.drawable.icon_check_red_box)
                }

                Style.ORANGE -> {
                    card.backgroundTintList = theColorStateList(R.color.orange02)
                    card.setStrokeColor(theColorStateList(R.color.orange04))
                    startIcon.setImageResource(R.drawable.icon_check_varning_box)
                }
            }

            val duration = getDuration(duration)

            // The close callback is passed before the button callback, matching the constructor's
            // parameter order.
            return UIKitSnackBar(
                suitableParent,
                customView,
                duration,
                onClickClose,
                onClickButton,
            )
        }

    }


}
