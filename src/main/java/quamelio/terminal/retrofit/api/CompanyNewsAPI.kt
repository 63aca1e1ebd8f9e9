/*
 * Singleton client for the news function interface on the broker's main site, parsing responses as
 * XML through SimpleXML; NewsAPI uses the same interface on another host.
 */
package quamelio.terminal.retrofit.api

import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.NewsApiFunctions

object CompanyNewsAPI : BaseApi<NewsApiFunctions>(
        baseUrl = "https://www.broker.example/",
        converterFactory = SimpleXmlConverterFactory.create()
) {

    override fun getFunctionClass(): Class<NewsApiFunctions> {
        return NewsApiFunctions::class.java
    }

}
