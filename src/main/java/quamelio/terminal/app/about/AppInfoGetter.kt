/*
 * Supplies the default About screen links from string resources, and each method returns an empty
 * string while the dynamic server list preference is on. Subclasses override these open methods to
 * put values from the server first and then call back here as the fallback.
 */
package quamelio.terminal.app.about

import fxopen.mobile.trader.R
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.data.type.TradeServerInfoReport
import quamelio.terminal5.helper.getCompleteUrl
import quamelio.terminal5.helper.theString

open class AppInfoGetter {

    open fun getSupportContact(serverInfo: TradeServerInfoReport?): String {
        return if (GlobalPreferenceManager.isDynamicServersList.value!!) {
            ""
        } else {
            val supportContactFromResources = theString(R.string.about_info_support)
            // A blank resource falls back to the server's company email, or to an empty string
            // when there is no server report.
            supportContactFromResources.ifBlank {
                serverInfo?.companyEmail ?: ""
            }
        }
    }

    open fun getCabinetUrl(serverInfo: TradeServerInfoReport?): String {
        return if (GlobalPreferenceManager.isDynamicServersList.value!!) {
            ""
        } else {
            val cabinetUrlFromResources = theString(R.string.client_cabinet)
            (cabinetUrlFromResources.ifBlank {
                val homeURL = theString(R.string.about_info_web_homesite)
                homeURL.ifBlank {
                    serverInfo?.webCabinetAddress ?: ""
                }
            }).let { address ->
                if (address.isNotBlank()) {
                    getCompleteUrl(address) ?: ""
                } else {
                    ""
                }
            }
        }
    }

    open fun getCommonQuestionAddress(serverInfo: TradeServerInfoReport?): String {
        return if (GlobalPreferenceManager.isDynamicServersList.value!!) {
            ""
        } else {
            theString(R.string.about_info_questions)
        }
    }

    open fun getWebSite(serverInfo: TradeServerInfoReport?): String {
        return if (GlobalPreferenceManager.isDynamicServersList.value!!) {
            ""
        } else {
            (try {
                getCompleteUrl(theString(R.string.about_info_web_preferred))
            } catch (ex: Exception) {
                null
            }) ?: ""
        }
    }
}
