/*
 * Binds the economic calendar fragment to its data. Each update calls setSymbolImages with the
 * connection, the fragment's currency and its logoFirst, and init does nothing.
 */
package quamelio.terminal.alerts.create_alert_frag.economic_calendar

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal5.helper.setSymbolImages

class FBEconomicCalendar(fragment: FragEconomicCalendar) :
    WindowBinder<FragEconomicCalendar, FDEconomicCalendar>(fragment) {
    override fun update() {
        updateLogo()
    }

    override fun init(savedInstanceState: Bundle?) {}

    private fun updateLogo() {
        setSymbolImages(connection, fragment.currency, fragment.logoFirst)
    }

}
