/*
 * Shows a selectable list inside a fragment with an optional title, description and a row of
 * buttons. Callers fill an AlertListData through the chained setters, or replace it whole with
 * setData, before the view is created. onViewCreated reads that data once to set up the
 * AlertHolder views, the layout manager and the adapter. The close cross reports cancel to the
 * listener, and so does the cancel button where it is shown. The done button passes the adapter's
 * current choiceValue and choiceIndex to the listener, but only when a value has been chosen.
 */
package quamelio.terminal.common.alert.dialogs.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.common.alert.dialogs.sub.AlertListDivider
import quamelio.terminal.common.alert.dialogs.sub.BaseAlertListAdapter
import quamelio.terminal5.helper.setOnSafeClickListener

open class AlertListFragment<L : Serializable, VH : RecyclerView.ViewHolder> : Fragment(),
    Serializable {

    companion object {
        val TAG = "AlertListDlg"
    }

    /**
     * Rebuilt in onViewCreated for each newly inflated view, and null before the first view
     * exists.
     */
    var holder: AlertHolder? = null

    @JvmField
    internal var data = AlertListData<L, VH>()
    /**
     * Adapter index that the list scrolls to once the view is set up, so it must be set before
     * onViewCreated to take effect.
     */
    var position = 0

    /**
     * Both arguments are string resource ids, and a value of -1 keeps the button text from the
     * layout, as onViewCreated checks.
     */
    fun setButtons(leftButton: Int, rightButton: Int): AlertListFragment<L, VH> {
        data.leftButton = leftButton
        data.rightButton = rightButton
        return this
    }

    /**
     * Selects the button layout in onViewCreated: 0 shows the third button plus cancel and done, 1
     * shows cancel and done, 2 shows only done, and 3 hides the whole button row.
     */
    fun setTypeButton(type: Int): AlertListFragment<L, VH> {
        data.typeButton = type
        return this
    }

    /**
     * A resource id set here wins over setTitle(String), because onViewCreated uses the string
     * only while the id is -1.
     */
    fun setTitle(title: Int): AlertListFragment<L, VH> {
        data.title = title
        return this
    }

    fun setTitle(title: String?): AlertListFragment<L, VH> {
        data.titleS = title
        return this
    }

    fun setDescription(description: Int): AlertListFragment<L, VH> {
        data.description = description
        return this
    }

    /**
     * Used only while the description resource id is -1, and a null string then hides the
     * description.
     */
    fun setDescription(description: String?): AlertListFragment<L, VH> {
        data.descriptionS = description
        return this
    }

    /**
     * Supplies both the list rows and the chosen value that done reads, and the done handlers
     * dereference it with !!, so it must be set whenever done can be tapped.
     */
    open fun setAdapter(adapter: BaseAlertListAdapter<L, VH>): AlertListFragment<L, VH> {
        data.adapter = adapter
        return this
    }

    open fun setListener(listener: AlertList.OnListItemClickListener<L>?): AlertListFragment<L, VH> {
        data.listener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.alert_list_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holder = AlertHolder(view)
        holder?.apply {
            when {
                // -1 means no title resource, so the string title is used instead, and if that is
                // null too the title's parent container is hidden, not just the TextView.
                data.title == -1 -> data.titleS.let {
                    if (it == null) {
                        (title.parent as View).visibility = View.GONE
                    } else {
                        title.visibility = View.VISIBLE
                        title.text = it
                    }
                }
                else -> {
                    title.visibility = View.VISIBLE
                    title.setText(data.title)
                }
            }
            when {
                data.description == -1 -> data.descriptionS.let {
                    if (it == null) {
                        description.visibility = View.GONE
                    } else {
                        description.visibility = View.VISIBLE
                        description.text = it
                    }
                }
                else -> {
                    description.visibility = View.VISIBLE
                    description.setText(data.description)
                }
            }

            // Hidden first so that types 2 and 3 leave it hidden, while types 0 and 1 show it
            // again.
            cancel.visibility = View.GONE
            // Values outside 0..3 match no branch, which leaves cancel hidden and done without a
            // click handler.
            when (data.typeButton) {

                // third button, cancel and done
                0 -> {
                    thirdButton.visibility = View.VISIBLE
                    // The third button uses its resource text when that is set, and otherwise its
                    // string text.
                    if (data.thirdButtonTextInt != -1) {
                        thirdButton.setText(data.thirdButtonTextInt)
                    } else {
                        thirdButton.setText(data.thirdButtonTextString)
                    }
                    thirdButton.setOnSafeClickListener {
                        data.thirdButtonClickLogic?.invoke()
                    }
                    cancel.visibility = View.VISIBLE
                    if (data.leftButton != -1) {
                        cancel.setText(data.leftButton)
                    }
                    cancel.setOnSafeClickListener {
                        data.listener?.cancel()
                    }
                    if (data.rightButton != -1) {
                        done.setText(data.rightButton)
                    }
                    done.setOnSafeClickListener {
                        data.adapter!!.apply {
                            // With nothing chosen, choiceValue is null and the listener is not
                            // called.
                            choiceValue?.let {
                                data.listener?.done(it, choiceIndex)
                            }
                        }
                    }
                }

                // cancel and done
                1 -> {
                    cancel.visibility = View.VISIBLE
                    if (data.leftButton != -1) {
                        cancel.setText(data.leftButton)
                    }
                    cancel.setOnSafeClickListener {
                        data.listener?.cancel()
                    }
                    if (data.rightButton != -1) {
                        done.setText(data.rightButton)
                    }
                    done.setOnSafeClickListener {
                        data.adapter!!.apply {
                            choiceValue?.let {
                                data.listener?.done(it, choiceIndex)
                            }
                        }
                    }
                }

                // done only
                2 -> {
                    if (data.rightButton != -1) {
                        done.setText(data.rightButton)
                    }
                    done.setOnSafeClickListener {
                        data.adapter!!.apply {
                            choiceValue?.let {
                                data.listener?.done(it, choiceIndex)
                            }
                        }
                    }
                }

                // no buttons
                3 -> buttons.visibility = View.GONE
            }

            data.apply {
                // isLinear picks a single-column list, and otherwise a grid with gridCount columns
                // is used; for example, gridCount 3 lays nine items out in three rows.
                list.layoutManager = if (isLinear) LinearLayoutManager(activity) else GridLayoutManager(activity, gridCount)
                adapter?.apply { list.adapter = this }
            }
            // The divider goes onto the freshly inflated list, so recreating the view does not
            // stack decorations.
            list.addItemDecoration(AlertListDivider(activity))

            close.setOnSafeClickListener {
                data.listener?.cancel()
            }

            // Runs after the adapter is attached, so the scroll targets its rows.
            list.scrollToPosition(position)
        }
    }

    /**
     * Replaces the whole configuration and drops anything set earlier through the builder setters,
     * so it must be called before the view is created.
     */
    fun setData(data: AlertListData<L, VH>) {
        this.data = data
    }

    /**
     * Looks up each view once per inflated layout, and every id must be found, or assigning the
     * result to a non-null property fails.
     */
    class AlertHolder(root: View) : Serializable {
        var title: TextView = root.findViewById(R.id.title)
        var description: TextView = root.findViewById(R.id.description)
        var cancel: Button = root.findViewById(R.id.cancel)
        var done: Button = root.findViewById(R.id.done)
        var thirdButton: Button = root.findViewById(R.id.btnThirdVariant)
        var buttons: View = root.findViewById(R.id.buttons)
        var list: RecyclerView = root.findViewById(R.id.list)
        var close: View = root.findViewById(R.id.close_cross)
    }
}
