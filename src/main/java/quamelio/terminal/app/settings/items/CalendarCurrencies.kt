/*
 * Settings item that picks the currency filter for the economic calendar, stored as one
 * comma-separated string in economicCalendarCurrency. call opens a checkbox dialog whose entries
 * and labels are both the sorted keys of CalendarEvents.countryCurrency, preselected from the
 * stored string. OK joins the checked titles with commas, saves them and calls bindCallback;
 * cancel changes nothing. The companion reads the saved selection back either as raw keys or
 * expanded into the values each key maps to.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.util.LinkedHashSet
import java.util.TreeSet
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal.news.provider.CalendarEvents
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.theString

class CalendarCurrencies : AppPreference() {

    override val preferenceTitle: String get() = theString(R.string.pref_app_calendar_currency)
    override val preferenceDescription: String get() = CalendarGlobalPreferenceManager.economicCalendarCurrency.value

    override val preferenceLayoutType: LayoutType get() = LayoutType.LISTABLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTypeButton(1)
            .setShouldRestoreAlert(false)
            .setTitle(theString(R.string.pref_app_calendar_currency))
            .setAdapter( SimpleAlertCheckBoxListAdapter(currencies, currencies , selectedCurrencies, false, true, currencies, LogoManager.LogoType.ASSET) )
            .setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable> {
                override fun done(items: LinkedHashSet<IListable>, indexes: TreeSet<Int>) {
                    // Same joining as for countries: checking "A" and "B" stores "A,B", and an
                    // empty selection stores an empty string.
                    val builder: StringBuilder =  StringBuilder()
                    for (item in items.toList()) {
                        builder.append(item.listableTitle)
                        builder.append(",")
                    }
                    if (builder.isNotEmpty()){
                        builder.deleteCharAt(builder.length - 1)
                    }

                    CalendarGlobalPreferenceManager.economicCalendarCurrency.value = builder.toString()
                    bindCallback()
                }

                override fun cancel() {}
            })
            .show(fm)



    }

    /**
     * Instance property rebuilt on every access from the map's keys alone, then sorted; the value
     * arrays are not used here.
     */
    val currencies: ArrayList<String> get() {
        var items: ArrayList<String> = ArrayList<String>()
        CalendarEvents.countryCurrency.forEach{( key , currencies) ->
            items.add(key)
        }
        items.sort()
        return items
    }


    companion object{

        val selectedCurrencies: ArrayList<String> get() {
            // Returns the raw stored keys in stored order, split on commas.
            var items: List<String> = CalendarGlobalPreferenceManager.economicCalendarCurrency.value.split(",")
            return ArrayList(listOf(*items.toTypedArray()))
        }

        // Selected keys expanded to the values mapped to them in CalendarEvents.countryCurrency
        val selectedCurrenciesConvert: ArrayList<String> get() {
            var items: List<String> = CalendarGlobalPreferenceManager.economicCalendarCurrency.value.split(",")
            if (items.isEmpty()){
                return ArrayList<String>()
            } else {
                var array = ArrayList<String>()
                items.forEach{ country ->
                    val listCurrency: Array<String>? = CalendarEvents.countryCurrency.get(country)
                    if (listCurrency != null){
                        // Values are appended in stored key order and then array order, and
                        // duplicates across keys are kept.
                        listCurrency.forEach { currency ->
                            array.add(currency)
                        }
                    }
                }
                return array
            }
        }

    }


}
