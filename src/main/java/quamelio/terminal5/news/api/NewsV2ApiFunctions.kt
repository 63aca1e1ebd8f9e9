/*
 * Declares the news endpoints as suspend calls returning Retrofit Response wrappers, so non-2xx
 * replies don't throw and callers must check isSuccessful before reading the body.
 */
package quamelio.terminal5.news.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import quamelio.terminal5.news.data.NewsV2Article
import quamelio.terminal5.news.data.NewsV2ArticleTypes
import quamelio.terminal5.news.data.NewsV2ArticlesCollection

interface NewsV2ApiFunctions {
    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in baseUrl; the same holds for every endpoint here.
     */
    @GET("/Article/Type")
    suspend fun getArticleTypes(): Response<NewsV2ArticleTypes>

    /**
     * Passing only articleTypeName and domainName requests page 1 of 33 English articles.
     */
    @GET("/Article/Collection")
    suspend fun getArticleCollection(
        @Query("articleTypeName") articleTypeName: String,
        @Query("domainName") domainName: String,
        @Query("pageSize") pageSize: Int = 33,
        @Query("pageNumber") pageNumber: Int = 1,
        @Query("languageCode") languageCode: String = "en"
    ): Response<NewsV2ArticlesCollection>

    @GET("/Article")
    suspend fun getArticle(
        @Query("id") articleId: String,
        @Query("domainName") domainName: String
    ): Response<NewsV2Article>
}
