/*
 * Replaces Timber's default debug tag with "Class::method:line" taken from the real call site, and
 * can trim the stack trace of any throwable before it is logged. Each throwable-taking log
 * overload passes its throwable through catStackTrace and then hands it to DebugTree unchanged
 * otherwise. The trim limit is fixed at construction and shared by every overload.
 */
package lv.dradanex.core.common.logger

import android.os.Build
import timber.log.Timber
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A stackTraceLimit of zero or below leaves stack traces whole, as does the default
 * UNLIMITED_STACK_TRACE.
 */
open class CustomDebugTree(
    private val stackTraceLimit: Int = UNLIMITED_STACK_TRACE
) : Timber.DebugTree() {

    /**
     * Frames from these classes are skipped when looking for the caller, so the tag names app code
     * rather than the logging machinery itself.
     */
    private val fqcnIgnore = listOf(
        Timber::class.java.name,
        Timber.Forest::class.java.name,
        Timber.Tree::class.java.name,
        Timber.DebugTree::class.java.name,
        CustomDebugTree::class.java.name
    )


    override fun createStackElementTag(element: StackTraceElement): String? =
        Throwable().stackTrace.first { it.className !in fqcnIgnore }.let {
            var tag: String = it.className.substringAfterLast('.')
            val m: Matcher = ANONYMOUS_CLASS.matcher(tag)
            if (m.find()) {
                tag = m.replaceAll("")
            }

            "${tag}::${it.methodName}:${it.lineNumber}".let { temp ->
                if (temp.length <= MAX_TAG_LENGTH || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    temp
                } else {
                    temp.substring(0, MAX_TAG_LENGTH)
                }
            }
        }

    override fun v(t: Throwable?, message: String?, vararg args: Any?) {
        super.v(t?.catStackTrace(), message, *args)
    }

    override fun v(t: Throwable?) {
        super.v(t?.catStackTrace())
    }

    override fun d(t: Throwable?, message: String?, vararg args: Any?) {
        super.d(t?.catStackTrace(), message, *args)
    }

    override fun d(t: Throwable?) {
        super.d(t?.catStackTrace())
    }

    override fun i(t: Throwable?, message: String?, vararg args: Any?) {
        super.i(t?.catStackTrace(), message, *args)
    }

    override fun i(t: Throwable?) {
        super.i(t?.catStackTrace())
    }

    override fun w(t: Throwable?, message: String?, vararg args: Any?) {
        super.w(t?.catStackTrace(), message, *args)
    }

    override fun w(t: Throwable?) {
        super.w(t?.catStackTrace())
    }

    override fun e(t: Throwable?, message: String?, vararg args: Any?) {
        super.e(t?.catStackTrace(), message, *args)
    }

    override fun e(t: Throwable?) {
        super.e(t?.catStackTrace())
    }

    override fun wtf(t: Throwable?, message: String?, vararg args: Any?) {
        super.wtf(t?.catStackTrace(), message, *args)
    }

    override fun wtf(t: Throwable?) {
        super.wtf(t?.catStackTrace())
    }

    override fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
        super.log(priority, t?.catStackTrace(), message, *args)
    }

    override fun log(priority: Int, t: Throwable?) {
        super.log(priority, t?.catStackTrace())
    }

    // Trims the throwable's stack trace to at most stackTraceLimit frames when a positive limit is set.
    private fun Throwable.catStackTrace(): Throwable {
        runCatching {
            if (stackTraceLimit > 0) {
                stackTrace = stackTrace.take(stackTraceLimit).toTypedArray()
            }
        }
        return this
    }

    companion object {
        private const val MAX_TAG_LENGTH = 23

        private val ANONYMOUS_CLASS: Pattern = Pattern.compile("(\\$\\d+)+$")

        const val UNLIMITED_STACK_TRACE = -1
    }
}
