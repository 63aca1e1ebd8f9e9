/*
 * Base for tasks run on a batch of symbol IDs. clone is shallow but gives each copy a new, empty
 * symbolsIDs set for the receiver to fill.
 */
package quamelio.terminal.connection.barrier

import java.io.Serializable

abstract class UpdateByTicksRunnable : Runnable, Cloneable, Serializable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): UpdateByTicksRunnable {
        val result = super.clone() as UpdateByTicksRunnable
        result.symbolsIDs = HashSet()
        return result
    }

    val lock = Any()

    @JvmField
    var symbolsIDs = HashSet<String>()

}
