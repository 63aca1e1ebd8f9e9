/*
 * Exposes the brand configuration use case's server list to the accounts view model.
 */
package quamelio.terminal5.app.screens.accounts

internal suspend fun AccountsViewModel.loadBrandServers() = brandConfigurationsUseCase.getBrandsServers()
