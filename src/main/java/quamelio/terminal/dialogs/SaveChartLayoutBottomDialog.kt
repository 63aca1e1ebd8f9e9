/*
 * Extends the simple input sheet into a save-layout dialog: the existing names passed as
 * invalidValuesList become deletable chips, and typing a name equal to a chip selects that chip
 * and turns Save into Rewrite. The text listener keeps newNameItem, selectedItem and the chip
 * view's selection in step, and processActionButtonState derives the button from those two fields.
 * The click listener then calls onRewrite or onSave, or only shows a warning once the layout limit
 * is reached. Deletions, the typed name and the selection survive saved instance state.
 */
package quamelio.terminal.dialogs

import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import fxopen.mobile.trader.R
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

/**
 * Bundle keys for the chip list, the typed name and the selected chip, written in
 * onSaveInstanceState and read back in onViewStateRestored.
 */
private const val LIST_ITEMS_CHIPS = "listItemsChips"
private const val NEW_NAME_ITEM = "newNameItem"
private const val SELECTED_ITEM = "selectedItem"

class SaveChartLayoutBottomDialog(
        title: Any? = null,
        header: Any? = null,
        inputTitle: Any? = null,
        inputHint: Any? = null,
        defaultInputText: Any? = null,
        btnText: Any? = null,
        onDismiss: (() -> Unit)? = null,
        invalidValuesList: List<String>? = null,
        private val onSave: ((String) -> Unit)? = null,
        private val onRewrite: ((String) -> Unit)? = null,
        private val onDelete: ((String) -> Unit)? = null
) : SimpleInputBottomDialog(title, header, inputTitle, inputHint, defaultInputText, btnText, onDismiss = onDismiss, invalidValuesList = invalidValuesList) {

    private var flexboxLayoutManager: CustomFlexboxLayoutManager? = null
    private var newNameItem = ""
    private var selectedItem: Chips? = null
    /**
     * Built once from invalidValuesList at construction, with null giving an empty list; deletions
     * remove from it, so it drives both the limit check and the saved state.
     */
    private val listItemsChips = invalidValuesList?.map { Chips(name = it) }?.toMutableList() ?: mutableListOf()
    /**
     * Replaces the base name check: a name already in the list is not an error but selects that
     * chip. Matching is exact and untrimmed, so typing " Main" does not select a chip named
     * "Main".
     */
    override val onTextChangeListener: (String) -> Unit
        get() = {
            newNameItem = it
            selectedItem = listItemsChips.find { chips -> chips.name == it }
            flexboxLayoutManager?.setSelectedChips(selectedItem)
            processActionButtonState()
        }

    override val onButtonClickListener: View.OnClickListener
        get() = View.OnClickListener {
            // A selected chip means the typed name equals an existing layout, so the click
            // overwrites that layout instead of adding one.
            if (selectedItem != null) {
                onRewrite?.invoke(newNameItem)
                dismiss()
            } else if (listItemsChips.size > 15) {
                UIKitSnackBar.make(dialog?.window?.decorView ?: binding.root,
                        style = UIKitSnackBar.Style.ORANGE,
                        messageString = getString(R.string.the_number_of_layouts_has_reached_the_maximum),
                        duration = UIKitSnackBar.ShowDuration.SHORT,
                        itemsList = listOf(getString(R.string.to_save_a_new_layout_delete_one_from_the_list_of_existing_layouts))
                ).show()
            } else {
                onSave?.invoke(newNameItem)
                dismiss()
            }
        }

    /**
     * True only when a chip is selected and the name has non-whitespace text.
     */
    private fun isRewrite() = selectedItem != null && newNameItem.isNotBlank()

    private fun processActionButtonState() {
        // A blank name leaves the button disabled even when a chip is selected, because isRewrite
        // also requires a non-blank name.
        binding.btnSend.isEnabled = newNameItem.isNotBlank() || isRewrite()
        binding.btnSend.setText(
                getString(
                        if (selectedItem != null) R.string.ui_rewrite
                        else R.string.ui_save
                )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        fixScrolling()
    }

    // Keeps the parent bottom sheet from taking over the scroll gesture.
    private fun fixScrolling() {
        binding.scrollView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On touch-down the parent is asked not to intercept the rest of the gesture;
                    // returning false still lets the scroll view handle the event itself.
                    binding.scrollView?.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            false
        }
    }

    private fun initList() {
        flexboxLayoutManager = CustomFlexboxLayoutManager(binding.container).apply {
            // Tapping a chip only copies its name into the input field.
            onSelectItem = {
                binding.etInputField.text = it.name
            }
            // Deletion needs confirmation. The local list and the chip view are both updated, and
            // the selection is cleared only when it is the deleted chip.
            onDeleteItem = {item ->
                UIKitBottomDialog(
                        title = getString(R.string.ui_delete),
                        message = getString(R.string.msg_are_you_sure_you_want_to_delete_the_selected_layouts),
                        buttonText1 = R.string.ui_no,
                        buttonText2 = R.string.ui_yes,
                        onClickBtn2 = {
                            onDelete?.invoke(item.name)
                            this@SaveChartLayoutBottomDialog.listItemsChips.remove(item)
                            if (selectedItem == item) selectedItem = null
                            flexboxLayoutManager?.deleteItems(item)
                            processActionButtonState()
                        },
                        buttonStyleNegative2 = true
                ).show(childFragmentManager, null)
            }
        }
        // Chips are handed to the manager only after both of its callbacks are set.
        flexboxLayoutManager?.setItems(listItemsChips)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(NEW_NAME_ITEM, newNameItem)
        // The list is saved as it stands now, so chips deleted in this session stay deleted after
        // a restore.
        outState.putParcelable(SELECTED_ITEM, selectedItem)
        outState.putParcelableArrayList(LIST_ITEMS_CHIPS, ArrayList(listItemsChips))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after the base restore and replaces the dialog's own fields; a missing list in the
        // bundle yields no chips.
        if (savedInstanceState != null) {
            newNameItem = savedInstanceState.getString(NEW_NAME_ITEM, "")
            selectedItem = savedInstanceState.getParcelable(SELECTED_ITEM)
            listItemsChips.clear()
            listItemsChips.addAll(savedInstanceState.getParcelableArrayList(LIST_ITEMS_CHIPS) ?: emptyList())
            // The name goes back into the field first, then the chips and selection are reapplied,
            // and finally the button text and state are derived from the restored fields.
            binding.etInputField.text = newNameItem
            flexboxLayoutManager?.setItems(listItemsChips)
            flexboxLayoutManager?.setSelectedChips(selectedItem)
            processActionButtonState()
        }
    }

    /**
     * Equality is by name only, so find, remove and the selection comparison treat chips with the
     * same name as one chip; when names are duplicated, remove takes out only the first match.
     */
    @Parcelize
    data class Chips(val name: String) : Parcelable
}
