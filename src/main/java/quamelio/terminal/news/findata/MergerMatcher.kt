/*
 * Accepts an item only when it is a MergerAndAcquisition, and returns false otherwise.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.data.type.MergerAndAcquisition

object MergerMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is MergerAndAcquisition
    }
}
