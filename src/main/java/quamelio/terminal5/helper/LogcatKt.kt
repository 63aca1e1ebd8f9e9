package quamelio.terminal5.helper

import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
 * `debugInfo(msg)`, `debugWarn(msg)` and `debugErr(msg)` print the message together with
 * the calling method and the point where it is called.
 */
@Deprecated("It is possible to set stack trace limit in App class wia initLogger()")
const val SHOW_FULL_STACKTRACE = true
@Deprecated("It is possible to set stack trace limit in App class wia initLogger()")
const val STACK_TRACE_LIMIT = 3

@Deprecated("Use Timber", ReplaceWith("timber.log.Timber.i(msg)"))
fun debugInfo(msg: String? = null, loggerSwitch: Boolean = true) {
    // Release builds, or a false loggerSwitch, log nothing. A null msg is replaced by a
    // placeholder face.
    if (isDebugBuild && loggerSwitch) {
        // The trace is taken here, so the frame indexes in getDebugMessage count from this
        // function.
        val objLogTag = Thread.currentThread().stackTrace.clone()
        getDebugMessage(msg ?: "^_^", objLogTag) { tag, msg ->
            Timber.tag(tag)
            Timber.i(msg)
        }
    }
}

@Deprecated("Use Timber", ReplaceWith("timber.log.Timber.w(msg)"))
fun debugWarn(msg: String? = null, loggerSwitch: Boolean = true) {
    if (isDebugBuild && loggerSwitch) {
        val objLogTag = Thread.currentThread().stackTrace.clone()
        getDebugMessage(msg ?: "-_-", objLogTag) { tag, msg ->
            Timber.tag(tag)
            Timber.w(msg)
        }
    }
}

@Deprecated("Use Timber", ReplaceWith("timber.log.Timber.e(msg)"))
fun debugErr(msg: String? = null, loggerSwitch: Boolean = true) {
    if (isDebugBuild && loggerSwitch) {
        val objLogTag = Thread.currentThread().stackTrace.clone()
        getDebugMessage(msg ?: "o_0", objLogTag) { tag, msg ->
            Timber.tag(tag)
            Timber.e(msg)
        }
    }
}

/**
 * Deprecated: use Timber to log exceptions.
 */
@Deprecated("Use Timber", ReplaceWith("timber.log.Timber.e(this)"))
fun Exception.printStackTraceDebug() {
    // Exceptions are dropped silently in release builds.
    if (isDebugBuild)
        Timber.e(this)
}

@Deprecated("Use Timber", ReplaceWith("timber.log.Timber.e(this)"))
fun Throwable.printStackTraceDebug() {
    if (isDebugBuild)
        Timber.e(this)
}

private fun getDebugMessage(msg: String, stackTrace: Array<StackTraceElement>, block: (String, String) -> Unit) {

    val layerWithUsefulContent: Int = 5 // deepest stack frame looked at
    // The index is capped at 5 and at the last frame. For example, 12 frames give 5 and 4 frames
    // give 3. At least two frames are needed for trimStack - 1.
    val trimStack = (stackTrace.size - 1).coerceAtMost(layerWithUsefulContent)

    val caller = stackTrace[trimStack - 1] // Caller = frame before the target.
    // The caller's file name becomes the log tag, or "" when the frame has none.
    val fromWhere = caller.fileName.orEmpty()
    val method = caller.methodName.orEmpty()

    val target = stackTrace[trimStack] // Target = frame at the trimmed index.
    val targetFrom = target.fileName.orEmpty()
    val targetMethod = target.methodName.orEmpty()

    // For example, this gives "Foo.kt:bar()->.baz()-> msg".
    val message = "$targetFrom:$targetMethod()->.$method()-> $msg"

    block(fromWhere, message)
}

/**
 * This only logs. The coroutine context is included to identify the failing scope.
 */
val handleCoroutineExceptionPrint get() = CoroutineExceptionHandler { context, exception ->
    Timber.e(exception, "CoroutineExceptionHandler: $context")
}
