/*
 * Holds the views of one list row for the alert list adapters. The views are looked up once when
 * the holder is created, so binding a row does not search the view tree again.
 */
package quamelio.terminal.common.alert.dialogs.sub

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.io.Serializable

class AlertSpinnerListItemHolder(val root: View) : RecyclerView.ViewHolder(root), Serializable {
    val title = root.findViewById<TextView>(androidx.media.R.id.title)
    val description = root.findViewById<TextView>(R.id.description)
    val radio = root.findViewById<ImageView>(R.id.radio)
    val assetLogoFirst = root.findViewById<ImageView>(R.id.asset_image_first)
    val assetLogoSecond = root.findViewById<ImageView>(R.id.asset_image_second)
    /**
     * Unlike the other view references, logo is a var, so a caller can reassign it after
     * construction.
     */
    var logo = root.findViewById<ImageView>(R.id.logo)
}
