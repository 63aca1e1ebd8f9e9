/*
 * Accepts an item only when it is a MiniSplit, and rejects everything else.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.data.type.MiniSplit

object SplitsMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is MiniSplit
    }
}
