/*
 * Builds a client for the broker downloads service whose response parsing is fixed per instance:
 * XML through SimpleXML when xml is true, otherwise JSON through Gson.
 */
package quamelio.terminal.retrofit.api

import fxopen.mobile.trader.R

import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.BrokerDownloadsApiFunctions
import quamelio.terminal5.helper.isAllowedUnsafeRestApi
import quamelio.terminal5.helper.theString

/**
 * The converter is chosen once at construction, so XML and JSON callers need separate instances;
 * body logging is off and unsafe SSL follows isAllowedUnsafeRestApi().
 */
class BrokerDownloadsAPI(val xml: Boolean = false)
    : BaseApi<BrokerDownloadsApiFunctions>(
    baseUrl = theString(R.string.broker_downloads_url),
    logBody = false,
    allowUnsafeSSL = isAllowedUnsafeRestApi(),
    converterFactory = if(xml) {
        SimpleXmlConverterFactory.create()
    } else {
        GsonConverterFactory.create()
    }) {

    override fun getFunctionClass(): Class<BrokerDownloadsApiFunctions> {
        return BrokerDownloadsApiFunctions::class.java
    }
}
