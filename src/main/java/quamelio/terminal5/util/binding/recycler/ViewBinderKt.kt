@file:JvmName("ViewBinderKt")

package quamelio.terminal5.util.binding.recycler

import android.view.View

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

import kotlin.reflect.typeOf

/**
 * Reified Type lets the default condition test the runtime class. Both diff defaults use equals,
 * so classes without equals compare by identity. Without a viewBinding the generated static
 * bind(View) of Binding is used.
 */
inline fun <reified Type : Any, reified Binding : ViewBinding> viewBinder(
        @LayoutRes
        layoutResId: Int,
        noinline viewBinding: (View) -> Binding = { view ->
            Binding::class.java.getMethod("bind", View::class.java).invoke(null, view) as Binding
        },
        noinline condition: (Any) -> Boolean = { it is Type },
        noinline areItemsTheSame: (old: Type, new: Type) -> Boolean = { old, new -> old == new },
        noinline areContentsTheSame: (old: Type, new: Type) -> Boolean = { old, new -> old == new },
        noinline bind: HolderBinder<Type, Binding>.(item: Type) -> Unit = {}
): ViewBinder<Type, Binding> = ViewBinder(
        layoutResId, viewBinding, condition, areItemsTheSame, areContentsTheSame, bind,
        // Name of the first type argument, falling back to the item class name
        typeOf<Type>().arguments.firstOrNull()?.type?.classifier?.toString() ?: Type::class.toString())
