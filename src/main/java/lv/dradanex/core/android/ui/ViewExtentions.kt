/*
 * Extension helpers on View that switch visibility, attach a click callback wrapped in
 * SafeClickListener, and show or hide the soft keyboard through InputMethodManager.
 */
package lv.dradanex.core.android.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import timber.log.Timber

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * A hidden view becomes INVISIBLE when keepPlace is true, so it keeps its layout space; otherwise
 * it becomes GONE and leaves the layout.
 */
fun View.setVisibility(isVisible: Boolean, keepPlace: Boolean = false) =
    if (isVisible) {
        visible()
    } else {
        if (keepPlace) {
            invisible()
        } else {
            gone()
        }
    }

fun View.isVisible() = visibility == View.VISIBLE

fun View.setSafeOnClickListener(
    defaultInterval: Int = 1000,
    onSafeClick: (View) -> Unit
) {
    // The callback is wrapped in SafeClickListener with defaultInterval, which is 1000 unless the
    // caller passes another value.
    val safeClickListener = SafeClickListener(defaultInterval) {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun View.visibilityKeyboard(isVisible: Boolean) {
    // Any exception from the input method service is logged through Timber and swallowed, so the
    // caller gets no sign of failure.
    try {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isVisible)
            inputMethodManager.showSoftInput(this, 0)
        else
            inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    } catch (e: Exception) {
        Timber.e(e)
    }
}
