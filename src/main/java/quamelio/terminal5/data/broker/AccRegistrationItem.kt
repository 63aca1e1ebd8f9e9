/*
 * Lists one account registration option, shown with its base URL, and derives an internal
 * registration URL.
 */
package quamelio.terminal5.data.broker

import fxopen.mobile.trader.R
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.theAppLocale
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.isDarkTheme
import quamelio.terminal5.helper.toCompleteUrl

class AccRegistrationItem(
        override val listableTitle: String,
        override val listableId: String,
        val baseUrl: String,
        val isInternal: Boolean,
        override val listableGroupTitle: String,
        appId: String,
) : IListable {
    override val listableDescription: String = baseUrl
    /**
     * Computed once at construction from appId, the locale language and the theme name, so later
     * changes to those are not picked up.
     */
    val innerRegistrationUrl = baseUrl.toCompleteUrl() +  theString(R.string.suffix_url_internal, appId, theAppLocale.language, if (isDarkTheme) "dark" else "light")

}
