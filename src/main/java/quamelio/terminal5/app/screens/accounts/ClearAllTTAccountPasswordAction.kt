/*
 * Wraps the view model's clear-all-passwords call as a no-argument function object.
 */
package quamelio.terminal5.app.screens.accounts

internal class ClearAllTTAccountPasswordAction(private val viewModel: AccountsViewModel) : () -> Unit {

    override operator fun invoke() {
        viewModel.clearAllTTAccountPasswordByAction()
    }
}
