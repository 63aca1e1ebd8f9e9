/*
 * Shows a bottom sheet of checkable items with an optional select-all checkbox, a title and an
 * apply button. Items arrive through the constructor and are copied into mItems, which the row
 * callback, the select-all listener and updateList all read and change. The apply button hands
 * mItems to onItemsState and closes the dialog. updateAllChecked needs binding, so it must not run
 * before onCreateView.
 */
package quamelio.terminal5.app.dialogs.multi_select

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.MultiSelectDialogBottomBinding
import quamelio.terminal.dialogs.listMultiSelectItems
import quamelio.terminal5.app.common.AppMvvmBottomDialogFragment
import quamelio.terminal5.helper.setOnSafeClickListener

class MultiSelectDialog(
    val titleRes: Int? = null,
    val items: List<Item> = emptyList(),
    val onItemsState: ((List<Item>)->Unit)? = null,
    val isSelectAllOption: Boolean = false
) : AppMvvmBottomDialogFragment<MultiSelectDialogViewModel>() {
    /**
     * isChecked and isEnabled are mutable, and mItems holds the same Item objects as items, so
     * toggles also change the caller's instances.
     */
    data class Item(val itemId: Int, val name: String, var isChecked: Boolean = true, var isEnabled: Boolean = true)

    private lateinit var binding: MultiSelectDialogBottomBinding

    override val viewModel: MultiSelectDialogViewModel by viewModel()

    private val mItems = items.toMutableList()
    private val updateChecked: (Item) -> Unit = { item ->
        mItems.first { it.itemId == item.itemId }.apply {
            isChecked = item.isChecked
            updateAllChecked()
        }
    }

    val adapter: MultiBindingAdapter by lazy {
        MultiBindingAdapter(listMultiSelectItems(updateChecked))
    }

    private val clickSelectAllListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        mItems.forEach { it.isChecked = isChecked }
        updateAllChecked()
        updateList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if(dialog is BottomSheetDialog) {
            // Opens the sheet fully expanded instead of at its peek height.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
        // The items and the answer come only through the constructor and are not saved, so a
        // dialog the system recreates (rotation, process restart) has neither and is closed.
        if (savedInstanceState != null) dismiss()
    }

    // Syncs the "select all" checkbox without triggering its listener
    private fun updateAllChecked() {
        binding.checkBox.apply {
            setOnCheckedChangeListener(null)
            // True only when no item is unchecked, so an empty list shows the box checked.
            isChecked = !mItems.any { !it.isChecked }
            setOnCheckedChangeListener(clickSelectAllListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateAllChecked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MultiSelectDialogBottomBinding.inflate(inflater, container, false)

        // With no title resource the whole title frame is hidden.
        titleRes?.let {
            binding.tvTitle.setText(it)
        } ?: binding.frameTitle.setVisibility(false)

        binding.frameHeader.setVisibility(isSelectAllOption)

        binding.recycler.adapter = adapter
        binding.checkBox.setOnCheckedChangeListener(clickSelectAllListener)

        binding.btnApply.setOnSafeClickListener {
            // Passes the live mItems list itself, not a copy.
            onItemsState?.invoke(mItems)
            dismiss()
        }

        updateList()

        return binding.root
    }

    private fun updateList() {
        // map { it } hands the adapter a new list that holds the same Item objects.
        adapter.setItems(mItems.map { it })
        adapter.notifyDataSetChanged()
    }

}
