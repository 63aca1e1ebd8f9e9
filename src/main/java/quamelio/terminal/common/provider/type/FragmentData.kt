/*
 * Serializable per-screen state tied to a connection, with flags for whether its UI is active and
 * whether new data awaits display. Most flag accessors lock dataMutex, but applyNewData reads
 * newData without it and posts onNewDataProcessor to the given Activity's UI thread. The processor
 * and parent Activity are transient, so after deserialization they are null until they are
 * assigned again.
 */
package quamelio.terminal.common.provider.type

import android.app.Activity
import java.io.Serializable
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.ParentConnectionO

open class FragmentData(co: ConnectionObject?) : ParentConnectionO(co, true), Serializable {

    @Volatile
    var activeUI: Boolean = false

    @Transient
    var onNewDataProcessor: Runnable? = null

    @Volatile
    var newData: Boolean = false

    @JvmField
    var isLeftBack: Boolean = true

    var onBackFragment: FragmentType? = null

    protected val dataMutex = Object()

    @JvmField
    @Transient
    var parent: Activity? = null

    fun resetNewData() {
        synchronized(dataMutex) { newData = false }
    }

    fun setNewData() {
        synchronized(dataMutex) { newData = true }
    }

    fun hasNewData(): Boolean {
        synchronized(dataMutex) { return newData }
    }

    fun isActive(): Boolean {
        synchronized(dataMutex) { return activeUI }
    }

    fun setActiveState(state: Boolean) {
        synchronized(dataMutex) { activeUI = state }
    }

    fun activate() = setActiveState(true)
    fun deactivate() = setActiveState(false)

    fun applyNewData(parent: Activity?): Boolean {
        val processor = onNewDataProcessor
        // Returns false without posting when there is no new data, no Activity or no processor;
        // posting does not reset newData.
        return if (newData && parent != null && processor != null) {
            parent.runOnUiThread(processor)
            true
        } else
            false
    }

    fun clear() {
        resetNewData()
        resetOnBackFragment()
    }

    open fun resetOnBackFragment() {
        onBackFragment = null
    }

    open fun isCorrectData(): Boolean = hasConnection
    fun isActual(activeFragment: Activity): Boolean = parent === activeFragment

    companion object {
        private const val serialVersionUID: Long = -9035630678501289220L
    }
}
