/*
 * Adapts a flat list of ComplexAssetContainer rows for a RecyclerView, choosing a title or an
 * asset holder from each row's type. Asset rows report taps to the listener and are highlighted
 * when their listableId equals selectedID. It installs a span lookup on the given
 * GridLayoutManager so that in landscape, header rows take two spans.
 */
package quamelio.terminal.connection.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.IComplexAssetAssetBinding
import dradanex.quamelio.terminal.databinding.IComplexAssetTitleBinding
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theApp

/**
 * The owner clears and refills list directly and then notifies the adapter.
 */
class ComplexAssetsAdapter(
    val list: MutableList<ComplexAssetContainer>,
    val listener: ComplexAssetListener,
    var selectedID: String?,
    var gridLayoutManager: GridLayoutManager
) : RecyclerView.Adapter<ComplexAssetsAdapter.BaseHolder>() {
    companion object {
        /**
         * Read once from application resources and used as the gap above headers.
         */
        val margin = theApp.resources.getDimensionPixelSize(R.dimen.space_padding_top_half)
    }

    init {
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Two spans fill a row of the two-column landscape grid that ComplexAssetList
                // builds; every other row takes one span.
                return if (isLandscapeOrientation() && isHeaderType(position))
                    2
                else
                    1
            }
        }
    }

    private fun isHeaderType(position: Int): Boolean {
        return getItemViewType(position) == ComplexAssetContainer.TYPE_TITLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Any type other than TYPE_ASSETS gets a title holder.
        return if (viewType == ComplexAssetContainer.TYPE_ASSETS)
            AssetHolder(
                IComplexAssetAssetBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        else
            TitleHolder(
                IComplexAssetTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val container = list[position]
        holder.bind(container)
        // Title rows get no click handler or background.
        if (container.type == ComplexAssetContainer.TYPE_ASSETS) {
            holder.itemView.setOnSafeClickListener {
                listener.done(container.asset!!)
            }
            // Set on every bind so a recycled, highlighted view turns transparent again when its
            // new asset is not selected.
            holder.itemView.setBackgroundResource(
                if (container.asset?.listableId == selectedID) {
                    R.drawable.bg_rounded_asset_selected
                } else {
                    android.R.color.transparent
                }
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    class TitleHolder(var vb: IComplexAssetTitleBinding) : BaseHolder(vb.root) {
        override fun bind(item: ComplexAssetContainer) {
            vb.titleLabel.text = item.title
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            // The first row sits flush with the top, while later headers are pushed down by
            // margin.
            lp.topMargin = if (adapterPosition == 0) 0 else margin
        }
    }

    class AssetHolder(var vb: IComplexAssetAssetBinding) : BaseHolder(vb.root) {
        override fun bind(item: ComplexAssetContainer) {
            vb.titleLabel.text = item.asset?.listableTitle
            vb.descriptionLabel.text = item.asset?.listableDescription
            // The safe calls skip the logo when no connection exposes a logo manager.
            MultiConnectionManager.appOrAnyConnection?.cda?.logoManager?.setLogoBitmap(item.asset?.listableLogo, vb.startIcon)
        }
    }

    open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(item: ComplexAssetContainer) {
        }
    }
}
