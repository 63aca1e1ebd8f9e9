/*
 * Adapts Koin's logger to Timber. Each Koin level maps to the matching Timber call and is gated by
 * its own flag. NONE logs nothing.
 */
package lv.dradanex.core.common.logger

import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import timber.log.Timber

class TimberKoinLogger(
    private val showDebug: Boolean = true,
    private val showInfo: Boolean = true,
    private val showErr: Boolean = true,
    private val showWarning: Boolean = true,
    tag: String? = null
) : Logger() {

    /**
     * With a tag, calls go through Timber.tag(tag); without one, they go straight to Timber.
     */
    private val tree = tag?.let { Timber.tag(tag) } ?: Timber

    private fun showDebug(msg: String) {
        if (showDebug) tree.d(msg)
    }

    private fun showErr(msg: String) {
        if (showErr) tree.e(msg)
    }

    private fun showInfo(msg: String) {
        if (showInfo) tree.i(msg)
    }

    private fun showWarning(msg: String) {
        if (showWarning) tree.w(msg)
    }

    override fun display(level: Level, msg: String) {
        when (level) {
            Level.INFO -> showInfo(msg)
            Level.WARNING -> showWarning(msg)
            Level.DEBUG -> showDebug(msg)
            Level.ERROR -> showErr(msg)
            Level.NONE -> {}
        }
    }
}
