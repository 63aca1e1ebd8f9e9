/*
 * Singleton client for the news function interface on a widgets host at port 8088, parsing
 * responses as XML; CompanyNewsAPI uses the same interface elsewhere.
 */
package quamelio.terminal.retrofit.api

import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.NewsApiFunctions

object NewsAPI : BaseApi<NewsApiFunctions>(
        baseUrl = "https://widgets.broker.example:8088/"
        , converterFactory = SimpleXmlConverterFactory.create()
) {

    override fun getFunctionClass(): Class<NewsApiFunctions> {
        return NewsApiFunctions::class.java
    }

}
