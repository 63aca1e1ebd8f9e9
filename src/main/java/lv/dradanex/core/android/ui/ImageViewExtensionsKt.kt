/*
 * Sets an optional drawable, passing whether it is present and keepPlace to setVisibility.
 */
package lv.dradanex.core.android.ui

import android.widget.ImageView
import androidx.annotation.DrawableRes

fun ImageView.setImageResourceOrHide(@DrawableRes drawable: Int?, keepPlace: Boolean = false) {
    setVisibility(drawable != null, keepPlace)
    drawable?.let { setImageResource(it) }
}
