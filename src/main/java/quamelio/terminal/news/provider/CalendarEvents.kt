/*
 * Builds a single economic-calendar HTML request from the selected countries and currencies, the
 * preferred number of events, the app's language and the session time zone. It sends the request
 * asynchronously. The call is kept in a field, so the wait dialog's cancel can stop it. Both
 * outcomes close the dialog first. A successful response with a body is parsed into the given day
 * list, and then the callback runs. Any other response shows an error toast, and so does a failure
 * unless the call was cancelled.
 */
package quamelio.terminal.news.provider

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.util.ArrayList
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal.app.settings.items.CalendarCountries
import quamelio.terminal.app.settings.items.CalendarCurrencies
import quamelio.terminal.common.alert.dialogs.AlertWait
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.news.calendar.CalendarEventsParser
import quamelio.terminal.news.calendar.DayEvents
import quamelio.terminal.retrofit.api.CalendarAPI
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theAppLocale

/**
 * One request of the economic calendar: the events of the chosen countries, and of the countries
 * of the chosen currencies, parsed into days. A wait dialog shows while it runs; cancelling it
 * cancels the request.
 */
class CalendarEvents(private val co: ConnectionObject?, private val fm: FragmentManager?) {

    /**
     * Replaced by each requestEvents. The wait dialog cancels whichever call is current.
     */
    private var call: Call<ResponseBody>? = null
    /**
     * Null when no FragmentManager was given and after hideWaitDialog.
     */
    private var waitDialog: AlertWait? = null

    /**
     * Fills days with the parsed events and then runs onLoaded, both on the main thread. days is
     * left as it was when the request fails.
     */
    fun requestEvents(days: ArrayList<DayEvents>, onLoaded: Runnable?) {
        // Blank entries are dropped and duplicates are removed, keeping the first occurrence. For
        // example, ["DE", "US"] + ["US", ""] gives "DE,US".
        val countries = (CalendarCountries.selectedCountries + CalendarCurrencies.selectedCurrenciesConvert)
            .filter { it.isNotBlank() }
            .distinct()
        // The same preference value limits both the rows and the past events.
        val rows = CalendarGlobalPreferenceManager.economicCalendarEventsNumber.value
        val request = CalendarAPI.methods().getCalendarHTML(
            needShowCountryName = false,
            isFree = true,
            urlCss = "mini",
            rows = rows,
            pastEvents = rows,
            hoursBefore = HOURS_BEFORE,
            columns = COLUMNS,
            countryCode = countries.joinToString(","),
            language = theAppLocale.toLanguageTag(),
            timeZone = DateTimeManager.getSessionTimeZoneID(co?.tradingSessionStatus),
            timestamp = System.currentTimeMillis().toString()
        )
        // Stored before the dialog appears, so its cancel listener finds the call.
        call = request
        showWaitDialog()
        request.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Runs first on both paths, so the dialog never outlives the request.
                hideWaitDialog()
                // Retrofit gives a null body for unsuccessful responses. In that case the parser
                // is skipped and the error toast is shown.
                val html = response.body()?.string()
                if (response.isSuccessful && html != null) {
                    // onLoaded runs only after days has been filled.
                    CalendarEventsParser.parseEvents(days, html)
                    onLoaded?.run()
                } else {
                    showToast(R.string.ui_error_loading_from_cloud)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideWaitDialog()
                t.printStackTraceDebug()
                // Here call is the callback's parameter. A cancel from the wait dialog ends in
                // this method with isCanceled true, so no toast is shown.
                if (!call.isCanceled) showToast(R.string.ui_error_loading_from_cloud)
            }
        })
    }

    private fun showWaitDialog() {
        // Without a FragmentManager nothing is shown, and the request cannot be cancelled from the
        // screen.
        if (fm == null) return
        waitDialog = AlertManager.showWaitDialog(R.string.msg_loading, object : IOnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                call?.cancel()
            }
        }).show(fm)
    }

    private fun hideWaitDialog() {
        // Any exception from the dismissal is only printed. The field is cleared either way.
        try {
            waitDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTraceDebug()
        }
        waitDialog = null
    }

    companion object {
        /**
         * Sent as hoursBefore.
         */
        private const val HOURS_BEFORE = 24
        /**
         * Comma-separated names of the columns asked for, sent as columns.
         */
        private const val COLUMNS = "date,time,country,countrycurrency,event,consensus,previous,volatility,actual,revised"

        /**
         * The calendar's country codes by currency.
         */
        @JvmField
        val countryCurrency: LinkedHashMap<String, Array<String>> = linkedMapOf(
            "AUD" to arrayOf("AU"),
            "CAD" to arrayOf("CA"),
            "JPY" to arrayOf("JP"),
            "EUR" to arrayOf("EMU", "DE", "FR", "IT", "ES"),
            "NZD" to arrayOf("NZ"),
            "CHF" to arrayOf("CH"),
            "GBP" to arrayOf("UK"),
            "USD" to arrayOf("US"),
            "RUB" to arrayOf("RU"),
            "CNH" to arrayOf("CN"),
        )
    }
}
