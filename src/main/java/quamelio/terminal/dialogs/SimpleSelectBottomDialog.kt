/*
 * Shows a bottom sheet with an optional title, an optional header and a list of named items, and
 * tapping an item passes it to onClickedItem and closes the sheet. Constructor values are copied
 * into private mutable fields, and initView pushes them into the binding and adapter.
 * onSaveInstanceState stores those fields, and onViewStateRestored reads them back and runs
 * initView again. The two callbacks are never written to the bundle.
 */
package quamelio.terminal.dialogs

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fxopen.mobile.trader.R

import kotlinx.parcelize.Parcelize

import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter

import dradanex.quamelio.terminal.databinding.SimpleSelectDialogBottomBinding

import quamelio.terminal5.helper.setVisibility

/**
 * Bundle keys for the three saved values, shared by onSaveInstanceState and onViewStateRestored.
 */
private const val TITLE = "title"
private const val HEADER = "header"
private const val LIST_ITEMS = "listItems"

class SimpleSelectBottomDialog(
    val title: Any? = null,
    val header: Any? = null,
    val listItems: List<Item> = listOf(),
    val onClickedItem: ((Item) -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null
) : BottomSheetDialogFragment() {

    lateinit var binding: SimpleSelectDialogBottomBinding

    /**
     * Working copies that start from the constructor and are replaced from the bundle on restore,
     * so initView reads these and not the constructor values.
     */
    private var _title = title
    private var _header = header
    private var _listItems = listItems

    /**
     * Built on first use in initView and then kept, so the second initView pass on restore reuses
     * the same adapter.
     */
    val adapter by lazy {
        MultiBindingAdapter(
            listItemsSimpleSelect {
                // The caller's callback runs before dismiss, so it runs while the sheet is still
                // open.
                onClickedItem?.invoke(it)
                dismiss()
            }
        )
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SimpleSelectDialogBottomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * Returns a String as it is and resolves an Int as a string resource id; null or any other
     * type, such as a Double, becomes an empty string.
     */
    private fun toTextString(value: Any?) = when (value) {
        is String -> value
        is Int -> getString(value)
        else -> ""
    }

    private fun initView() {
        binding.frameTitle.setVisibility(_title != null)
        binding.tvTitle.text = _title?.let { toTextString(it) }

        binding.frameHeader.setVisibility(_header != null)
        binding.tvHeader.text = _header?.let { toTextString(it) }

        binding.recycler.adapter = adapter
        adapter.setItems(_listItems)
    }

    /**
     * Parcelable so the list can be written with putParcelableArrayList and read back on restore.
     */
    @Parcelize
    data class Item(
        val name: String,
    ) : Parcelable

    /**
     * onDismiss runs from onStop, so it fires every time the fragment stops, not only when the
     * sheet is closed.
     */
    override fun onStop() {
        super.onStop()
        onDismiss?.invoke()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An Int title is stored as its resolved text, so a restored _title is always a String or
        // null.
        outState.putString(TITLE, _title?.let { toTextString(it) })
        outState.putString(HEADER, _header?.let { toTextString(it) })
        outState.putParcelableArrayList(LIST_ITEMS, ArrayList(_listItems))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.let { inState ->
            _title = inState.getString(TITLE)
            _header = inState.getString(HEADER)
            // A missing list restores as empty, leaving the recycler with no rows.
            _listItems = inState.getParcelableArrayList(LIST_ITEMS) ?: emptyList()
        }

        // onViewCreated has already called initView, so on restore the view is filled twice, the
        // second time with the saved values.
        initView()
    }
}
