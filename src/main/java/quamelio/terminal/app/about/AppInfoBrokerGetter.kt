/*
 * Picks the broker links for the About screen and prefers addresses from the trade server report
 * when a boolean resource allows it. Each override trims the matching server field. If that field
 * is not blank, it returns the field completed by getCompleteUrl, or an empty string when that
 * gives null. Otherwise it falls back to the base class's resource values, but an enabled dynamic
 * server list gives an empty string instead.
 */
package quamelio.terminal.app.about

import fxopen.mobile.trader.R
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.data.type.TradeServerInfoReport
import quamelio.terminal5.helper.getCompleteUrl
import quamelio.terminal5.helper.theResources

object AppInfoBrokerGetter : AppInfoGetter() {

    override fun getCabinetUrl(serverInfo: TradeServerInfoReport?): String {
        if(serverInfo != null && getReplaceAppAboutByServerInfo()) {
            val address = FxAppHelper.trimStringLR(serverInfo.webCabinetAddress)
            if(!address.isNullOrBlank()) {
                return getCompleteUrl(address) ?: ""
            }
        }
        // value!! throws if the preference holds null. With the dynamic server list on, no
        // resource default is used and the link stays empty.
        if(!GlobalPreferenceManager.isDynamicServersList.value!!) {
            return super.getCabinetUrl(serverInfo)
        }
        return ""
    }

    /**
     * Returns the support contact only if it passes the email check. Any other result is replaced
     * by the common question address, which is resolved from the server's company email or from
     * resources.
     */
    fun getValidSupportContact(serverInfo: TradeServerInfoReport?): String {
        val supportContact = getSupportContact(serverInfo)
        return if (FxAppHelper.isValidEmailAddress(supportContact)) {
            supportContact
        } else {
            getCommonQuestionAddress(serverInfo)
        }
    }

    override fun getSupportContact(serverInfo: TradeServerInfoReport?): String {
        if(serverInfo != null && getReplaceAppAboutByServerInfo()) {
            val address = FxAppHelper.trimStringLR(serverInfo.supportCrmAddress)
            if(!address.isNullOrBlank()) {
                return getCompleteUrl(address) ?: ""
            }
        }
        if(!GlobalPreferenceManager.isDynamicServersList.value!!) {
            return super.getSupportContact(serverInfo)
        }
        return ""
    }

    override fun getCommonQuestionAddress(serverInfo: TradeServerInfoReport?): String {
        if(serverInfo != null && getReplaceAppAboutByServerInfo()) {
            // The FAQ address is taken from the server's company email field, not from a separate
            // FAQ field.
            val faqAddress = FxAppHelper.trimStringLR(serverInfo.companyEmail)
            if(!faqAddress.isNullOrBlank()) {
                return getCompleteUrl(faqAddress) ?: ""
            }
        }
        if(!GlobalPreferenceManager.isDynamicServersList.value!!) {
            return super.getCommonQuestionAddress(serverInfo)
        }
        return ""
    }

    override fun getWebSite(serverInfo: TradeServerInfoReport?): String {
        if(serverInfo != null && getReplaceAppAboutByServerInfo()) {
            val webAddress = FxAppHelper.trimStringLR(serverInfo.webTerminalAddress)
            if(!webAddress.isNullOrBlank()) {
                return getCompleteUrl(webAddress) ?: ""
            }
        }
        if(!GlobalPreferenceManager.isDynamicServersList.value!!) {
            return super.getWebSite(serverInfo)
        }
        return ""
    }

    private fun getReplaceAppAboutByServerInfo() = theResources!!.getBoolean(R.bool.replace_about_preferences_by_server_info)

}
