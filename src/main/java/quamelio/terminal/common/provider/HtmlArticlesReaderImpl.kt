/*
 * Turns an article name into an asset URL. It looks first in the html folder suffixed with the
 * current language, then falls back to the plain html folder.
 */
package quamelio.terminal.common.provider

import android.content.Context

class HtmlArticlesReaderImpl(private val context: Context) : HtmlArticlesReader
{
    companion object {
        private const val ASSETS_BASE = "file:///android_asset/"
        private const val FILE_EXTENSION = ".html"
        private const val ASSETS_PATH = "html"
        private const val DIV = "-"
    }

    override fun getArticleFilePath(articleName: String): String?
    {
        // This is the first configured locale's language code; for example, "de" searches the
        // "html-de" folder.
        val curLocale: String = context.resources.configuration.locales[0].language

        val filePath = getArticleFilePath(articleName, DIV, curLocale)
        return if (filePath != null) (ASSETS_BASE + filePath) else null
    }

    // Looks in the localized folder first, then falls back to the default one
    private fun getArticleFilePath(articleName: String, div: String, curLocale: String): String?
    {
        var filePath: String? = null
        var files: Array<String>? = null

        try
        {
            // If listing fails, files stays null, which is treated the same as finding no match.
            files = context.assets.list(ASSETS_PATH + div + curLocale)
        }
        catch (e: Exception) { }

        if (files != null)
        {
            for (file in files)
            {
                if (file == articleName + FILE_EXTENSION) {
                    filePath = file
                    break
                }
            }
            if (filePath != null)
                filePath = ASSETS_PATH + div + curLocale + "/" + articleName + FILE_EXTENSION
        }

        if (filePath == null)
        {
            // The recursive call passes blank arguments, so it lists the plain "html" folder, and
            // the blank check stops any further recursion. Example: "faq" under locale "fr" with
            // no html-fr/faq.html resolves to html/faq.html, or to null if that is missing too.
            if (!div.isBlank() && !curLocale.isBlank())
                return getArticleFilePath(articleName, "", "")
        }

        return filePath
    }
}
