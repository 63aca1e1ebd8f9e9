/*
 * Base for views bound to a WindowParent, with the activity and fragment data read from the parent
 * on each access. Subclasses implement init and update, and may override state saving and task
 * cancellation.
 */
package quamelio.terminal.common.provider.type

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.theResources
import quamelio.terminal5.helper.theString

abstract class WindowBinder<W : WindowParent, out FD : FragmentData>(protected val windowParent: W) : Serializable {
    /**
     * Orientation at construction; isOrientationChanged turns true once the device rotates while
     * this instance lives.
     */
    private val rotate = theResources.configuration.orientation
    val activity: AppCompatActivity? get() = windowParent.windowActivity
    protected val isOrientationChanged: Boolean get() = rotate != theResources.configuration.orientation
    @Suppress("UNCHECKED_CAST")
    val fData: FD get() = windowParent.fData as FD
    /**
     * Throws if fData is not a ParentConnectionO or its connectionO is null.
     */
    val connection: ConnectionObject get() = (fData as ParentConnectionO).connectionO!!
    val fragment: W = windowParent //todo check out
    val window: W = windowParent //todo check out

    var ttCoroutineSupFB: CompletableJob = SupervisorJob()
    /**
     * Each read checks the job; after cancellation or completion a new job and scope replace both
     * fields, so later launches still run.
     */
    var ttCoroutineScopeFB: CoroutineScope = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        get() {
            // Recreate the scope once its job has been cancelled or completed
            if (ttCoroutineSupFB.isCancelled || ttCoroutineSupFB.isCompleted) {
                ttCoroutineSupFB = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
            }
            return field
        }

    init {
        // Shows the action bar at construction, when an activity is already attached.
        activity?.supportActionBar?.show()
    }

    abstract fun init(savedInstanceState: Bundle?)
    abstract fun update()

    open fun onSaveInstanceState(outState: Bundle) {}

    open fun cancelTasks() {}

    protected fun getString(id: Int): String = theString(id)
    protected fun getString(id: Int, vararg list: Any): String = theString(id, *list)
}
