/*
 * Shows ListableGroup items in a bottom sheet that opens fully expanded, and reports an item to a
 * listener when the sheet closes. Callers set it up with init and the chained setters, then call
 * show. Tapping an item stores it and dismisses the sheet. onDismiss then hands the stored item to
 * the listener. An empty list shows a message in place of the recycler.
 */
package quamelio.terminal5.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import dradanex.quamelio.terminal.databinding.DialogGroupableItemsListBinding
import quamelio.terminal5.common.dialog.sub.groupableListGroupBinder
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableGroup

class GroupableListDialog : BottomSheetDialogFragment() {

    lateinit var vb: DialogGroupableItemsListBinding
    private var titleResId = -1
    var noItemsMsgResId = -1
    var showDescription = false
    private var clickListener: OnSelectItemListener? = null
    private var selectedItem: IListable? = null
    var list: List<ListableGroup> = listOf()
    lateinit var theTag: String
    /**
     * showDescription is read only when the adapter is first built in initView, so changing it
     * after the view exists has no effect.
     */
    private val adapter by lazy { MultiBindingAdapter(groupableListGroupBinder(showDescription) { onClick(it) }) }

    fun init(
        list: List<ListableGroup>,
        clickListener: OnSelectItemListener? = null,
        selectedItem: IListable? = null,
        showDescription: Boolean = true,
        theTag: String ="GroupableListDialog"
    ): GroupableListDialog {
        this.list = list
        this.clickListener = clickListener
        this.selectedItem = selectedItem
        this.showDescription = showDescription
        this.theTag = theTag
        // init sets both resource ids back to -1, which means "not set", so setTitle and
        // setNoItemsText must come after init.
        noItemsMsgResId = -1
        titleResId = -1
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            if (this is BottomSheetDialog) {
                this.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        vb = DialogGroupableItemsListBinding.bind(layoutInflater.inflate(R.layout.dialog_groupable_items_list, container) )
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        refreshTitle()
    }

    private fun initView() {
        vb.recycler.adapter = adapter
        refreshTitle()
        adapter.setItems(list)
        // A single listener is shared by the close button and the close image, and both only
        // dismiss.
        View.OnClickListener { dismiss() }.let { vb.btnClose.setOnClickListener(it); vb.imgClose.setOnClickListener(it) }
        // This checks the adapter's items after setItems rather than list, so the empty state
        // follows what the adapter holds.
        if (adapter.items.isEmpty()) {
            vb.msgEmptyList.visibility = View.VISIBLE
            if (noItemsMsgResId != -1) vb.msgEmptyList.setText(noItemsMsgResId)
            vb.recycler.visibility = View.GONE
        } else {
            vb.msgEmptyList.visibility = View.GONE
            vb.recycler.visibility = View.VISIBLE
        }
    }

    private fun refreshTitle() {
        if(titleResId != -1)  vb.title.setText(titleResId)
    }

    private fun onClick(item: IListable) {
        selectedItem = item
        this.dismiss()
    }

    fun setListener(listener: OnSelectItemListener): GroupableListDialog {
        clickListener = listener
        return this
    }

    fun setTitle(titleResId: Int): GroupableListDialog {
        this.titleResId = titleResId
        // vb is lateinit and bound in onCreateView, so before the fragment is added the id is only
        // stored and refreshTitle applies it later.
        if(this.isAdded) vb.title.setText(titleResId)
        return this
    }

    fun setNoItemsText(stringResId: Int): GroupableListDialog {
        noItemsMsgResId = stringResId
        if(this.isAdded) vb.msgEmptyList.setText(noItemsMsgResId)
        return this
    }

    fun setTag(tag: String): GroupableListDialog {
        theTag = tag
        return this
    }

    fun show(fragmentManager: FragmentManager?) {
        // A null or destroyed manager makes this a silent no-op, and theTag defaults to
        // "GroupableListDialog" through init.
        if (fragmentManager != null && !fragmentManager.isDestroyed) show(fragmentManager, theTag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, including the close controls. The listener then gets the
        // last tapped item, the item passed to init if nothing was tapped, or null.
        clickListener?.onSelectItem(selectedItem)
    }


    interface OnSelectItemListener {
        fun onSelectItem(item: IListable?)
    }
}
