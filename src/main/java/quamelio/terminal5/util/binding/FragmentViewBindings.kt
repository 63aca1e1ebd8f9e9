package quamelio.terminal5.util.binding

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding

/*
 * The fragment view-binding delegates under the names this code calls them by. The binding is made
 * on first access once the fragment has a view, and dropped when that view is destroyed.
 */

fun <F : Fragment, T : ViewBinding> Fragment.viewBindingFragmentWithCallbacks(
    viewBinder: (F) -> T,
    onViewDestroyed: (T) -> Unit
): ViewBindingProperty<F, T> = viewBinding(viewBinder, onViewDestroyed)

fun <F : Fragment, T : ViewBinding> Fragment.viewBindingFragment(
    vbFactory: (View) -> T
): ViewBindingProperty<F, T> = viewBinding(vbFactory)

/**
 * Binds the fragment's view with the generated static bind(View) of [T].
 */
inline fun <F : Fragment, reified T : ViewBinding> Fragment.viewBindingFragment(): ViewBindingProperty<F, T> =
    viewBindingFragment { view -> T::class.java.getMethod("bind", View::class.java).invoke(null, view) as T }

fun <T : ViewBinding> emptyVbCallback(): (T) -> Unit = {}
