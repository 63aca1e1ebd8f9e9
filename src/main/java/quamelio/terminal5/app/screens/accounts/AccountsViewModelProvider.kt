/*
 * Resolves an AccountsViewModel through Koin each time it is invoked, using the view model store
 * of whatever owner the producer returns, so the same class can serve a fragment-scoped or
 * activity-scoped view model.
 */
package quamelio.terminal5.app.screens.accounts

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AccountsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> Any?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AccountsViewModel {

    override fun invoke(): AccountsViewModel {
        // The producer returns Any?, so this cast throws if it yields null or something that is
        // not a ViewModelStoreOwner.
        val owner = ownerProducer() as ViewModelStoreOwner
        // Creation extras are chosen in order: the explicit producer, then the owner's defaults if
        // the owner is a ComponentActivity, otherwise the fragment's defaults.
        return resolveViewModel(
            AccountsViewModel::class,
            owner.viewModelStore,
            null,
            extrasProducer?.invoke() ?: ((owner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras),
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
