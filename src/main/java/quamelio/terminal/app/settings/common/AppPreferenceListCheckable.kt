/*
 * Multi-select variant that keeps the selected ids as a JSON array of strings in the same string
 * preference. The checkbox dialog gets titles, descriptions, ids and the currently selected ids
 * parsed from that JSON. On OK, the checked items' ids are written back as JSON and the row is
 * rebound. The description parses the same JSON and joins the matching titles with commas.
 */
package quamelio.terminal.app.settings.common

import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fxopen.mobile.trader.R
import java.util.LinkedHashSet
import java.util.TreeSet
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal5.common.listable.IListable

abstract class AppPreferenceListCheckable : AppPreferenceList() {
    open val isShowDescription: Boolean
        get() = false
    open val isFirstAll: Boolean
        get() = true
    /**
     * Passed straight to the adapter; null unless a subclass overrides it.
     */
    open val logoType: LogoManager.LogoType?
        get() = null

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTypeButton(1)
            .setShouldRestoreAlert(false)
            .setTitle(preferenceTitle)
            .setAdapter(
                SimpleAlertCheckBoxListAdapter(getItems(), getDescriptions(), getSelected(), isShowDescription, isFirstAll, getItemsIds(), logoType)
            )
            .setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable> {
                override fun done(items: LinkedHashSet<IListable>, indexes: TreeSet<Int>) {
                    // Ids are stored in the `LinkedHashSet`'s iteration order. An empty selection
                    // stores "[]", and an item with a null id is stored as an empty string.
                    preference.value = Gson().toJson(ArrayList<String>().apply {
                        items.forEach { item ->
                            this.add(item?.listableId.orEmpty())
                        }
                    })
                    // Cancel stores nothing and does not rebind.
                    bindCallback()
                }

                override fun cancel() {

                }
            })
            .show(fm)
    }

    private fun getItems() = ArrayList(list.map { it.listableTitle })
    /**
     * Every list entry must have a non-null description, because `!!` throws otherwise, even when
     * `isShowDescription` is false.
     */
    private fun getDescriptions() = ArrayList(list.map { it.listableDescription!! })
    private fun getItemsIds() = ArrayList(list.map { it.listableId })

    override val preferenceDescription: String
        get() {
            // Id matching here ignores case, and stored ids with no matching entry are dropped by
            // `mapNotNull`; e.g. ["eur","XYZ"] with an entry id "EUR" titled "Euro" gives "Euro".
            // A null parse result yields an empty description.
            val selections = Gson().fromJson<ArrayList<String>>(preference.value, object : TypeToken<ArrayList<String>>() {}.type)
            if (selections != null) {
                return selections.mapNotNull { selected ->
                    list.firstOrNull { it.listableId.equals(selected, ignoreCase = true) }?.listableTitle
                }.joinToString(", ")
            }
            return ""
        }

    private fun getSelected(): ArrayList<String> {
        // Parses the same stored JSON. Null elements become empty strings so the adapter gets only
        // non-null ids, and a null parse result gives an empty list.
        return Gson().fromJson<ArrayList<String?>>(preference.value, object : TypeToken<ArrayList<String>>() {}.type).let { items ->
            if (items != null) {
                ArrayList(items.map { it ?: "" })
            } else {
                ArrayList()
            }
        }
    }
}
