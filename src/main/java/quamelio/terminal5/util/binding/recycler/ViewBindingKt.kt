@file:JvmName("ViewBindingKt")

package quamelio.terminal5.util.binding.recycler

import android.content.Context
import android.content.res.Resources

import androidx.viewbinding.ViewBinding

// The context and resources of the bound views, as inside a bindView block
val ViewBinding.context: Context
    get() = root.context

val ViewBinding.resources: Resources
    get() = root.resources
