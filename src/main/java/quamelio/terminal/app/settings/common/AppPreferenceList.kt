/*
 * Shows a single-choice list dialog for a string preference and uses the chosen entry's title as
 * the row description. The description and the dialog's preselected row find the current entry the
 * same way: first by the stored value's id, then by the default's id. On selection the new id is
 * stored first, then the subclass hook `done` runs, then `bindCallback`, so both of those see the
 * new value.
 */
package quamelio.terminal.app.settings.common

import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem

abstract class AppPreferenceList : AppPreference() {
    final override val preferenceKey
        get() = preference.key

    final override val preferenceLayoutType
        get() = AppPreference.LayoutType.LISTABLE

    abstract val preference: PreferenceString
    abstract val list: ArrayList<IListable>

    override val preferenceDescription: String
        get() {
            // If the stored value matches no entry, the default's title is used, and failing that
            // an empty string; e.g. value "x" not in the list with default "a" present gives the
            // title of "a".
            return (list.firstOrNull { it.listableId == preference.value }?.listableTitle)
                    ?: (list.firstOrNull { it.listableId == preference.def }?.listableTitle)
                    ?: ""
        }

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        val items = ArrayList(list.map { ListableItem(it.listableTitle, it.listableDescription) })
        // `indexOfFirst` returns -1 when nothing matches, and `takeIf` turns that into null so the
        // default's index is tried next. If the default is also absent, -1 is passed to the
        // adapter.
        val selected = list.indexOfFirst { it.listableId == preference.value }.takeIf { it >= 0 }
                ?: list.indexOfFirst { it.listableId == preference.def }
        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(AlertListData.TYPE_NO_BUTTON)
            .setShouldRestoreAlert(false)
            .setTitle(preferenceTitle)
            .setAdapter(SimpleAlertListAdapter(items, selected, false, true, true))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(item: IListable, i: Int) {
                    // Stored before the hook and the rebind so both read the new id.
                    preference.value = item.listableId
                    this@AppPreferenceList.done(item, i, fm, bindCallback)
                    bindCallback()
                }
                override fun cancel() {}
            })
            .show(fm)
    }

    /**
     * Optional subclass hook that does nothing by default; it runs after the value is stored and
     * before `bindCallback`.
     */
    open fun done(item: IListable, i: Int, manager: FragmentManager, bindCallback: () -> Unit) {}
}
