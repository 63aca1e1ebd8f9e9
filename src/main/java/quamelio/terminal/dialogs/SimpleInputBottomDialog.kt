/*
 * Shows a bottom sheet with an optional title and header, one text input and a send button.
 * Constructor texts may be a String or an Int string resource. The lifecycle drives the flow:
 * onCreate applies the style and closes any recreated sheet, onCreateView inflates the binding,
 * and onViewCreated fills and wires the views. onStart then expands the sheet, and onStop reports
 * onDismiss. The two open listeners hold the input and click behaviour, so subclasses can replace
 * them. Names found in the invalid list block the button and show an error.
 */
package quamelio.terminal.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.SimpleInputDialogBottomBinding
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.setVisibility

open class SimpleInputBottomDialog(
        val title: Any? = null,
        val header: Any? = null,
        val inputTitle: Any? = null,
        val inputHint: Any? = null,
        val defaultInputText: Any? = null,
        val btnText: Any? = null,
        val btnClick: ((String) -> Unit)? = null,
        val onDismiss: (() -> Unit)? = null,
        val invalidValuesList: List<String>? = null,
) : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; any use before that throws.
     */
    lateinit var binding: SimpleInputDialogBottomBinding
    /**
     * A mutable copy, so that restoring state can replace its contents without touching the
     * constructor list.
     */
    private val _invalidValuesList = invalidValuesList?.toMutableList() ?: mutableListOf()

    /**
     * Enables the button only for a non-blank name that checkName accepts, and shows the exists
     * error otherwise. For example, with ["Main"] in the list, typing " Main " is trimmed,
     * matches, and disables the button.
     */
    open val onTextChangeListener: (String) -> Unit = {
        val checkName = checkName(it)
        binding.btnSend.isEnabled = it.isNotBlank() && checkName
        binding.etInputField.errorText =
                if (!checkName) getString(R.string.msg_this_name_already_exists)
                else null
    }

    /**
     * Hands the entered value to btnClick, then closes the sheet whether or not a callback was
     * given.
     */
    open val onButtonClickListener: View.OnClickListener = View.OnClickListener {
        btnClick?.invoke(binding.etInputField.getEnteredValue())
        dismiss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SimpleInputDialogBottomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // The button and dismiss callbacks come only through the constructor and are not saved, so
        // a sheet the system recreates (rotation, process restart) has none and is closed.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // A null title or header hides its frame; inputTitle is always assigned, and a null value
        // becomes an empty string.
        binding.frameTitle.setVisibility(title != null)
        binding.tvTitle.text = title?.toTextString()

        binding.frameHeader.setVisibility(header != null)
        binding.tvHeader.text = header?.toTextString()

        binding.etInputField.title = inputTitle.toTextString()
        if (inputHint != null)
            binding.etInputField.hint = inputHint.toTextString()
        if (defaultInputText != null)
            // The default text is set before the text listener is attached, so it does not pass
            // through onTextChangeListener.
            binding.etInputField.text = defaultInputText.toTextString()
        binding.btnSend.text = btnText?.toTextString()
        binding.etInputField.onTextValueChangedListener = onTextChangeListener
        binding.etInputField.maxLength(MAX_INPUT_LENGTH)
        binding.btnSend.setOnClickListener(onButtonClickListener)
    }

    private fun checkName(name: String): Boolean {
        // An empty list accepts every name; otherwise the trimmed name must not exactly and
        // case-sensitively equal an entry.
        return if (_invalidValuesList.isEmpty()) true
        else !_invalidValuesList.contains(name.trim())
    }

    /**
     * A String is used as-is and an Int is looked up as a string resource; anything else,
     * including null, becomes an empty string.
     */
    private fun Any?.toTextString(): String = when (this) {
        is String -> {
            this
        }
        is Int -> {
            getString(this)
        }
        else -> ""
    }

    override fun onStop() {
        super.onStop()
        // Fires on every stop of the fragment, which includes the app going to the background as
        // well as dismissal.
        onDismiss?.invoke()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Values read back from views pass through toTextString, so only String instances are kept
        // and any other CharSequence is saved as an empty string; btnText uses toString and keeps
        // its text.
        outState.putString("title", binding.tvTitle.text?.toTextString())
        outState.putString("header", binding.tvHeader.text.toTextString())
        outState.putString("inputTitle", binding.etInputField.title.toTextString())
        outState.putString("inputHint", binding.etInputField.hint.toTextString())
        outState.putString("btnText", binding.btnSend.text.toString())
        outState.putBoolean("btnState", binding.btnSend.isEnabled)
        outState.putStringArrayList("invalidValuesList", ArrayList(_invalidValuesList))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            val title = savedInstanceState.getString("title")
            binding.tvTitle.text = title
            // A frame is shown only when its restored text is neither null nor blank.
            binding.frameTitle.setVisibility(title.isNotNullOrBlank())
            val header = savedInstanceState.getString("header")
            binding.tvHeader.text = header
            binding.frameHeader.setVisibility(header.isNotNullOrBlank())
            binding.etInputField.title = savedInstanceState.getString("inputTitle")
            binding.etInputField.hint = savedInstanceState.getString("inputHint")
            binding.btnSend.text = savedInstanceState.getString("btnText")
            binding.btnSend.isEnabled = savedInstanceState.getBoolean("btnState")
            _invalidValuesList.clear()
            _invalidValuesList.addAll(savedInstanceState.getStringArrayList("invalidValuesList") ?: emptyList())
            // Recomputes the button from the current input text and the restored list, so it
            // overrides the saved btnState set just above.
            processActionButtonState()
        }
    }

    private fun processActionButtonState() {
        // Reads the name from the field, unlike onTextChangeListener, which receives it as an
        // argument; the enable and error rule is otherwise the same.
        val name = "${binding.etInputField.text}"
        val checkName = checkName(name)
        binding.btnSend.isEnabled = name.isNotBlank() && checkName
        binding.etInputField.errorText =
                if (!checkName) getString(R.string.msg_this_name_already_exists)
                else null
    }
}
