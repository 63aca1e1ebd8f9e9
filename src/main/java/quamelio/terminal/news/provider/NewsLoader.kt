package quamelio.terminal.news.provider

/**
 * One load of a news feed. load starts it and returns the loader itself; stopLoader cancels it.
 */
interface NewsLoader {
    fun load(): NewsLoader
    fun isRunning(): Boolean
    fun stopLoader(mayInterruptIfRunning: Boolean)
}
