package quamelio.terminal.news.provider

/**
 * Receives what a NewsLoader does: progress around a request and the news it brought.
 */
interface NewsLoadUpdater {
    fun showProgress()
    fun hideProgress()
    fun loadNews(news: NewsArray)
}
