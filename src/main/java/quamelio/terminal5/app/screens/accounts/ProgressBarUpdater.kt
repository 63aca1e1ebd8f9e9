/*
 * Mirrors loading state on the accounts screen. The progress bar is visible while the count is
 * positive. While connecting is true, one indefinite connecting snackbar is held in a fragment
 * field.
 */
package quamelio.terminal5.app.screens.accounts

import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.setVisibility
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

internal class ProgressBarUpdater(private val fragment: AccountsFragment) {

    suspend operator fun invoke(count: Int, connecting: Boolean) {
        fragment.binding.progressBar.setVisibility(count > 0)

        if (connecting) {
            // The null check stops repeated connecting updates from stacking snackbars. Both
            // callbacks passed to the snackbar cancel the login.
            if (fragment.processConnectionToTTSSnackBar == null) {
                UIKitSnackBar.make(
                    fragment.requireView(), UIKitSnackBar.Style.PRIMARY,
                    fragment.requireContext().getString(R.string.msg_connecting),
                    fragment.requireContext().getString(R.string.ui_cancel),
                    fragment.viewModel::cancelLoginOperation, fragment.viewModel::cancelLoginOperation,
                    UIKitSnackBar.ShowDuration.INDEFINITE).also { fragment.processConnectionToTTSSnackBar = it }.show()
            }
        } else {
            // Dismissing the snackbar and clearing the field lets the next connecting phase create
            // a fresh one.
            fragment.processConnectionToTTSSnackBar?.dismiss()
            fragment.processConnectionToTTSSnackBar = null
        }
    }
}
