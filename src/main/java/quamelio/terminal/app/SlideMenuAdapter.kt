/*
 * Turns an array of slide menu items into drawer rows, filling each row's icon, title and "new"
 * badge from the item at that position. One shared flag decides whether titles and badges show. It
 * starts false on tablets and true otherwise. setVisibility changes the flag and asks the list to
 * redraw. The logout icon is left untinted.
 */
package quamelio.terminal.app

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.ui.TintableImageView

class SlideMenuAdapter(context: Context, objects: Array<SlideMenu.SlideMenuItem>) :
    ArrayAdapter<SlideMenu.SlideMenuItem>(context, R.layout.slide_menu_item, objects) {

    /**
     * Writing this directly changes later rows but does not refresh the list, unlike
     * setVisibility.
     */
    var visibleDescription: Boolean = !FxAppHelper.isTablet()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is refilled in place, so every view's state must be set on each call or
        // old values would stay.
        val convertView = convertView ?: LayoutInflater.from(context).inflate(R.layout.slide_menu_item, null)
        convertView.findViewById<ImageView>(R.id.menu_item_icon).setImageResource(getItem(position)!!.iconId)
        convertView.findViewById<TextView>(R.id.menu_item_title).setText(getItem(position)!!.titleId)
        convertView.findViewById<View>(R.id.menu_item_icon_new).visibility =
                if (getItem(position)!!.isNew && isVisible) VISIBLE else GONE
        convertView.findViewById<View>(R.id.menu_item_title).visibility = if (isVisible) VISIBLE else GONE
        // The logout icon keeps its own colours; all other icons use the drawer tint
        if (getItem(position)!!.iconId == R.drawable.ic_menu_logout) {
            convertView.findViewById<TintableImageView>(R.id.menu_item_icon).setTint(null)
        } else {
            convertView.findViewById<TintableImageView>(R.id.menu_item_icon).setTint(FxAppHelper.getColorStateList(R.color.tint_btn_drawer))
        }
        return convertView
    }

    /**
     * Both getters return the same flag, so they always agree.
     */
    val isVisible: Boolean
        get() = visibleDescription

    val isMenuOpenOrVisible: Boolean
        get() = visibleDescription

    fun setVisibility(visible: Boolean) {
        // Skipping equal values avoids a needless full redraw of every row.
        if (visibleDescription != visible) {
            visibleDescription = visible
            notifyDataSetChanged()
        }
    }
}
