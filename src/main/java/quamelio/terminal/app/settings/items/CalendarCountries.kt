/*
 * Settings item that picks the countries for the economic calendar, stored as one comma-separated
 * string in economicCalendarCountries. The row shows that stored string as its description. call
 * opens a checkbox dialog built from the country codes, their localized names and the stored
 * selection. On OK the checked titles are joined with commas, saved, and bindCallback is called.
 * Cancel leaves the preference unchanged.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeSet
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.checkBoxList.AlertCheckBoxList
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertCheckBoxListAdapter
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.common.logo.LogoManager
import quamelio.terminal.news.provider.CalendarEvents
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.theAppLocale
import quamelio.terminal5.helper.theString

class CalendarCountries : AppPreference() {

    override val preferenceTitle: String get() = theString(R.string.pref_app_calendar_countries)
    override val preferenceDescription: String get() = CalendarGlobalPreferenceManager.economicCalendarCountries.value

    override val preferenceLayoutType: LayoutType get() = LayoutType.LISTABLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        AlertCheckBoxList<IListable, AlertSpinnerListItemHolder>()
                .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                .setTypeButton(1)
                .setShouldRestoreAlert(false)
                .setTitle(theString(R.string.pref_app_calendar_countries))
                .setAdapter( SimpleAlertCheckBoxListAdapter(countries, countriesLocale , selectedCountries, true, true, countries, LogoManager.LogoType.COUNTRY) )
                .setOnAlertClickListener(object : AlertCheckBoxList.OnAlertCheckBoxListClickListener<IListable> {
                    // Items are joined in LinkedHashSet order, so checking A then B stores "A,B".
                    override fun done(items: LinkedHashSet<IListable>, indexes: TreeSet<Int>) {
                        val builder: StringBuilder =  StringBuilder()
                        for (item in items.toList()) {
                            builder.append(item.listableTitle)
                            builder.append(",")
                        }
                        // Drops the trailing comma; when nothing is checked the builder stays
                        // empty and an empty string is saved.
                        if (builder.isNotEmpty()){
                            builder.deleteCharAt(builder.length - 1)
                        }

                        CalendarGlobalPreferenceManager.economicCalendarCountries.value = builder.toString()
                        bindCallback()
                    }

                    override fun cancel() {}
                })
                .show(fm)
    }

    companion object{
        /**
         * Rebuilt on every access by flattening all value arrays of CalendarEvents.countryCurrency
         * and sorting them. Entries that appear under more than one key are kept as duplicates.
         */
        val countries: ArrayList<String> get() {

            var items: ArrayList<String> = ArrayList<String>()
            CalendarEvents.countryCurrency.forEach{ (_, currencies) ->
                items.addAll(listOf(*currencies))
            }
            items.sort()
            return items
        }

        // Country codes replaced by their display names in the app locale
        val countriesLocale: ArrayList<String> get() {
            // countries returns a new sorted list on each access, so overwriting it in place
            // affects no other caller. Index i here still lines up with index i of countries,
            // which the dialog receives alongside it.
            var countoes: ArrayList<String> =  countries
            for (i in 0 until countoes.size){
                val codeCountrie = countoes[i]
                // Each code becomes the region of a Locale in the app language, and its country
                // name is rendered in theAppLocale. For example, region "DE" rendered in an
                // English locale gives "Germany".
                val countryLocale = Locale(AppLanguages.getTheAppLocaleLanguageId(), codeCountrie).getDisplayCountry(theAppLocale)
                countoes[i] = countryLocale
            }

            return countoes
        }



        val selectedCountries: ArrayList<String> get() {
            // Kotlin's split never returns an empty list, so an empty stored value gives one empty
            // entry.
            var items: List<String> = CalendarGlobalPreferenceManager.economicCalendarCountries.value.split(",")
            return ArrayList(listOf(*items.toTypedArray()))
        }


    }


}
