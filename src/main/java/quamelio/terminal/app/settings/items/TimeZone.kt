/*
 * Offers the time zone used for displayed times as a list of four choices: device, server, UTC and
 * custom. Each choice is stored in timeZone by its lowercase id. The row's description and the
 * list labels come from the same string builders, which add the short zone name to a localized
 * label. Picking "custom" opens TimeZoneSelectDialog and keeps the chosen zone's id in
 * timeZoneCustomValue, which getCustomString reads back. Every change is followed by
 * DateTimeManager.updateTimeZoneInApp with the connection and by bindCallback to redraw the row.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.app.settings.timezone.TimeZoneSelectDialog
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class TimeZone(val co: ConnectionObject) : AppPreference() {

    override val preferenceTitle: String get() {
        return theString(R.string.pref_timezone_title);
    }

    override val preferenceDescription: String get() {
        return getTimeZoneString()
    }

    override val preferenceLayoutType: LayoutType get() {
        return LayoutType.LISTABLE
    }

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // The preselected row is found by calling indexOf with a fresh ListableItem built from the
        // current label and the stored id. The match therefore depends on how ListableItem
        // compares, and indexOf returns -1 when no element equals it.
        getTimeZoneList().let { list ->
            AlertList<IListable, AlertSpinnerListItemHolder>()
                    .setTypeButton(AlertListData.TYPE_NO_BUTTON)
                    .setShouldRestoreAlert(false).setTitle(theString(R.string.pref_timezone_title))
                    .setAdapter(SimpleAlertListAdapter<IListable>(list, list.indexOf(ListableItem(getTimeZoneString(), MiscGlobalPreferenceManager.timeZone.value)), false, true, true))
                    .setListener(object : AlertList.OnListItemClickListener<IListable> {
                        override fun done(item: IListable, index: Int) {
                            // The id is compared ignoring case. This branch does not return, so
                            // timeZone is set to "custom" and the refresh runs at once, then runs
                            // again after the dialog reports a zone. In that later pass
                            // bindCallback runs before the refresh.
                            if ("custom".equals(item.listableId, true)) {
                                TimeZoneSelectDialog().setListener { mzone ->
                                    MiscGlobalPreferenceManager.timeZone.value = "custom"
                                    MiscGlobalPreferenceManager.timeZoneCustomValue.value = mzone.zone.id
                                    bindCallback()
                                    DateTimeManager.updateTimeZoneInApp(co)
                                }.show(fm, "TimeZoneSelectDlg")
                            }
                            MiscGlobalPreferenceManager.timeZone.value = item.listableId
                            DateTimeManager.updateTimeZoneInApp(co)
                            bindCallback()
                        }

                        override fun cancel() {}
                    })
                    .show(fm)
        }
    }

    /**
     * These ids are the values that getTimeZoneString and the preselection in call match against,
     * so keep all of them in step.
     */
    fun getTimeZoneList(): ArrayList<IListable> {
        return ArrayList<IListable>().apply {
            add(ListableItem(getDeviceString(), "device"))
            add(ListableItem(getServerString(), "server"))
            add(ListableItem(getUTCString(), "utc"))
            add(ListableItem(getCustomString(), "custom"))
        }
    }

    /**
     * An unrecognised stored value yields an empty description.
     */
    fun getTimeZoneString(): String = when (MiscGlobalPreferenceManager.timeZone.value) {
        "device" -> getDeviceString()
        "server" -> getServerString()
        "utc" -> getUTCString()
        "custom" -> getCustomString()
        else -> ""
    }

    /**
     * The daylight flag means DST is in effect now. For such zones the short name follows the
     * current season.
     */
    private fun getDeviceString(): String = "${theString(R.string.pref_timezone_device)} (${java.util.TimeZone.getDefault().getDisplayName(java.util.TimeZone.getDefault().inDaylightTime(java.util.Date()), java.util.TimeZone.SHORT)})"
    /**
     * useDaylightTime reports whether the zone ever observes daylight time. GMT does not, so the
     * standard short name is shown.
     */
    private fun getServerString(): String = "${theString(R.string.pref_timezone_server)} (${java.util.TimeZone.getTimeZone("GMT").getDisplayName(java.util.TimeZone.getTimeZone("GMT").useDaylightTime(), java.util.TimeZone.SHORT)})"
    private fun getUTCString(): String = theString(R.string.pref_timezone_utc)
    /**
     * java.util.TimeZone.getTimeZone returns GMT for an id it cannot resolve, so an unknown custom
     * id is shown as GMT. The daylight flag follows the current date, as it does for the device
     * zone.
     */
    private fun getCustomString(): String = "${theString(R.string.pref_timezone_custom)} (${java.util.TimeZone.getTimeZone(MiscGlobalPreferenceManager.timeZoneCustomValue.value).getDisplayName(java.util.TimeZone.getTimeZone(MiscGlobalPreferenceManager.timeZoneCustomValue.value).inDaylightTime(java.util.Date()), java.util.TimeZone.SHORT)})"

}
