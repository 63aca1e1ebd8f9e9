/*
 * Holds one article type name, the element of NewsV2ArticleTypes.
 */
package quamelio.terminal5.news.data

data class ArticleType(var name: String = "")
