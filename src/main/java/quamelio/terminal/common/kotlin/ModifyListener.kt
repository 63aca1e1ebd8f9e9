/*
 * Gives no-op read and write hooks that a subclass overrides only where needed.
 */
package quamelio.terminal.common.kotlin

open class ModifyListener<T> {
    open fun customGet(value: T) {
    }

    open fun customSet(value: T) {
    }
}
