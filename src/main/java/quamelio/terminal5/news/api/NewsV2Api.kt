/*
 * Builds the Retrofit client for the news endpoints on BaseApi, parsing responses with Gson;
 * defaults take the broker downloads URL from resources and the unsafe-SSL switch from
 * isAllowedUnsafeRestApi().
 */
package quamelio.terminal5.news.api

import fxopen.mobile.trader.R
import retrofit2.converter.gson.GsonConverterFactory
import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal5.helper.isAllowedUnsafeRestApi
import quamelio.terminal5.helper.theString

class NewsV2Api(
    baseUrl: String = theString(R.string.broker_downloads_url),
    log: Boolean = false,
    unsafe: Boolean = isAllowedUnsafeRestApi(),
    addBasicAuth: Boolean = false): BaseApi<NewsV2ApiFunctions>(baseUrl, logs = log, allowUnsafeSSLRequest = unsafe, addBasicAuth = addBasicAuth, converterFactory = GsonConverterFactory.create()) {
    /**
     * Hands BaseApi the endpoint interface this client serves.
     */
    override fun getFunctionClass() = NewsV2ApiFunctions::class.java
}
