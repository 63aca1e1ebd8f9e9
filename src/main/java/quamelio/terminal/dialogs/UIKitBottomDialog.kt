/*
 * Shows a bottom sheet with an optional title, an optional message and up to two buttons, each
 * with its own callback and an optional destructive tint. Constructor values are copied into
 * private fields that initView applies to the binding. Each button and the close icon call
 * dismiss(), which leads to the onDismiss override. Texts and tint flags are saved as strings and
 * booleans and read back in onViewStateRestored, and then initView runs again.
 */
package quamelio.terminal.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.UikitBottomDialogBinding

import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setVisibility

/**
 * Bundle keys shared by onSaveInstanceState and onViewStateRestored.
 */
private const val TITLE = "title"
private const val MESSAGE = "message"
private const val BUTTON_TEXT_1 = "buttonText1"
private const val BUTTON_STYLE_NEGATIVE_1 = "buttonStyleNegative1"
private const val BUTTON_TEXT_2 = "buttonText2"
private const val BUTTON_STYLE_NEGATIVE_2 = "buttonStyleNegative2"

class UIKitBottomDialog(
    val title: Any? = null,
    val message: Any? = null,
    val buttonText1: Any? = null,
    val onClickBtn1: (() -> Unit)? = null,
    val buttonStyleNegative1: Boolean = false,
    val buttonText2: Any? = null,
    val onClickBtn2: (() -> Unit)? = null,
    val buttonStyleNegative2: Boolean = false,
    val onDismiss: (() -> Unit)? = null,
) : BottomSheetDialogFragment() {

    lateinit var binding: UikitBottomDialogBinding

    /**
     * Working copies of the constructor values, replaced from the bundle in onViewStateRestored;
     * initView reads only these.
     */
    private var _title = title
    private var _message = message
    private var _buttonText1 = buttonText1
    private var _buttonText2 = buttonText2
    private var _buttonStyleNegative1 = buttonStyleNegative1
    private var _buttonStyleNegative2 = buttonStyleNegative2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UikitBottomDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Expands the sheet every time it starts so that it opens fully; the safe cast skips this when
     * the dialog is not a BottomSheetDialog.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // The button and dismiss callbacks come only through the constructor and are not saved, so
        // a sheet the system recreates (rotation, process restart) has none and is closed.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    /**
     * Returns a String as it is, resolves an Int as a string resource id, and turns null or any
     * other type into an empty string.
     */
    private fun toTextString(value: Any?) = when (value) {
        is String -> value
        is Int -> getString(value)
        else -> ""
    }

    private fun initView() {
        binding.tvTitle.setVisibility(_title != null)
        binding.tvTitle.text = _title?.let { toTextString(it) }

        binding.tvMessage.setVisibility(_message != null)
        binding.tvMessage.text = _message?.let { toTextString(it) }

        binding.button1.setVisibility(_buttonText1 != null)
        // With no text the button is hidden, and toTextString(null) sets its text to an empty
        // string.
        binding.button1.text = toTextString(_buttonText1)

        binding.button2.setVisibility(_buttonText2 != null)
        binding.button2.text = toTextString(_buttonText2)

        // The callback runs first and then dismiss, so a tap on button 1 gives onClickBtn1 and
        // then onDismiss.
        binding.button1.setOnSafeClickListener {
            onClickBtn1?.invoke()
            dismiss()
        }
        // The destructive tint is set only when the flag is true; a false flag leaves the tint the
        // layout already has.
        if (_buttonStyleNegative1) {
            binding.button1.backgroundTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.selector_bg_color_uikit_destructive_button
            )
        }

        if (_buttonStyleNegative2) {
            binding.button2.backgroundTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.selector_bg_color_uikit_destructive_button
            )
        }
        // Same order as button 1: onClickBtn2, then dismiss, then onDismiss.
        binding.button2.setOnSafeClickListener {
            onClickBtn2?.invoke()
            dismiss()
        }

        // Closes without calling either button callback. onDismiss still runs when the dialog is dismissed.
        binding.ivClose.setOnSafeClickListener {
            dismiss()
        }
    }

    /**
     * Plain holder with a mutable isChecked flag; unlike the select dialog's Item, it is not
     * Parcelable.
     */
    data class Item(
        val name: String,
        var isChecked: Boolean = false
    )

    /**
     * Each button and the close icon end here after their own work, so onDismiss always runs after
     * any button callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        /**
         * Called when the dialog is dismissed.
         */
        onDismiss?.invoke()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Int resource ids are saved as their resolved text, so restored values are Strings or
        // null.
        outState.putString(TITLE, _title?.let { toTextString(it) })
        outState.putString(MESSAGE, _message?.let { toTextString(it) })
        outState.putString(BUTTON_TEXT_1, _buttonText1?.let { toTextString(it) })
        outState.putBoolean(BUTTON_STYLE_NEGATIVE_1, _buttonStyleNegative1)
        outState.putString(BUTTON_TEXT_2, _buttonText2?.let { toTextString(it) })
        outState.putBoolean(BUTTON_STYLE_NEGATIVE_2, _buttonStyleNegative2)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.let { inState ->
            _title = inState.getString(TITLE)
            _message = inState.getString(MESSAGE)
            _buttonText1 = inState.getString(BUTTON_TEXT_1)
            _buttonStyleNegative1 = inState.getBoolean(BUTTON_STYLE_NEGATIVE_1)
            _buttonText2 = inState.getString(BUTTON_TEXT_2)
            _buttonStyleNegative2 = inState.getBoolean(BUTTON_STYLE_NEGATIVE_2)
        }

        // Applies the view again after the first pass from onViewCreated, this time with the
        // restored values.
        initView()
    }
}
