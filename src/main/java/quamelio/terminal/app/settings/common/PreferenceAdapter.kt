/*
 * A `RecyclerView` adapter that renders `AppPreference` rows with one view type per `LayoutType`.
 * `getItemViewType` emits the type's value, and `onCreateViewHolder` maps it back to pick the
 * layout and holder. Binding fills in the title, description, visibility, enabled state, debug
 * background, toggle icon and progress indicator, and routes taps to the listener. Hidden rows are
 * collapsed to zero size rather than removed, so adapter positions stay equal to list indexes.
 */
package quamelio.terminal.app.settings.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal5.helper.setOnSafeClickListener

class PreferenceAdapter(
    val listener: OnItemClickListener<AppPreference>,
    val list: ArrayList<AppPreference>
) : RecyclerView.Adapter<PreferenceAdapter.PreferenceSimpleHolder>() {

    /**
     * Every inflated layout must contain these three ids, because the results are stored in
     * non-null properties.
     */
    open class PreferenceSimpleHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val name: TextView = root.findViewById(R.id.preferenceName)
        val value: TextView = root.findViewById(R.id.preferenceValue)
        val progress: View = root.findViewById(R.id.progress)
    }

    /**
     * Used by the toggle, input and listable layouts, which must also contain an image view.
     */
    class PreferenceImageHolder(root: View) : PreferenceSimpleHolder(root) {
        val image: ImageView = root.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferenceSimpleHolder {
        // The `when` covers every `LayoutType`; the int comes from `getItemViewType`.
        return when (AppPreference.LayoutType.getType(viewType)) {
            AppPreference.LayoutType.SIMPLE -> PreferenceSimpleHolder(LayoutInflater.from(parent.context).inflate(R.layout.preference_item_simple, parent, false))
            AppPreference.LayoutType.TOGGLE -> PreferenceImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.preference_item_toggle, parent, false))
            AppPreference.LayoutType.INPUT -> PreferenceImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.preference_item_input, parent, false))
            AppPreference.LayoutType.LISTABLE -> PreferenceImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.preference_item_listable, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: PreferenceSimpleHolder, position: Int) {
        holder.root.tag = list[position].preferenceKey
        holder.name.text = list[position].preferenceTitle

        // A blank description hides the value line, but its text is still assigned below.
        if (list[position].preferenceDescription.isNullOrBlank()) {
            holder.value.visibility = View.GONE
        } else {
            holder.value.visibility = View.VISIBLE
        }
        holder.value.text =list[position].preferenceDescription


        // A recycled holder may have been collapsed by an earlier hidden row, so a visible row
        // restores its visibility and wrap-content size. A hidden row gets 0x0 params so it takes
        // no space in the list.
        if (list[position].isVisible) {
            if (holder.itemView.visibility == View.GONE) {
                holder.itemView.visibility = View.VISIBLE
                holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            if (list[position].isEnabled) {
                // `position` is captured at bind time, so the tap goes to the item that was bound
                // at that index.
                holder.root.setOnSafeClickListener { listener.onItemClick(list[position]) }
                holder.root.alpha = 1f
            } else {
                // The empty listener replaces any listener left on a recycled view, so disabled
                // rows ignore taps; their alpha 0.5 marks them as disabled.
                holder.root.setOnSafeClickListener {  }

                holder.root.alpha = .5f
            }
        } else {
            if (holder.itemView.visibility == View.VISIBLE) {
                holder.itemView.visibility = View.GONE
                holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }
        }

        // The background is set on every bind so a recycled row does not keep a debug background.
        holder.itemView.setBackgroundResource(if (list[position].isDebug) {
            R.drawable.bg_settings_debug
        } else {
            R.drawable.bg_settings
        })

        when (list[position].preferenceLayoutType) {
            // The casts rely on `TOGGLE` rows being `AppPreferenceBoolean` and on
            // `onCreateViewHolder` creating an image holder for that type.
            AppPreference.LayoutType.TOGGLE -> (holder as PreferenceImageHolder).image.setImageResource(if ((list[position] as AppPreferenceBoolean).preference.value) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
            else -> {
            }
        }
        holder.progress.visibility =
            if (list[position].inProgress()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun getItemViewType(position: Int): Int {
        // This value must map back through `LayoutType.getType` in `onCreateViewHolder`.
        return list[position].preferenceLayoutType.value
    }
}
