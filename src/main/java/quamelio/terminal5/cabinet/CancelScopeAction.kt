/*
 * Adapts a coroutine scope into a no-argument function that cancels that scope.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class CancelScopeAction(private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() { scope.cancel() }
}
