/*
 * Typed list letting Gson read the article-type JSON array as ArticleType elements.
 */
package quamelio.terminal5.news.data

class NewsV2ArticleTypes: ArrayList<ArticleType>() {
    /**
     * Every override only delegates to ArrayList.
     */
    override fun indexOf(element: ArticleType) = super.indexOf(element)
    override fun lastIndexOf(element: ArticleType) = super.lastIndexOf(element)
    override fun remove(element: ArticleType) = super.remove(element)
    override fun removeAt(index: Int) = super.removeAt(index)
    override fun contains(element: ArticleType) = super.contains(element)
}
