/*
 * Bottom sheet that lists names with checkboxes, lets the user remove rows or tick them, and then
 * submit the ticked ones. editableList is the working copy. Each adapter callback finds the item
 * by name, changes or removes it, gives the adapter a fresh copy and calls updateState.
 * updateState resets the header checkbox icon, isAllChecked and whether the submit button is
 * enabled. Submitting passes the checked names to onDeleteList and dismisses the sheet. onDismiss
 * runs from onStop, so it fires whenever the fragment stops, not only after a submit.
 */
package quamelio.terminal.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fxopen.mobile.trader.R
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import dradanex.quamelio.terminal.databinding.MultiDeleteChartDialogBottomBinding
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setVisibility

class DeletePresetsBottomDialog(
    val title: Any? = null,
    val header: Any? = null,
    val listItems: List<String> = emptyList(),
    val onDeleteList: ((List<String>) -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
) : BottomSheetDialogFragment() {
    
    /**
     * Built once from listItems; items are identified by name, so removeIf drops every row with
     * that name while first picks the earliest.
     */
    private val editableList = listItems.map { Item(name = it) }.toMutableList()
    /**
     * updateState sets this to true when any item is checked. For example, with 1 of 3 items
     * checked, tapping the header calls checkAll(false) and clears all of them.
     */
    private var isAllChecked = false

    lateinit var binding: MultiDeleteChartDialogBottomBinding
    val adapter by lazy { MultiBindingAdapter(listPresetsAdapter(
        onClick = { changeStateItem(it) },
        onDelete = { removeItem(it) }
    )) }

    data class Item(
        val name: String,
        var isChecked: Boolean = false
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        /**
         * binding is lateinit, so initView and updateState must not run before this assignment.
         */
        binding = MultiDeleteChartDialogBottomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() = with(binding) {
        frameTitle.setVisibility(title != null)
        tvTitle.text = title?.toTextString()

        frameHeader.setVisibility(header != null)
        tvHeader.text = header?.toTextString()

        recycler.adapter = adapter
        // The first call passes editableList itself; later updates pass copies made with toList.
        adapter.setItems(editableList)

        ivAllCheck.setOnSafeClickListener {
            checkAll(!isAllChecked)
        }

        btnSend.setOnClickListener {
            // With A checked, B unchecked and C checked, this sends ["A", "C"].
            onDeleteList?.invoke(editableList.filter { it.isChecked }.map { it.name })
            dismiss()
        }
    }

    // Strings are used as is, Ints are treated as string resource ids
    private fun Any.toTextString(): String = when (this) {
        is String -> this
        is Int -> getString(this)
        else -> ""
    }

    private fun removeItem(item: Item) {
        editableList.removeIf { it.name == item.name }
        adapter.setItems(editableList.toList())
        updateState()
    }

    private fun changeStateItem(item: Item) {
        // Throws if no item with that name remains in editableList.
        val i = editableList.first { it.name == item.name }

        // Copies the flag carried by the adapter's item instead of toggling the stored one.
        i.isChecked = item.isChecked
        adapter.setItems(editableList.toList())
        updateState()
    }

    private fun checkAll(newStatus: Boolean) {
        editableList.forEach { it.isChecked = newStatus }
        isAllChecked = newStatus
        adapter.setItems(editableList.toList())
        adapter.notifyDataSetChanged()
        updateState()
    }

    private fun updateState() {
        // Overwrites the value checkAll just stored, with the same any-checked rule.
        isAllChecked = editableList.any { it.isChecked }
        if (isAllChecked) {
            binding.ivAllCheck.setImageResource(R.drawable.icon_uikit_checkbox)
        } else {
            binding.ivAllCheck.setImageResource(R.drawable.icon_uikit_checkbox_unchecked)
        }
        // Disabled when nothing is checked, including when every row has been removed.
        binding.btnSend.isEnabled = editableList.any { it.isChecked }
    }

    override fun onStop() {
        super.onStop()
        onDismiss?.invoke()
    }
}
