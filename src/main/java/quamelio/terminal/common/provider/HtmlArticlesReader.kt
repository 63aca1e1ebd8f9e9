/*
 * Resolves an article name to a loadable file path, or to null when no article is found.
 */
package quamelio.terminal.common.provider

interface HtmlArticlesReader
{
    fun getArticleFilePath(articleName: String) : String?
}
