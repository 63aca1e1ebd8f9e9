@file:JvmName("ViewBinderKt")

package quamelio.terminal5.util.binding.recycler

import android.view.View

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

/**
 * Reified Type lets the default isForItem test the runtime class. Both diff defaults use equals,
 * so classes without equals compare by identity.
 */
inline fun <reified Type, Binder : ViewBinding> viewBinder(
        @LayoutRes
        layoutResId: Int,
        noinline isForItem: (Any) -> Boolean = { it is Type },
        noinline areItemsSame: (old: Type, new: Type) -> Boolean = { old, new -> old == new},
        noinline areContentsSame: (old: Type, new: Type) -> Boolean = { old, new -> old == new },
        noinline binder: (View) -> Binder,
        noinline holderBinder: (HolderBinder<Type, Binder>, Type) -> Unit = { _, _ -> }
): ViewBinder<Type, Binder> = ViewBinder(layoutResId, binder, isForItem, areItemsSame, areContentsSame, holderBinder)
