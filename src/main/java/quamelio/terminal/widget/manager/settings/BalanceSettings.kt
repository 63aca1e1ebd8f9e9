/*
 * Settings for a widget with two screens whose refresh asks the connection that
 * MultiConnectionManager gives for these settings to request account info, skipping the request
 * when none is returned.
 */
package quamelio.terminal.widget.manager.settings

import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.manager.RefreshObject

class BalanceSettings(widgetId: Int) : WidgetSettings(widgetId) {



    override fun refreshRequest(refreshObject: RefreshObject?) {
        MultiConnectionManager.getConnection(this)?.requestAccountInfo()
    }

    public override fun clone(): BalanceSettings {
        return super.clone() as BalanceSettings
    }

    override val screenCount: Int
        get() = SCREEN_COUNT

    companion object {
        /**
         * Fixed count, so incPosition and decPosition cycle position through 0 and 1.
         */
        const val SCREEN_COUNT = 2
    }
}
