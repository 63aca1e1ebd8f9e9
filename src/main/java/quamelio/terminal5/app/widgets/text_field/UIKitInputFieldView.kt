/*
 * Builds a bordered text input with a title, footer, optional start and end icons and an EditText,
 * inflated from one layout and reached through a private holder. Each public property stores its
 * value and then repaints the affected child views, so the holder must exist before any setter
 * runs; init assigns it first. Two shared painters, setConfigurationOfValue for hint and text
 * colour and setContainerState for focusability and border colours, are re-run from setters and
 * from the focus listener. State survives recreation as a Bundle that wraps the parent state and
 * is replayed through the same setters.
 */
package quamelio.terminal5.app.widgets.text_field

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import com.google.android.material.card.MaterialCardView

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.makeInvisible
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.showKeyboard

/**
 * A class that describe a view for a UIKitInputFieldView. This view gets input field fields at parcelable states
 */
class UIKitInputFieldView : ConstraintLayout {

    /**
     * Bundle keys for saved state and defaults used when a key or styleable attribute is absent.
     */
    companion object {
        private const val SUPER_STATE_BUNDLE = "superState"
        private const val INPUT_FILTER_CHARS_BUNDLE = "inputFilterChars"
        private const val INPUT_TYPE_BUNDLE = "inputType"
        private const val TITLE_BUNDLE = "title"
        private const val HINT_BUNDLE = "hint"
        private const val ENTERED_VALUE_BUNDLE = "enteredValue"
        private const val FOOTER_MESSAGE_BUNDLE = "footerMessage"
        private const val START_ICON_BUNDLE = "startIcon"
        private const val END_ICON_BUNDLE = "endIcon"
        private const val IS_EDITABLE_BUNDLE = "isEditable"
        private const val IS_ENABLED_BUNDLE = "isEnabled"

        private const val INPUT_TYPE_DEFAULT = InputType.TYPE_CLASS_TEXT
        private const val IS_EDITABLE_DEFAULT = true
        private const val IS_ENABLED_DEFAULT = true
    }

    // UI interface
    private lateinit var holder: ViewHolder

    /**
     * Setting title also changes which hint shows, since the hint logic falls back to the title.
     */
    var title: String? = null
        set(value) {
            field = value
            holder.tvTitle.text = field
            setConfigurationOfValue()
        }

    var hint: String? = null
        set(value) {
            field = value
            setConfigurationOfValue()
        }

    /**
     * Holds the last value assigned here, not what the user types; getEnteredValue reads the live
     * field. setText also fires the text watcher once it is attached.
     */
    var text: String? = null
        set(value) {
            field = value
            holder.etValue.setText(field)
            setConfigurationOfValue()
        }

    /**
     * Shares tvFooter with footerText, so whichever is set last owns the footer text; only this
     * setter shows or hides the footer, and a non-blank value turns the border and footer red.
     */
    var errorText: String? = null
        set(value) {
            field = value
            holder.tvFooter.text = field
            if(value.isNotNullOrBlank()) {
                holder.tvFooter.makeVisible()
            } else {
                holder.tvFooter.makeInvisible()
            }
            setContainerState()
        }

    var footerText: String? = null
        set(value) {
            field = value
            holder.tvFooter.text = field
            setContainerState()
        }

    /**
     * -1 means no icon and hides the button; any other value is treated as a drawable resource id.
     */
    var startIcon = -1
        set(value) {
            field = value
            setConfigurationOfIcons(value, holder.ibtnStartIcon)
        }

    var endIcon = -1
        set(value) {
            field = value
            setConfigurationOfIcons(value, holder.ibtnEndIcon)
        }

    /**
     * Determines the possible to enter change at an entered value. By default this parameter equals true
     */
    var isEditableState = IS_EDITABLE_DEFAULT
        set(value) {
            // Focus is cleared before the field is updated, so the focus listener's repaint still
            // sees the old editable value; the setContainerState call below then applies the new
            // one.
            if(!value && field == true) {
                if(holder.etValue.isFocused) {
                    holder.etValue.clearFocus()
                }
            }
            field = value
            setContainerState()
        }

    /**
     * Determines the state of enabled the input field. By default this parameter equals true
     */
    var isEnabledState = IS_ENABLED_DEFAULT
        set(value) {
            // Icons are reapplied because their tint depends on this flag.
            field = value
            setConfigurationOfValue()
            setConfigurationOfIcons(startIcon, holder.ibtnStartIcon)
            setConfigurationOfIcons(endIcon, holder.ibtnEndIcon)
            setContainerState()
        }

    // properties
    var inputType = INPUT_TYPE_DEFAULT
        set(value) {
            // Written straight to the EditText; while not editable, the next setContainerState
            // replaces it with TYPE_NULL.
            field = value
            holder.etValue.inputType = field
        }
    /**
     * Read by etValueCharFilter on every edit; null lets all characters through.
     */
    var inputFilterChars: String? = null

    // listeners
    /**
     * Listener for a click on UIKitInputFieldView.
     * Listener works for view click.
     */
    var onClickListener: (() -> Unit)? = null
    /**
     * Listener for a change of value on an input field
     */
    var onTextValueChangedListener: ((String) -> (Unit))? = null
    private var onClickEndIcon: (() -> Unit)? = null
    private var onChangeFocusListener: ((Boolean) -> Unit)? = null

    /**
     * Listener for a click on the end icon
     */
    fun setOnClickEndIcon(listener: () -> Unit) {
        onClickEndIcon = listener
    }

    /**
     * Listener for focus changes of the input field; it gets whether the field has focus
     */
    fun setOnChangeFocusListener(listener: (Boolean) -> Unit) {
        onChangeFocusListener = listener
    }

    /**
     * A disabled end icon takes no clicks
     */
    fun setEndIconEnabledState(isEnabled: Boolean) {
        // Only clickability changes; the icon tint still follows isEnabledState.
        holder.ibtnEndIcon.isEnabled = isEnabled
    }

    /**
     * Constructor the specified context
     * @param context context of a parent view for UIKitInputFieldView view
     */
    constructor(context: Context): super(context) {
        init(context, null)
    }

    /**
     * Constructor the specified context and attribute set
     * @param context context of a parent view for UIKitInputFieldView view
     * @param attrs attributes for UIKitInputFieldView view by option. This parameter takes styleable params for view
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Constructor the specified context, attribute sets, and value default style attributes of a view
     * @param context context of a parent view for UIKitInputFieldView view
     * @param attrs attributes for UIKitInputFieldView view by option. This parameter takes styleable params for view
     * @param defStyleAttr parameter to default style attributes of a view
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Getter entered value on and input field
     * @return value that is entered on an input field
     */
    fun getEnteredValue(): String {
        return holder.etValue.text.toString()
    }

    /**
     * Called from every constructor after property initializers have run, so the listener objects
     * below already exist when they are attached here.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val inflaterRoot = LayoutInflater.from(context)
        // Passing this as root attaches the inflated layout as children of this view.
        val inflaterView = inflaterRoot.inflate(R.layout.view_input_field, this)
        holder = ViewHolder(inflaterView)

        // With null attrs the lookup yields defaults, so the one-argument constructor gets nulls,
        // -1 and the default flags.
        val attributes = context.obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.UIKitInputFieldView)
        // Values are read by fixed index into the styleable array, each through its property
        // setter so the views update at once.
        title = attributes.getString(7)
        hint = attributes.getString(3)
        text = attributes.getString(6)
        startIcon = attributes.getResourceId(5, -1)
        endIcon = attributes.getResourceId(1, -1)
        isEnabledState = attributes.getBoolean(4, IS_ENABLED_DEFAULT)
        inputType = attributes.getInt(0, INPUT_TYPE_DEFAULT)
        // The typed array must be recycled after reading.
        attributes.recycle()

        holder.mcvContainer.setOnClickListener(onContainerClickListener)
        holder.etValue.also { etValue ->
            etValue.setOnClickListener(onContainerClickListener)
            etValue.onFocusChangeListener = etValueOnFocusChangedListener
            etValue.filters = arrayOf(etValueCharFilter)
            // Only afterTextChanged reports, passing the whole current text; null becomes an empty
            // string.
            etValue.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                override fun afterTextChanged(s: Editable?) {
                    onTextValueChangedListener?.invoke(s?.toString() ?: "")
                }
            })
            etValue.setOnEditorActionListener(etValueOnEditorActionListener)
        }
        holder.ibtnEndIcon.setOnClickListener { onClickEndIcon?.invoke() }
        // Applies the initial focusability and colours, as no setter that calls it may have run
        // yet.
        setContainerState()
    }

    //** Parcelable **//
    override fun onSaveInstanceState(): Parcelable? {
        // Saves the text property, not the live EditText content, along with the super state under
        // its own key.
        val bundle = bundleOf(SUPER_STATE_BUNDLE to super.onSaveInstanceState(),
            TITLE_BUNDLE to title,
            HINT_BUNDLE to hint,
            ENTERED_VALUE_BUNDLE to text,
            INPUT_FILTER_CHARS_BUNDLE to inputFilterChars,
            INPUT_TYPE_BUNDLE to inputType,
            IS_EDITABLE_BUNDLE to isEditableState,
            FOOTER_MESSAGE_BUNDLE to footerText,
            START_ICON_BUNDLE to startIcon,
            END_ICON_BUNDLE to endIcon,
            IS_ENABLED_BUNDLE to isEnabledState)
        return bundle
    }

    /**
     * Setters are replayed in this order, each repainting views; the super state is unwrapped from
     * the Bundle before being handed to the parent, and a non-Bundle state goes through unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state
        if (state is Bundle) {
            title = state.getString(TITLE_BUNDLE)
            hint = state.getString(HINT_BUNDLE)
            text = state.getString(ENTERED_VALUE_BUNDLE)
            inputFilterChars = state.getString(INPUT_FILTER_CHARS_BUNDLE)
            inputType = state.getInt(INPUT_TYPE_BUNDLE, INPUT_TYPE_DEFAULT)
            isEditableState = state.getBoolean(IS_EDITABLE_BUNDLE, IS_EDITABLE_DEFAULT)
            footerText = state.getString(FOOTER_MESSAGE_BUNDLE)
            startIcon = state.getInt(START_ICON_BUNDLE, -1)
            endIcon = state.getInt(END_ICON_BUNDLE, -1)
            isEnabledState = state.getBoolean(IS_ENABLED_BUNDLE, IS_ENABLED_DEFAULT)

            superState = BundleCompat.getParcelable(state, SUPER_STATE_BUNDLE, Parcelable::class.java)
        }
        super.onRestoreInstanceState(superState)
    }

    /**
     * Focused, the hint shows only when a title exists; unfocused, a blank hint falls back to the
     * title. Example: title "Amount", hint "" unfocused gives hint "Amount"; title null, hint
     * "0.00" focused gives no hint.
     */
    private fun setConfigurationOfValue() {
        if(holder.etValue.isFocused) {
            holder.etValue.hint = if(title.isNullOrBlank()) null else hint
        } else {
            holder.etValue.hint = hint?.let {
                it.ifBlank { title }
            }
        }

        holder.etValue.setHintTextColor(resources.getColor(R.color.gray05, null))
        holder.etValue.setTextColor(resources.getColor(if(isEnabledState) R.color.gray07 else R.color.gray10, null))
    }

    /**
     * Wraps the drawable so the tint (gray07 enabled, gray10 disabled) applies to it; a missing
     * drawable leaves the button visible without a new image.
     */
    private fun setConfigurationOfIcons(icon: Int, view: ImageButton) {
        if(icon != -1) {
            view.setVisibility(true)

            val drawable = ResourcesCompat.getDrawable(resources, icon, null)
            drawable?.let {
                DrawableCompat.wrap(it).also { wrappedDrawable ->
                    val attribute = if(isEnabledState) R.color.gray07 else R.color.gray10
                    DrawableCompat.setTint(wrappedDrawable, resources.getColor(attribute, null))
                    view.setImageDrawable(wrappedDrawable)
                }
            }
        } else {
            view.setVisibility(false)
        }
    }

    /**
     * Not editable means not focusable and TYPE_NULL input, so no keyboard opens, while clicks
     * still depend only on isEnabledState.
     */
    private fun setContainerState() {
        holder.mcvContainer.isClickable = isEnabledState
        holder.etValue.also { etValue ->
            etValue.isClickable = isEnabledState
            etValue.isFocusable = isEditableState
            etValue.isFocusableInTouchMode = isEditableState
            etValue.inputType = if(isEditableState) inputType else InputType.TYPE_NULL
        }

        val mcvContainer = holder.mcvContainer
        val color: Int
        // An error takes precedence over the enabled and focus states for the border colour.
        if(errorText.isNotNullOrBlank()) {
            color = R.color.red06
            mcvContainer.strokeColor = resources.getColor(color, null)
            holder.tvFooter.setTextColor(resources.getColor(R.color.red06))
        } else {
            if (!isEnabledState) {
                mcvContainer.strokeColor = resources.getColor(R.color.t_gray02, null)
                mcvContainer.setCardBackgroundColor(resources.getColor(R.color.t_gray02, null))
            } else {
                // Both focus branches paint the same border and background; only the unfocused
                // branch resets the footer to gray.
                if (holder.etValue.isFocused) {
                    mcvContainer.strokeColor = resources.getColor(R.color.gray08, null)
                    mcvContainer.setCardBackgroundColor(resources.getColor(R.color.system_input, null))
                } else {
                    mcvContainer.strokeColor = resources.getColor(R.color.gray08, null)
                    mcvContainer.setCardBackgroundColor(resources.getColor(R.color.system_input, null))
                    holder.tvFooter.setTextColor(resources.getColor(R.color.gray05))
                }
            }
        }

    }

    /**
     * Set max length draw input field
     */
    fun maxLength(length: Int) {
        // Replaces the filter array, so the character filter is re-added first to keep it active.
        holder.etValue.filters = arrayOf(etValueCharFilter, InputFilter.LengthFilter(length))
    }

//    * listeners *

    private val onContainerClickListener = View.OnClickListener {
        if(isEditableState) {
            if(!holder.etValue.isFocused) {
                holder.etValue.requestFocus()
            }
            holder.etValue.showKeyboard()
        }
        onClickListener?.invoke()
    }

    /**
     * Repaints hint and border on each focus change before notifying the external listener.
     */
    private val etValueOnFocusChangedListener = OnFocusChangeListener { _, hasFocus ->
        setConfigurationOfValue()
        setContainerState()
        onChangeFocusListener?.invoke(hasFocus)
    }

    /**
     * Keeps only characters of source[start, end) found in inputFilterChars; for example, with
     * "0123456789." typing "1a2" inserts "12". Returning null when inputFilterChars is null
     * accepts the input unchanged.
     */
    private val etValueCharFilter = InputFilter { source, start, end, _, _, _ ->
        inputFilterChars?.let { inputFilterChars ->
            val resultTypedChars = StringBuilder()
            for (i in start until end) {
                val currentChar = source[i]
                if(inputFilterChars.contains(currentChar)) {
                    resultTypedChars.append(currentChar)
                }
            }
            resultTypedChars
        }
    }

    /**
     * Returns false so the action is not consumed and the default editor-action handling still
     * runs after focus is cleared.
     */
    private val etValueOnEditorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            holder.etValue.clearFocus()
        }
        return@OnEditorActionListener false
    }

    // View holder
    private class ViewHolder(inflaterView: View) {
        val mcvContainer = inflaterView.findViewById<MaterialCardView>(R.id.mcvContainer)
        val tvTitle = inflaterView.findViewById<TextView>(R.id.tvTitle)
        val etValue = inflaterView.findViewById<EditText>(R.id.etValue)
        val ibtnStartIcon = inflaterView.findViewById<ImageButton>(R.id.ibtnStartIcon)
        val ibtnEndIcon = inflaterView.findViewById<ImageButton>(R.id.ibtnEndIcon)
        val tvFooter = inflaterView.findViewById<TextView>(R.id.tvFooter)
    }

}
