/*
 * Integer setting for how many economic calendar events to load. It is limited to 20 through 300,
 * defaults to 100, and shows a summary that embeds the stored count.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.calendar.tablet.FragNewsCalendarTablet
import quamelio.terminal5.helper.theString

class NewsEventsCount : AppPreferenceIntegerInput() {

    override val preferenceTitle: String
        get() = theString(R.string.pref_calendar_events_number)

    /**
     * Formats the current stored value into the summary resource, so a count of 150 is rendered
     * with 150 in it.
     */
    override val preferenceDescription: String
        get() = theString(R.string.pref_calendar_events_number_sum, preference.value)

    override val preference: PreferenceInt
        get() = CalendarGlobalPreferenceManager.economicCalendarEventsNumber

    override val min: Int = 20
    override val max: Int = 300
    override val default: Int = 100

    /**
     * Only on tablets is the calendar fragment from FragmentProvider cast to
     * FragNewsCalendarTablet and refreshed; on phones nothing happens.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {
        if(FxAppHelper.isTablet()) {
            val fragment = FragmentProvider.getFragment(FragmentType.FRAG_NEWS_CALENDAR)
            (fragment as FragNewsCalendarTablet).onRefresh()
        }
    }

}
