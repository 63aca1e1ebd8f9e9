/*
 * Implements a card-style selection field that shows a title, the chosen value, an optional start
 * icon, an end icon and a footer, and lets the user pick a value from a bottom-sheet list.
 * Property setters write straight into the inflated child views. They then call
 * setConfigurationOfValue for the hint and text colour, or setContainerState for the shown value,
 * clickability and colours. A tap opens SimpleSelectBottomDialog only when more than one item
 * exists; the chosen entry is mapped back by title, reported through onItemSelectedListener and
 * then marked selected, which rewrites text. Title, hint, text, footer, both flags and the start
 * icon are saved in a Bundle that wraps the superclass state.
 */
package quamelio.terminal5.app.widgets.text_field

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.android.material.card.MaterialCardView
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.setVisibility
import quamelio.terminal.dialogs.SimpleSelectBottomDialog

class UIKitSelectFieldView : ConstraintLayout {

    /**
     * Called on a tap just before the dialog opens, and only while isEditableState is true.
     */
    var onClickListener: (()->Unit)? = null
    /**
     * Receives the chosen entry's item before the field marks it selected, so at that moment text
     * still shows the previous choice.
     */
    var onItemSelectedListener: ((selectedItem: Any) -> Unit)? = null

    /**
     * title is both what the dialog lists and the key used to map a dialog click back to its
     * entry; item is compared with == in setSelectedItem.
     */
    data class ItemSelectField(val title: String, val isSelected: Boolean = false, val item: Any)

    companion object {

        private const val TITLE_BUNDLE = "title"
        private const val SUPER_STATE_BUNDLE = "superState"
        private const val HINT_BUNDLE = "hint"
        private const val END_ICON_BUNDLE = "endIcon"
        private const val START_ICON_BUNDLE = "startIcon"
        private const val FOOTER_MESSAGE_BUNDLE = "footerMessage"
        private const val IS_EDITABLE_BUNDLE = "isEditable"
        private const val IS_ENABLED_BUNDLE = "isEnabled"
        private const val ENTERED_VALUE_BUNDLE = "enteredValue"

        private const val IS_ENABLED_DEFAULT = true
        private const val IS_EDITABLE_DEFAULT = true

    }

    /**
     * Assigned at the start of init; every property setter below dereferences it, so no setter may
     * run before inflation.
     */
    private lateinit var holder: ViewHolder

    var title: String? = null
        set(value) {
            field = value
            holder.tvTitle.text = title
            setConfigurationOfValue()
        }

    var hint: String? = null
        set(value) {
            field = value
            setConfigurationOfValue()
        }

    /**
     * setContainerState may reassign this from listItems: an empty list clears it, and a selected
     * item or a single item replaces it.
     */
    var text: String? = null
        set(value) {
            field = value
            holder.etValue.text = text
            setConfigurationOfValue()
        }

    /**
     * Shares tvFooter with footerText, so whichever is set last is displayed; only this setter
     * toggles footer visibility, hiding it for null or blank text.
     */
    var errorText: String? = null
        set(value) {
            field = value
            holder.tvFooter.text = errorText
            holder.tvFooter.setVisibility(!value.isNullOrBlank())
            setContainerState()
        }

    var footerText: String? = null
        set(value) {
            field = value
            holder.tvFooter.text = footerText
            setContainerState()
        }

    /**
     * Clears text first, then setContainerState recomputes it; e.g. three items with the second
     * selected show the second title and allow the dialog, while a one-item list shows that item
     * and blocks it.
     */
    var listItems: List<ItemSelectField> = emptyList()
        set(value) {
            field = value
            text = null
            setContainerState()
        }

    /**
     * Every entry whose item equals the argument becomes selected and all others are cleared. A
     * value matching nothing deselects everything, which leaves text empty for lists of two or
     * more items.
     */
    fun setSelectedItem(item: Any) {
        listItems = listItems.map { it.copy(isSelected = it.item == item) }
    }

    /**
     * Gates the click listener, but setContainerState overwrites it with listItems.size > 1 each
     * time it runs, including from the enabled, footer, error and list setters.
     */
    var isEditableState = IS_EDITABLE_DEFAULT

    /**
     * The start icon tint is not recomputed here; it is chosen only when startIcon is assigned.
     */
    var isEnabledState = IS_ENABLED_DEFAULT
        set(value) {
            field = value
            setConfigurationOfValue()
            setContainerState()
        }

    /**
     * Drawable resource id; -1 is the sentinel for no icon and hides the button.
     */
    var startIcon: Int = -1
        set(value) {
            field = value
            setConfigurationOfIcons(value, holder.ibtnStartIcon)
        }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, set: AttributeSet) : super(context, set) {
        init(context, set)
    }

    constructor(context: Context, set: AttributeSet, defInt: Int) : super(context, set, defInt) {
        init(context, set)
    }

    /**
     * Property initialisers like this run before each secondary constructor body, so the listener
     * already exists when init attaches it.
     */
    private val onContainerClickListener = OnClickListener {
        if (isEditableState) {
            onClickListener?.invoke()
            showSelectDialog()
        }
    }

    /**
     * Does nothing unless the view's context is itself a FragmentActivity. Dialog entries carry
     * only titles, so with duplicate titles a click resolves to the first matching entry.
     */
    private fun showSelectDialog() {
        (context as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
            SimpleSelectBottomDialog(
                title,
                null,
                listItems.map { SimpleSelectBottomDialog.Item(it.title) },
                { clickedItem ->
                    val selectedItem = listItems.firstOrNull { item -> item.title == clickedItem.name }
                    selectedItem?.let {
                        onItemSelectedListener?.invoke(selectedItem.item)
                        // Marks the choice as selected, so text and getEnteredValue both reflect it.
                        setSelectedItem(selectedItem.item)
                    }
                },
            ).show(
                fragmentManager,
                ""
            )

        }
    }

    /**
     * Reads the label back, so a null text yields an empty string.
     */
    fun getEnteredValue(): String {
        return holder.etValue.text.toString()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val viewWrapper =
            LayoutInflater.from(context).inflate(R.layout.view_select_field, this)
        holder = ViewHolder(viewWrapper)

        val a =
            context.obtainStyledAttributes(attrs, dradanex.quamelio.terminal.R.styleable.UIKitSelectFieldView)
        title = a.getString(dradanex.quamelio.terminal.R.styleable.UIKitSelectFieldView_title)
        hint = a.getString(dradanex.quamelio.terminal.R.styleable.UIKitSelectFieldView_hint)
        text = a.getString(dradanex.quamelio.terminal.R.styleable.UIKitSelectFieldView_text)
        // Assigning isEnabledState runs setContainerState against the still-empty list, which sets
        // text to an empty string and isEditableState to false; it also comes before startIcon so
        // the first icon tint matches the XML enabled flag.
        isEnabledState = a.getBoolean(dradanex.quamelio.terminal.R.styleable.UIKitSelectFieldView_enabled, IS_ENABLED_DEFAULT)
        startIcon = a.getResourceId(dradanex.quamelio.terminal.R.styleable.UIKitSelectFieldView_textFieldStartIcon, -1)
        a.recycle()

        holder.mcvContainer.setOnClickListener(onContainerClickListener)
        holder.etValue.setOnClickListener(onContainerClickListener)
    }

    private fun setConfigurationOfIcons(iconResourceName: Int, iconView: ImageButton) {

        // The tint is gray07 when enabled and gray10 when disabled, read from isEnabledState at
        // call time.
        if (iconResourceName != -1) {
            iconView.setVisibility(true)
            ResourcesCompat.getDrawable(resources, iconResourceName, null)?.let { drawable ->
                val wrapped = DrawableCompat.wrap(drawable)
                if (isEnabledState) {
                    DrawableCompat.setTint(wrapped, resources.getColor(R.color.gray07, null))
                } else {
                    DrawableCompat.setTint(wrapped, resources.getColor(R.color.gray10, null))
                }
                iconView.setImageDrawable(wrapped)
            }
        } else {
            iconView.setVisibility(false)
        }
    }

    private fun setConfigurationOfValue() {
        // Unfocused, a blank hint falls back to title and a null hint stays null; focused, hint
        // shows only while title is non-blank. E.g. hint " " with title "Account" shows "Account"
        // when unfocused.
        if (!holder.etValue.isFocused) {
            holder.etValue.hint = hint?.let { it.ifBlank { title } }
        } else {
            holder.etValue.hint = if (title.isNullOrBlank()) null else hint
        }
        holder.etValue.setHintTextColor(resources.getColor(R.color.gray05, null))
        holder.etValue.setTextColor(
            if (isEnabledState) {
                resources.getColor(R.color.gray07, null)
            } else {
                resources.getColor(R.color.gray10, null)
            }
        )
    }

    /**
     * errorText and listItems are not part of the saved bundle.
     */
    override fun onSaveInstanceState(): Parcelable {
        return bundleOf(
            TITLE_BUNDLE to title,
            HINT_BUNDLE to hint,
            ENTERED_VALUE_BUNDLE to text,
            IS_EDITABLE_BUNDLE to isEditableState,
            FOOTER_MESSAGE_BUNDLE to footerText,
            START_ICON_BUNDLE to startIcon,
            IS_ENABLED_BUNDLE to isEnabledState,
            SUPER_STATE_BUNDLE to super.onSaveInstanceState()
        )
    }

    /**
     * Non-Bundle states reach super unchanged. The footerText assignment runs setContainerState
     * against the current listItems, which can replace the restored text and overwrite the
     * restored isEditableState; startIcon is restored after isEnabledState, so its tint uses the
     * restored flag.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var viewSate = state
        (state as? Bundle)?.apply {
            title = getString(TITLE_BUNDLE)
            hint = getString(HINT_BUNDLE)

            text = getString(ENTERED_VALUE_BUNDLE)
            isEditableState = getBoolean(IS_EDITABLE_BUNDLE, IS_EDITABLE_DEFAULT)
            footerText = getString(FOOTER_MESSAGE_BUNDLE)
            isEnabledState = getBoolean(IS_ENABLED_BUNDLE, IS_ENABLED_DEFAULT)
            startIcon = getInt(START_ICON_BUNDLE, -1)
            viewSate = BundleCompat.getParcelable(this, SUPER_STATE_BUNDLE, Parcelable::class.java)
        }
        super.onRestoreInstanceState(viewSate)
    }

    // Shows the selected (or the only) item and colours the container according to error and enabled state.
    private fun setContainerState() {
        // Later steps override earlier ones: items A and B with B selected show B, but a lone item
        // A shows A even when unselected.
        if (listItems.isEmpty())
            text = ""
        listItems.firstOrNull { it.isSelected }?.let { selectedItem ->
            text = selectedItem.title
        }
        // Zero or one item makes the field non-editable, so taps neither call onClickListener nor
        // open the dialog.
        isEditableState = listItems.size > 1
        // Clickability follows isEnabledState, independently of isEditableState.
        holder.mcvContainer.isClickable = isEnabledState

        if (listItems.size  == 1) {
            text = listItems.first().title
        }

        holder.etValue.isClickable = isEnabledState


        with(holder.mcvContainer) {
            // An error takes precedence and only recolours the footer; the card background and
            // end-icon tint keep whatever an earlier call set.
            when {
                !errorText.isNullOrBlank() -> {
                    holder.tvFooter.setTextColor(resources.getColor(R.color.indianRed06, null))
                }
                !isEnabledState -> {
                    setCardBackgroundColor(resources.getColor(R.color.t_gray02, null))
                    holder.ibtnEndIcon.imageTintList =
                        resources.getColorStateList(R.color.t_gray05, null)
                }
                else -> {
                    setCardBackgroundColor(resources.getColor(R.color.system_input, null))
                    holder.tvFooter.setTextColor(resources.getColor(R.color.gray05, null))
                    // A single item gets the same dimmer tint as the disabled state, while an
                    // empty list falls into the t_gray07 branch.
                    if (listItems.size == 1) {
                        holder.ibtnEndIcon.imageTintList =
                            resources.getColorStateList(R.color.t_gray05, null)
                    } else {
                        holder.ibtnEndIcon.imageTintList =
                            resources.getColorStateList(R.color.t_gray07, null)
                    }
                }
            }
        }

    }

    /**
     * Caches child lookups from view_select_field; etValue is a plain TextView bound to tvValue.
     */
    private class ViewHolder(view: View) {

        val mcvContainer: MaterialCardView = view.findViewById(R.id.mcvContainer)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val etValue: TextView = view.findViewById(R.id.tvValue)
        val ibtnStartIcon: ImageButton = view.findViewById(R.id.ibtnStartIcon)
        val ibtnEndIcon: ImageView = view.findViewById(R.id.ibtnEndIcon)
        val tvFooter: TextView = view.findViewById(R.id.tvFooter)

    }

}
