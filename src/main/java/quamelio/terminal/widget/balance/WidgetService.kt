/*
 * Android service that hands the widget host a ListProvider for each widget list it binds.
 */
package quamelio.terminal.widget.balance

import android.content.Intent
import android.widget.RemoteViewsService

class WidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ListProvider(this.applicationContext, intent)
    }
}
