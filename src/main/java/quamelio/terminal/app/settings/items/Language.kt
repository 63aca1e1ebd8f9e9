/*
 * Settings row that shows the current language label. Tapping it opens a list dialog with no
 * buttons, listing the available languages with the current one preselected. Picking a different
 * language passes its id and the fragment manager to AppLanguages.change and then retitles the
 * main activity in the app locale. Picking the same language, or dismissing the dialog, changes
 * nothing.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.theAppLocale

class Language : AppPreference() {

    override val preferenceTitle: String
        get() = theString(R.string.pref_lang_title)

    override val preferenceDescription: String
        get() = AppLanguages.getLanguageLabel()

    override val preferenceLayoutType: LayoutType
        get() = LayoutType.LISTABLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        // The list is fetched on each tap. Preselection builds a ListableItem from the current
        // label and stored id and looks for an equal entry, so if none matches, indexOf yields -1.
        val items = AppLanguages.getLanguageList()

        AlertList<IListable, AlertSpinnerListItemHolder>()
            .setTypeButton(AlertListData.TYPE_NO_BUTTON)
            .setShouldRestoreAlert(false)
            .setTitle( theString(R.string.pref_lang_title))
            .setAdapter( SimpleAlertListAdapter(
                items,
                items.indexOf(ListableItem(AppLanguages.getLanguageLabel(), MiscGlobalPreferenceManager.language.value)),
                false,
                true,
                true
            ))
            .setListener(object : AlertList.OnListItemClickListener<IListable> {
                override fun done(item: IListable, position: Int) {
                    // Compares ids, not labels, so reselecting the active language skips both the
                    // change and the retitle.
                    if( MiscGlobalPreferenceManager.language.value != item.listableId ) {
                        AppLanguages.change(item.listableId, fm )
                        // set activity label
                        TTerminal.instance?.setTitle(
                            FxAppHelper.getLocaleStringLocale(
                                TTerminal.instance?.activatedType?.titleResID ?: R.string.app_name,
                                theAppLocale
                            )
                        )
                    }
                }

                override fun cancel() {}
            })
            .show(fm)

    }
}
