/*
 * Collects the fragment data's loading progress flow into a FragAccountsLoadingProgressCollector,
 * so the progress bar tracks every emitted value while watch stays suspended.
 */
package quamelio.terminal.app.accounts.frag

internal class FragAccountsLoadingProgressWatcher(
    private val accounts: FragAccounts
) {

    suspend fun watch() {
        this@FragAccountsLoadingProgressWatcher.accounts.fData.loadingProgressFlow.collect(
            FragAccountsLoadingProgressCollector(
                this@FragAccountsLoadingProgressWatcher.accounts
            )
        )
    }
}
