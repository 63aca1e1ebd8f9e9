/*
 * Shows the date and time format setting with an example of the current format as its description,
 * and on tap opens a single-choice list of formats. The chosen id is written to the dateTime
 * preference. Choosing "custom" also opens CustomFormatterDialog, whose five answers are stored as
 * the separator, sequence, 24-hour, full-year and literal-month preferences. After each change the
 * app's time display is refreshed through DateTimeManager.updateTimeZoneInApp with the connection
 * passed in, and bindCallback lets the settings row redraw.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.app.settings.datetime.CustomFormatterDialog
import quamelio.terminal.app.settings.datetime.CustomFormatterListener
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.DateFormatPreference
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.theString

class TimeFormat(val co: ConnectionObject) : AppPreference() {

    override val preferenceTitle: String get() {
        return theString(R.string.pref_date_time_title);
    }

    override val preferenceDescription: String get() {
        return DateFormatPreference.getDateTimeExampleString()
    }

    override val preferenceLayoutType: LayoutType get() {
        return LayoutType.LISTABLE
    }

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        val list = DateFormatPreference.getDateTimeFormatList()
        AlertList<IListable, AlertSpinnerListItemHolder>()
                .setTypeButton(AlertListData.TYPE_NO_BUTTON)
                .setShouldRestoreAlert(false)
                .setTitle(theString(R.string.pref_date_time_title))
                .setAdapter(SimpleAlertListAdapter<IListable>(list, list.indexOfFirst { it.listableId == GlobalPreferenceManager.dateTime.value }, true, true, true))
                .setListener(object : AlertList.OnListItemClickListener<IListable> {
                    override fun done(item: IListable, index: Int) {
                        GlobalPreferenceManager.dateTime.value = item.listableId
                        // The dialog is only shown here. The refresh below runs straight away with
                        // the custom parts stored earlier, and runs again from setFormatters when
                        // the dialog calls it.
                        if (item.listableId == "custom")
                            CustomFormatterDialog().setListener(object : CustomFormatterListener {
                                override fun setFormatters(sequence: String, separator: String, isFullYear: Boolean, is24h: Boolean, isLiteralMonth: Boolean) {
                                    GlobalPreferenceManager.dateTimeSeparator.value = separator
                                    GlobalPreferenceManager.dateTimeSequence.value = sequence
                                    GlobalPreferenceManager.isDateTime24H.value = is24h
                                    GlobalPreferenceManager.isDateTimeFullYear.value = isFullYear
                                    GlobalPreferenceManager.dateTimeLiteralMonth.value = isLiteralMonth
                                    // This runs after all five preferences are written, so
                                    // anything that reads them during the refresh sees the new
                                    // values.
                                    DateTimeManager.updateTimeZoneInApp(co)
                                    bindCallback()
                                }
                            }).show(fm)
                        DateTimeManager.updateTimeZoneInApp(co)
                        bindCallback()
                    }

                    // Dismissing the list changes nothing, and the stored format stays as it was.
                    override fun cancel() {
                    }
                })
                .show(fm);
    }
}
