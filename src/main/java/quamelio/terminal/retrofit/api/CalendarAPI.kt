/*
 * Singleton client that binds the calendar function interface to a fixed external widget base URL,
 * leaving every other setting at the base class defaults.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.CalendarApiFunctions

object CalendarAPI : BaseApi<CalendarApiFunctions>(
        baseUrl = "https://calendar.fxstreet.com/EventDateWidget/") {

    override fun getFunctionClass(): Class<CalendarApiFunctions> {
        return CalendarApiFunctions::class.java
    }

}
