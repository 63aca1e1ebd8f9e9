/*
 * A LinearLayout-based picker for assets of a ConnectionObject: a tap opens ComplexAssetList with
 * recently used assets and the full choice list. The picked asset is recorded in
 * recentAssetManager, becomes selectedItem and is passed to the listener. Taps do nothing until
 * setConnectionObject has been called, and the dialog is shown with whatever manager was set
 * through setManager. Assigning selectedItem refreshes the optional logo and the posted title.
 * When listAssets is set it limits both lists to those names; otherwise the full list comes from
 * symbolsProvider for the balance currency.
 */
package quamelio.terminal.common.alert

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import java.io.Serializable

import dradanex.quamelio.terminal.R

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.recent.ComplexAssetList
import quamelio.terminal.connection.recent.ComplexAssetListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.setOnSafeClickListener

class AssetSpinner : LinearLayout, Serializable {
    internal var listener: ComplexAssetListener? = null
    private var manager: FragmentManager? = null
    private var holder: AlertSpinnerHolder? = null
    private var co: ConnectionObject? = null
    private var title: String? = null
    /**
     * The setter refreshes logo and title, so every path that changes the selection also updates
     * the view.
     */
    var selectedItem: IListable? = null
        set(value) {
            field = value
            updateLogo()
            updateTitle()
        }
    var listAssets: List<String>? = null
    /**
     * Only read in updateLogo, so a change shows on the next selection change.
     */
    var isLogoVisible: Boolean = false


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        var isToolbar = false

        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.AlertSpinnerAttr
            )
            title = a.getString(1)
            isToolbar = a.getBoolean(2, false)
            a.recycle()
        }

        val menuForLoad = if (isToolbar)
            R.layout.alert_spinner_toolbar
        else
            R.layout.alert_spinner_main

        val view: View = LayoutInflater.from(context).inflate(menuForLoad, this)
        holder = AlertSpinnerHolder(view)

        if (isToolbar) holder?.root?.setBackgroundResource(R.drawable.spinner_toolbar_menu_tt)

        holder?.root?.setOnSafeClickListener {
            // With no connection object set, the tap is ignored.
            co?.let { co ->
                ComplexAssetList(
                    getResentAssets(co),
                    getAssetsListable(co)
                )
                    .setSelectedID(selectedItem?.listableId)
                    .setOnAlertClickListener(object : ComplexAssetListener {
                        override fun done(listItem: IListable) {
                            // Stored as recent before being selected, so the next dialog lists it
                            // among recent assets.
                            co.recentAssetManager.putAsset(listItem.listableId)
                            selectedItem = listItem
                            listener?.done(listItem)
                        }

                    })
                    .show(manager)
            }
        }
    }

    /**
     * The selectedItem setter already refreshes the logo and title, so these calls repeat that
     * work.
     */
    fun setSelection(asset: IListable) {
        selectedItem = asset
        updateLogo()
        updateTitle()
    }

    /**
     * The logo shows only when the flag is set and an item is selected; the view becomes visible
     * before the bitmap lookup, so without a connection or logo manager it stays visible with no
     * new bitmap.
     */
    private fun updateLogo() {
        if (isLogoVisible && selectedItem != null) {
            holder?.logo?.visibility = View.VISIBLE
            holder?.logo?.let {
                MultiConnectionManager.appOrAnyConnection?.cda?.logoManager?.setLogoBitmap(
                    selectedItem!!.listableId,
                    it
                )
            }
        } else holder?.logo?.visibility = View.GONE
    }

    private fun updateTitle() {
        holder?.title?.post {
            holder?.title?.text = selectedItem?.listableTitle.orEmpty()
        }
    }

    /**
     * These setters return this through apply so calls can be chained.
     */
    fun setManager(manager: FragmentManager) = apply {
        this.manager = manager
    }

    fun setConnectionObject(co: ConnectionObject) = apply {
        this.co = co
    }

    fun setSelected(selected: IListable) = apply {
        selectedItem = selected
    }

    fun setItemSelectedListener(listener: ComplexAssetListener?) = apply {
        this.listener = listener
    }


    fun getTitle(): String {
        return holder?.title?.text?.toString() ?: ""
    }

    /**
     * Every recent key must exist in ttAssets, since a missing one throws on !!; with listAssets
     * set, only recent assets whose name is listed are kept, in getLastUsedKeys order.
     */
    private fun getResentAssets(connectionObject: ConnectionObject): List<IListable> {
        val lastUsedKeys = connectionObject.recentAssetManager.getLastUsedKeys()
        return if (listAssets != null) {
            val assetsData = lastUsedKeys
                .map { connectionObject.cd.ttAssets[it]!! }
                .filter { asset -> listAssets!!.any { it == asset.name } }
            assetsData
        } else lastUsedKeys.map { connectionObject.cd.ttAssets[it]!! }
    }

    private fun getAssetsListable(co: ConnectionObject): List<IListable> {
        return if (listAssets != null)
            // Each listAssets entry is used as a ttAssets key and must exist there.
            listAssets!!.map { co.cd.ttAssets[it]!! }
        else
            co.cd.symbolsProvider.getListableOfCurrenciesForSpinner(co.connectionSettings.balanceCurrency.value)
    }

    /**
     * Same lookup as AlertSpinner's holder plus a logo ImageView.
     */
    class AlertSpinnerHolder(v: View) : Serializable {
        val root: View = v.findViewById(R.id.root)
        val logo: ImageView = v.findViewById(R.id.logo)
        val title: TextView = v.findViewById(androidx.media.R.id.title)
        val icon: View = v.findViewById(androidx.media.R.id.icon)
    }
}
