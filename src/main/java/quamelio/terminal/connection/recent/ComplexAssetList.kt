/*
 * Shows a searchable dialog of assets, optionally headed by a popular-assets section, and reports
 * the chosen item to a listener. Callers configure it through chained setters and then call show.
 * onViewCreated wires up the search field, the list and the optional buttons. Every text change
 * runs setText, which rebuilds the adapter rows from popularsList and assetsList, and a tapped
 * asset row comes back through done.
 */
package quamelio.terminal.connection.recent

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import fxopen.mobile.trader.R
import java.io.Serializable
import dradanex.quamelio.terminal.databinding.DComplexAssetsBinding
import quamelio.terminal.app.mw.security.utils.MTextWatcher
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.sub.AlertListDivider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.hideKeyboard
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theString

/**
 * Both lists default to null, so a no-argument instance shows nothing until setList supplies
 * assets; a null popularsList just omits the popular section.
 */
class ComplexAssetList @JvmOverloads constructor(
    var popularsList: List<IListable>? = null,
    var assetsList: List<IListable>? = null
) : RotatableDialogFragment(), Serializable, ComplexAssetListener {
    companion object {
        const val TAG = "ComplexAssetDlg"
    }

    private var filter = ""

    lateinit var vb: DComplexAssetsBinding
    /**
     * Starts empty and is refilled by each setText; it calls this dialog's done for tapped asset
     * rows, and its grid has two columns in landscape and one otherwise.
     */
    private val adapter = ComplexAssetsAdapter(
        ArrayList(),
        this,
        null,
        GridLayoutManager(activity, if(isLandscapeOrientation()) 2 else 1)
    )

    private var listener: ComplexAssetListener? = null
    /**
     * Setters return this for chaining; selectedID, rightButton and rightValue are read in
     * onViewCreated, so they must be set before the view is created.
     */
    fun setOnAlertClickListener(listener: ComplexAssetListener): ComplexAssetList {
        this.listener = listener
        return this
    }

    private var selectedID: String? = null
    fun setSelectedID(selectedID: String?): ComplexAssetList {
        this.selectedID = selectedID
        return this
    }

    fun setList(list: List<IListable>?): ComplexAssetList {
        this.assetsList = list
        return this
    }

    var rightButton: Int? = null
    var rightValue: IListable? = null
    /**
     * @param rightButton String ID
     * @param rightValue value for OkButton
     */
    fun setButtons(rightButton: Int?, rightValue: IListable?): ComplexAssetList {
        this.rightButton = rightButton
        this.rightValue = rightValue
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        shouldRestore = false
        // Falls back to the application context from FxAppHelper when the fragment has no
        // activity.
        return Dialog((activity ?: FxAppHelper.getContext())!!, R.style.ListDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        vb = DComplexAssetsBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(savedInstanceState)
        view.findViewById<View>(R.id.close_cross).setOnSafeClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.title).text = theString(R.string.ui_choose_currency)

        // Emptying the field fires the text watcher, which resets the filter.
        vb.clear.setOnSafeClickListener { vb.valueEdit.setText("") }

        vb.valueEdit.addTextChangedListener(object : MTextWatcher() {
            override fun filter(filterString: String) {
                setText(filterString)
            }
        })
        vb.valueEdit.post { vb.valueEdit.hideKeyboard() }

        vb.list.layoutManager = adapter.gridLayoutManager
        vb.list.addItemDecoration(AlertListDivider(context))
        vb.list.adapter = adapter

        setText("")
        adapter.selectedID = selectedID

        // The done/cancel row appears only when setButtons gave a string ID; done passes
        // rightValue, not the highlighted row, to the listener.
        rightButton?.let {
            vb.buttons.visibility = View.VISIBLE
            vb.doneButton.text = theString(it)
            vb.doneButton.setOnSafeClickListener {
                listener?.done(rightValue!!)
                dismiss()
            }
            vb.cancelButton.setOnSafeClickListener {
                dismiss()
            }
        }
    }

    /**
     * Reached from the adapter when an asset row is tapped.
     */
    override fun done(listItem: IListable) {
        listener?.done(listItem)
        dismiss()
    }

    /**
     * Matches title or description case-insensitively. Popular items must also exist in assetsList
     * by listableId. If any match, the rows are a popular header, those items, an all-assets
     * header, then all matching assets, so popular items appear twice. Otherwise only the asset
     * rows are shown.
     */
    private fun setText(newFilterText: String) {
        filter = newFilterText
        vb.clear.visibility = when (newFilterText.isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
        adapter.list.clear()
        val filteredPopulars: List<IListable> =
            if (popularsList != null) {
                popularsList
                    ?.filter { popular -> assetsList?.any { it.listableId == popular.listableId } == true }
                    ?.filter {it.listableTitle.contains(filter,true) || it.listableDescription?.contains(filter,true) == true}
                    ?: ArrayList()
            } else ArrayList()
        val assets: List<ComplexAssetContainer> =
            assetsList?.filter {it.listableTitle.contains(filter,true) || it.listableDescription?.contains(filter,true) == true}
                ?.map {ComplexAssetContainer(it) }
                ?: ArrayList()
        val adapterList: List<ComplexAssetContainer> = if (filteredPopulars.isEmpty()) {
            assets
        } else {
            val items = ArrayList<ComplexAssetContainer>()
            items.add(ComplexAssetContainer(theString(R.string.ui_popular_assets)))
            items.addAll(filteredPopulars.map { ComplexAssetContainer(it) })
            items.add(ComplexAssetContainer(theString(R.string.ui_all_assets)))
            items.addAll(assets)
            items
        }
        adapter.list.addAll(adapterList)
        // Empty results for input with surrounding whitespace are retried trimmed: for " eur" the
        // filter is " eur", trim gives "eur", so setText("eur") runs, and there the filter equals
        // its trim, which ends the recursion.
        if (adapter.list.size == 0 && filter != newFilterText.trim() && newFilterText.isNotBlank()) setText(newFilterText.trim())
        else adapter.notifyDataSetChanged()
    }

    /**
     * These overrides neither save nor restore anything, so the lists and callbacks live only in
     * this instance.
     */
    override fun loadValues(savedInstanceState: Bundle?) { }

    override fun saveAllValues(outState: Bundle) {}

    fun show(fragmentManager: FragmentManager?): ComplexAssetList {
        // With a null manager nothing is shown, yet this is still returned.
        if (fragmentManager != null) super.show(fragmentManager, TAG)
        return this
    }
}
