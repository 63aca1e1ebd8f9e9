/*
 * Builds a styled notification bar on top of Material's BaseTransientBottomBar and pins it to the
 * top of its parent instead of the bottom. Callers go through make, which climbs from a given view
 * to a CoordinatorLayout or the window content frame and inflates layout_snackbar_chef into it. It
 * then fills in the message, the optional action button and the optional string list, and tints
 * the card and start icon by Style. The ShowDuration choice becomes a LENGTH_* constant or a
 * millisecond count, and everything goes to the private constructor. Its init moves the bar to the
 * top, makes the close icon and the button each run their callback and then dismiss, and sets the
 * duration; showing is left to the caller.
 */
package quamelio.terminal5.app.widgets.snackbar

import android.annotation.SuppressLint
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
import fxopen.mobile.trader.R
import kotlin.time.Duration
import lv.dradanex.core.android.ui.buttons.UIKitButton
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.common.utils.preferences.toIntOrNull

/**
 * The constructor is private, so instances only come from make. content is passed both as the view
 * and as its content callback, so UIKitSnackBarView must implement
 * BaseTransientBottomBar.ContentViewCallback.
 */
class UIKitSnackBar private constructor(
    parent: ViewGroup,
    content: UIKitSnackBarView,
    durationValue: Int,
    onClickClose: (() -> Unit)? = null,
    onClickButton: (() -> Unit)? = null,
) : BaseTransientBottomBar<UIKitSnackBar>(parent, content, content) {

    init {
        // Remove default background drawable
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        val params = view.layoutParams
        // Only FrameLayout and CoordinatorLayout params get TOP gravity; for any other params type
        // the branch yields null and the base class placement stays unchanged.
        when {
            params is FrameLayout.LayoutParams -> {
                params.getGravityTopLayoutParams()
            }

            params is CoordinatorLayout.LayoutParams -> {
                params.getGravityTopLayoutParams()
            }

            else -> {
                null
            }
        }?.let { view.layoutParams = it }
        view.setPadding(0, 300, 0, 0)

        // The callback runs before dismiss(), so it executes while the bar is still attached.
        view.findViewById<View>(R.id.ivEndIcon).setSafeOnClickListener {
            onClickClose?.invoke()
            dismiss()
        }

        getView().findViewById<View>(R.id.btn).setSafeOnClickListener {
            onClickButton?.invoke()
            dismiss()
        }

        // Set here rather than in make, because the base class only exposes duration on a
        // constructed bar.
        duration = durationValue
    }

    /**
     * Changes the params in place and returns the same object; assigning it back to
     * view.layoutParams makes the view pick up the new gravity.
     */
    fun FrameLayout.LayoutParams.getGravityTopLayoutParams(): ViewGroup.LayoutParams {
        gravity = Gravity.TOP
        return this
    }

    fun CoordinatorLayout.LayoutParams.getGravityTopLayoutParams(): ViewGroup.LayoutParams {
        gravity = Gravity.TOP
        return this
    }

    enum class Style {
        GRAY,
        RED,
        PRIMARY,
        ORANGE,
    }

    /**
     * Only CUSTOM reads the customDuration passed to make; the other three map to fixed base class
     * constants.
     */
    enum class ShowDuration {
        LONG,
        SHORT,
        INDEFINITE,
        CUSTOM
    }

    companion object {

        /**
         * The duration argument is ignored unless showDuration is CUSTOM.
         */
        private fun getDuration(
            showDuration: ShowDuration,
            duration: kotlin.time.Duration?
        ): Int = when (showDuration) {
            ShowDuration.LONG -> LENGTH_LONG
            ShowDuration.SHORT -> LENGTH_SHORT
            ShowDuration.INDEFINITE -> LENGTH_INDEFINITE
            // A null customDuration falls back to -1, which equals LENGTH_SHORT. Otherwise the
            // value is a millisecond count, so 3 seconds becomes 3000.
            ShowDuration.CUSTOM -> duration?.inWholeMilliseconds?.toInt() ?: -1 // Handle custom duration
        }

        /**
         * Walks up through parents, returning the first CoordinatorLayout or the
         * android.R.id.content frame, whichever comes first. For example, a button inside a plain
         * FrameLayout inside the content frame resolves to the content frame. If neither is
         * reached, it returns the last non-content FrameLayout it passed. A null view, or a chain
         * with no FrameLayout, returns null.
         */
        private fun findSuitableParent(view: View?): ViewGroup? {
            var v = view
            var fallback: ViewGroup? = null

            while (true) {
                if (v is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    return v
                } else if (v is FrameLayout) {
                    if (v.id == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a CoL in the
                        // hierarchy, so use it.
                        return v
                    } else {
                        // It's not the content view but we'll use it as our fallback
                        fallback = v
                    }
                }

                if (v != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    val parent = v.parent
                    // A non-View parent such as the ViewRootImpl ends the walk.
                    v = if (parent is View) parent else null
                }

                if (v == null) {
                    // If we reach here  then we didn't find a CoL or a suitable content view so we'll fallback
                    return fallback
                }
            }
        }

        @SuppressLint("WrongConstant")
        fun make(
            view: View,
            style: Style = Style.GRAY,
            messageString : String,
            buttonText : String? = null,
            onClickButton: (() -> Unit)? = null,
            onClickClose: (() -> Unit)? = null,
            duration: ShowDuration = ShowDuration.SHORT,
            customDuration: kotlin.time.Duration? = null,
            itemsList : List<String>? = null,
        ): UIKitSnackBar {
            // First we find a suitable parent for our custom view
            val parent: ViewGroup = findSuitableParent(view)
                ?: throw java.lang.IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view."
                )

            // Lazy, so the adapter is only created when itemsList is non-null.
            val adapter = lazy {
                MultiBindingAdapter(
                    listStringsAdapter()
                )
            }

            // We infalte our layout resource file using the parent
            val content =
                LayoutInflater.from(view.context).inflate(
                    R.layout.layout_snackbar_chef,
                    parent,
                    false,
                ) as UIKitSnackBarView

            val tvMessage = content.findViewById<TextView>(R.id.tvMessage)

            val btn = content.findViewById<UIKitButton>(R.id.btn)
            val errorIcon = content.findViewById<ImageView>(R.id.ivStartIcon)
            val card = content.findViewById<MaterialCardView>(R.id.card)

            // An empty but non-null list still gets the adapter attached, but the line after this
            // block hides the recycler anyway.
            val recycler = content.findViewById<RecyclerView>(R.id.recycler).apply {
                itemsList?.let {
                    this.adapter = adapter.value
                    adapter.value.setItems(it)
                }
            }
            recycler.setVisibility(!itemsList.isNullOrEmpty())

            // Configure content based on the style and input
            tvMessage.text = messageString
            // An empty buttonText is still assigned, but the next line hides the button, so only
            // non-empty text produces a visible action.
            buttonText?.let { btn.text = it }
            btn.setVisibility(!buttonText.isNullOrEmpty())
            // GRAY and ORANGE share the warning icon and differ only in card tint and stroke;
            // PRIMARY and RED each have their own icon.
            when(style) {
                Style.GRAY -> {
                    card.backgroundTintList = ContextCompat.getColorStateList(view.context,R.color.gray02)
                    card.setStrokeColor(ContextCompat.getColorStateList(view.context,R.color.gray03))
                    errorIcon.setImageResource(R.drawable.icon_check_varning_box)
                }
                Style.PRIMARY -> {
                    card.backgroundTintList = ContextCompat.getColorStateList(view.context,R.color.primary02)
                    card.setStrokeColor(ContextCompat.getColorStateList(view.context,R.color.primary03))
                    errorIcon.setImageResource(R.drawable.icon_check_green_box)
                }
                Style.RED -> {
                    card.backgroundTintList = ContextCompat.getColorStateList(view.context,R.color.indianRed02)
                    card.setStrokeColor(ContextCompat.getColorStateList(view.context,R.color.indianRed04))
                    errorIcon.setImageResource(R.drawable.icon_check_red_box)
                }
                Style.ORANGE -> {
                    card.backgroundTintList = ContextCompat.getColorStateList(view.context,R.color.darkOrange02)
                    card.setStrokeColor(ContextCompat.getColorStateList(view.context,R.color.darkOrange04))
                    errorIcon.setImageResource(R.drawable.icon_check_varning_box)
                }
            }

            val durationValue = getDuration(duration,customDuration)
            // We create and return the Snackbar
            return UIKitSnackBar(
                parent = parent,
                content = content,
                durationValue = durationValue,
                onClickClose = onClickClose,
                onClickButton = onClickButton,
            )
        }
    }

}
