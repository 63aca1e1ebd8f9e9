@file:JvmName("UIKitSnackBarKt")

package quamelio.terminal.widget.control_screen.snackbar

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

// Walks up the hierarchy: a CoordinatorLayout or the content frame wins,
// otherwise the last FrameLayout met on the way up is used.
fun View?.findSuitableParent(): ViewGroup? {
    var fallback: ViewGroup? = null
    var parent: View? = this
    do {
        // The view itself is checked first, so a matching view passed in is returned as is.
        if (parent is CoordinatorLayout)
            return parent
        else if (parent is FrameLayout) {
            if (parent.id == android.R.id.content)
                return parent
            else
                fallback = parent
        }
        // Ends at the root, whose parent is not a View.
        parent = (parent?.parent as? View)
    } while (parent != null)

    return fallback
}
