/*
 * A LinearLayout-based picker that shows the current choice as text and, when tapped, opens an
 * AlertList dialog of IListable entries built by SimpleAlertListAdapter. Callers load it through
 * createSimpleAdapter or createListableAdapter, which fill two parallel collections: `list` holds
 * the objects handed to the listener, and `listShown` holds the entries whose titles are
 * displayed. selectedItemPosition indexes both, and every change of the position or of these lists
 * is followed by updateTitle. Reads and writes of `list` are guarded by synchronizing on `list`
 * itself. The dialog needs a FragmentManager, taken from the hosting AppCompatActivity during init
 * or set later with setManager.
 */
package quamelio.terminal.common.alert

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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

class AlertSpinner : LinearLayout, Serializable {
    internal var listener: AlertList.OnListObjectClickListener? = null
    /**
     * Must stay in the same order as listShown, because the dialog position picked in a
     * listShown-based list is used directly as an index here.
     */
    internal val list = mutableListOf<Any>()
    var selectedItemPosition = 0
        internal set
    val selectedItem: Any?
        get() = synchronized(list) { if (selectedItemPosition in 0 until list.size) list[selectedItemPosition] else null }

    private var listenerLong: View.OnLongClickListener? = null
    private var holder: AlertSpinnerHolder? = null
    internal var title: String? = null
    private var listShown = arrayListOf<IListable>()
    /**
     * Used by the dialog only when non-empty; the collapsed title always comes from listShown.
     */
    internal var listAlertShown = arrayListOf<IListable>()
    internal var manager: FragmentManager? = null
    private var showDescription = false


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        // -1 means no string-array attribute was given and is checked before loading entries from
        // XML.
        var menuArray: Int = -1
        var isToolbar: Boolean = false

        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.AlertSpinnerAttr
            )
            // Attributes are read by index: 0 is the string-array resource, 1 the title, 2 the
            // toolbar flag.
            title = a.getString(1)
            menuArray = a.getResourceId(0, -1)
            isToolbar = a.getBoolean(2, false)
            a.recycle()
        }

        val menuForLoad = if (isToolbar)
            R.layout.alert_spinner_toolbar
        else
            R.layout.alert_spinner_main

        val view: View = LayoutInflater.from(context).inflate(menuForLoad, this)
        holder = AlertSpinnerHolder(view)

        if (isToolbar) holder?.root?.setBackgroundResource(R.drawable.spinner_toolbar_menu_tt)

        holder?.root?.setOnSafeClickListener {
            // A new dialog is built on every tap, so title, position and lists are read as they
            // are at tap time.
            AlertList<IListable, AlertSpinnerListItemHolder>()
                .setTypeButton(3)
                .setTitle(title)
                .setPosition(selectedItemPosition)
                .setAdapter(
                    SimpleAlertListAdapter(
                        listAlertShown.ifEmpty { listShown },
                        selectedItemPosition,
                        showDescription,
                        true,
                        true
                    )
                )
                .setShouldRestoreAlert(false)
                .setListener(object : AlertList.OnListItemClickListener<IListable> {
                    override fun done(item: IListable, position: Int) {
                        // The position is stored even when it is outside `list`; the listener is
                        // only called for an in-range position, but the title is refreshed in both
                        // cases.
                        synchronized(list) {
                            selectedItemPosition = position
                            if (listener != null && position in 0 until list.size)
                                listener?.done(list[position], position)
                            updateTitle()
                        }
                    }

                    override fun cancel() {
                        listener?.cancel()
                    }
                }).show(manager)

        }

        holder?.root?.setOnLongClickListener {
            listenerLong?.onLongClick(it)
            // Returning false reports the long press as not consumed.
            false
        }

        if (attrs != null) {
            if (menuArray != -1) {
                // Each string in the XML array serves as both the returned object and the
                // displayed title.
                val menuArr = resources.getStringArray(menuArray)
                createSimpleAdapter(menuArr)
            }
        }
        // When the context is not an AppCompatActivity, manager stays null until setManager is
        // called.
        holder?.title?.context?.let { c ->
            val manager = (c as? AppCompatActivity)?.supportFragmentManager
            if (manager != null) this.manager = manager
        }
    }


    /**
     * A null position resets to 0; no range check is done, so an out-of-range position just shows
     * an empty title.
     */
    fun setSelection(position: Int?) {
        position?.let { pos ->
            selectedItemPosition = pos
        } ?: kotlin.run {
            selectedItemPosition = 0
        }

        updateTitle()
    }

    private fun updateTitle() {
        // getOrNull plus orEmpty turn an out-of-range position into an empty title; post defers
        // the text change to the view's message queue.
        listShown.getOrNull(selectedItemPosition)?.listableTitle.orEmpty().let { title ->
            holder?.title?.post {
                holder?.title?.text = title
            }
        }
    }

    fun setManager(manager: FragmentManager) {
        this.manager = manager
    }

    /**
     * Matches with equals and returns 0 both for a null item and for an item that is not found.
     */
    fun getPosition(item: Any?): Int {
        return item?.let {
            synchronized(list) { list.indexOfFirst { item == it }.let { index -> if (index < 0) 0 else index } }
        } ?: 0
    }

    fun createSimpleAdapter(strings: Array<String>) {
        createListableAdapter(strings.toList(), toListableList(strings))
    }

    fun createSimpleAdapter(strings: ArrayList<String>) {
        createListableAdapter(strings, toListableList(strings))
    }

    /**
     * The given ArrayList is kept by reference as listShown, and the current position is not
     * reset.
     */
    fun createListableAdapter(
        objects: List<Any>,
        listShown: ArrayList<IListable>
    ) {
        synchronized(list) {
            list.clear()
            list.addAll(objects)
            this.listShown = listShown
            updateTitle()
        }
    }

    fun createListableAdapter(objects: Array<Any>, listShown: ArrayList<IListable>) {
        synchronized(list) {
            list.clear()
            list.addAll(objects)
            this.listShown = listShown
            updateTitle()
        }
    }

    fun createListableAdapter(items: ArrayList<IListable>) {
        createListableAdapter(toObjectsList(items), items)
    }

    /**
     * Replaces any earlier alert list, wrapping each string in a ListableItem.
     */
    fun setListAlertShown(listAlertShown: Array<String>) {
        this.listAlertShown = arrayListOf()
        this.listAlertShown.addAll(listAlertShown.map { ListableItem(it) })
    }

    /**
     * Only read when the dialog is opened, so it affects the next tap.
     */
    fun setPrompt(title: String) {
        this.title = title
    }

    fun setItemSelectedListener(listener: AlertList.OnListObjectClickListener?) {
        this.listener = listener
    }

    fun setOnViewLongClickListener(onViewLongClickListener: OnLongClickListener?) {
        this.listenerLong = onViewLongClickListener
    }

    /**
     * Reads the text view, which can lag behind the selection until the posted update runs.
     */
    fun getTitle(): String {
        return holder?.title?.text?.toString() ?: ""
    }

    fun setShowDescription(showDescription: Boolean) {
        this.showDescription = showDescription
    }

    /**
     * Looks up root, title and icon views, with the title and icon ids taken from the
     * androidx.media R class.
     */
    class AlertSpinnerHolder(v: View) : Serializable {
        val root: View = v.findViewById(R.id.root)
        val title: TextView = v.findViewById(androidx.media.R.id.title)
        val icon: View = v.findViewById(androidx.media.R.id.icon)
    }
}
