/*
 * Lazily supplies a fragment's host activity as a function object; requireActivity throws if the
 * fragment is detached.
 */
package quamelio.terminal5.app.screens.accounts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AccountsFragmentActivityProvider(
    private val fragment: Fragment
) : () -> FragmentActivity {

    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
