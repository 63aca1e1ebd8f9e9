/*
 * Shows a titled line with a selected value; tapping its icon or value opens an AlertList dialog
 * of choices, and picking one stores the position, passes the matching backing object to the item
 * listener and refreshes the value text. It keeps two lists indexed alike: `list` holds the
 * backing objects that getSelectedItem, getPosition and the listener see, and `listShown` holds
 * the IListable labels for the value text and the dialog. `listAlertShown`, when non-empty,
 * replaces `listShown` in the dialog only. An adapter call, or a string-array attribute, must fill
 * these before the dialog has anything to show.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import java.io.Serializable

import dradanex.quamelio.terminal.R

import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.toListableList
import quamelio.terminal5.helper.toObjectsList

class AlertSpinnerLine : LinearLayout, Serializable {
    /**
     * Indexes both `list` and `listShown`; it is not range-checked on write, so readers use bounds
     * checks or getOrNull.
     */
    private var selectedItemPosition: Int = 0
    /**
     * Each read and write of this list shown here locks on the list itself.
     */
    private val list = mutableListOf<Any>()
    private var holder: AlertSpinnerHolder? = null
    private var dialogTitle: String? = null
    private var title = ""
    private var listenerLong: View.OnLongClickListener? = null
    private var listener: AlertList.OnListObjectClickListener? = null
    private var manager: FragmentManager? = null
    private var listShown: ArrayList<IListable> = arrayListOf()
    /**
     * Dialog-only labels; positions picked in the dialog still index `list` and `listShown`, so
     * these must line up with them one for one.
     */
    private var listAlertShown: ArrayList<IListable> = arrayListOf()
    private var showDescription: Boolean = false

    /**
     * Looks up the four child views of the inflated row once, so later calls need no further
     * lookups.
     */
    class AlertSpinnerHolder(view: View) : Serializable {
        val root: View = view.findViewById(fxopen.mobile.trader.R.id.root)
        val title: TextView = view.findViewById(androidx.media.R.id.title)
        val value: TextView = view.findViewById(fxopen.mobile.trader.R.id.value)
        val icon: ImageView = view.findViewById(androidx.media.R.id.icon)
    }

    constructor(context: Context) : super(context) { init(null) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(attrs) }

    fun getSelectedItemPosition() = selectedItemPosition

    /**
     * Gives null rather than throwing when the position is out of range, e.g. position 3 with two
     * items, or any position with an empty list.
     */
    fun getSelectedItem(): Any? {
        return synchronized(this.list) {
            if (selectedItemPosition in 0 until list.size) list[selectedItemPosition]
            else null
        }
    }

    /**
     * Styled attributes are read by index: 2 is the row title (default ""), 0 the dialog title, 1
     * a string-array resource (-1 means none). The holder is inflated before the array is applied
     * because updateTitle writes into its value view.
     */
    private fun init(attrs: AttributeSet?) {
        var resId = -1
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlertSpinnerLineViewAttr)
            this.title = typedArray.getString(2) ?: ""
            this.dialogTitle = typedArray.getString(0)
            resId = typedArray.getResourceId(1, -1)
            typedArray.recycle()
        }
        holder = AlertSpinnerHolder(LayoutInflater.from(context).inflate(fxopen.mobile.trader.R.layout.alert_spinner_line, this))
        holder?.icon?.setOnSafeClickListener { showList() }
        holder?.value?.setOnSafeClickListener { showList() }
        holder?.root?.setOnLongClickListener {
            listenerLong?.onLongClick(it)
            // Returning false leaves the long click unconsumed, so other handling still sees it.
            return@setOnLongClickListener false
        }
        attrs?.let { if (resId != -1) createSimpleAdapter(this.resources.getStringArray(resId)) }
        holder?.title?.text = this@AlertSpinnerLine.title
        // If the title view's context is not an AppCompatActivity, `manager` stays null and
        // showList passes null to show().
        holder?.title?.context?.let { (it as? AppCompatActivity)?.let { activity -> manager = activity.supportFragmentManager } }
    }

    private fun showList() {
        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(3)
            .setTitle(dialogTitle)
            .setPosition(selectedItemPosition)
            .setAdapter(
                SimpleAlertListAdapter(
                    if (listAlertShown.isNullOrEmpty()) listShown else listAlertShown,
                    selectedItemPosition,
                    showDescription,
                    true,
                    true
                )
            )
            .setShouldRestoreAlert(false)
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun cancel() {
                    listener?.cancel()
                }
                override fun done(listableItem: IListable, position: Int) {
                    // The position is stored even when it is outside `list`; the listener only
                    // fires for an in-range position, and updateTitle then shows "" for one out of
                    // range.
                    synchronized(list) {
                        selectedItemPosition = position
                        if (listener != null && position in 0 until list.size)
                            listener?.done(list[position], position)
                        updateTitle()
                    }
                }
            })
            .show(manager)
    }

    /**
     * A null index resets to 0; the item listener is not called here.
     */
    fun setSelection(index: Int?) {
        selectedItemPosition = index ?: 0
        updateTitle()
    }

    /**
     * The label is read now, and the text is set in a posted runnable so it is applied on the
     * view's UI thread.
     */
    private fun updateTitle() {
        val title = listShown.getOrNull(selectedItemPosition)?.listableTitle ?: ""
        holder?.value?.post {
            holder?.value?.text = title
        }
    }

    /**
     * Returns the first index whose item equals `item`; a null item or no match also gives 0, so
     * the result cannot tell those apart from a real match at index 0.
     */
    fun getPosition(item: Any?): Int {
        item ?: return 0
        synchronized(list) {
            var position = 0
            for (i in 0 until list.size) {
                if (item == list[i]) {
                    position = i
                    break
                }
            }
            return position
        }
    }

    fun createSimpleAdapter(strings: Array<String>) {
        createListableAdapter(strings.toList(), toListableList(strings))
    }

    fun createSimpleAdapter(strings: ArrayList<String>) {
        createListableAdapter(strings, toListableList(strings))
    }

    /**
     * Replaces the objects and labels together but keeps selectedItemPosition, so the value text
     * shows the label at the old index of the new list. The label list is stored by reference, so
     * later changes the caller makes to it show up here.
     */
    fun createListableAdapter(objects: List<Any>, listShown: ArrayList<IListable>) {
        synchronized(this.list) {
            this.list.clear()
            this.list.addAll(objects)
            this.listShown = listShown
            updateTitle()
        }
    }

    fun createListableAdapter(objects: Array<Any>, listShown: ArrayList<IListable>) {
        synchronized(this.list) {
            this.list.clear()
            this.list.addAll(objects)
            this.listShown = listShown
            updateTitle()
        }
    }

    /**
     * The backing objects are built from the labels themselves by toObjectsList.
     */
    fun createListableAdapter(items: ArrayList<IListable>) {
        createListableAdapter(toObjectsList(items), items)
    }

    /**
     * Each string is wrapped in a ListableItem.
     */
    fun setListAlertShown(listAlertShown: Array<String>) {
        this.listAlertShown = arrayListOf()
        listAlertShown.forEach { this.listAlertShown.add(ListableItem(it)) }
    }

    fun setTitle(title: String) {
        // Only the field changes; the title view's text is set from it in init alone.
        this@AlertSpinnerLine.title = title
    }

    fun setItemSelectedListener(listener: AlertList.OnListObjectClickListener?) {
        this.listener = listener
    }

    fun setOnViewLongClickListener(onLongClickListener: View.OnLongClickListener?) {
        this.listenerLong = onLongClickListener
    }


    /**
     * Reads the title view's text and falls back to "" when the holder is missing.
     */
    fun getValue() = holder?.title?.text?.toString() ?: ""

    /**
     * Applies to dialogs opened after this call.
     */
    fun setShowDescription(showDescription: Boolean) {
        this.showDescription = showDescription
    }
}
