/*
 * Sets up which Timber trees are planted and shares the newest log files through the system
 * chooser. The console tree and the file tree are planted only in debug mode. The crash reporting
 * tree is planted whenever crash reporting is on, even if debug is off.
 */
package lv.dradanex.core.common.logger

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import timber.log.Timber

fun initLogger(
    isDebugEnabled: Boolean,
    context: Context,
    isCrashReportingEnabled: Boolean = false,
    logcatStackTraceLimit: Int = CustomDebugTree.UNLIMITED_STACK_TRACE,
) {
    if (isDebugEnabled) {
        Timber.plant(CustomDebugTree(logcatStackTraceLimit))
        Timber.plant(TimberLoggingToFileTree(context))
    }

    if (isCrashReportingEnabled) {
        Timber.plant(TimberCrashReportingTree())
    }
}

fun Context.shareLastLogFiles() {
    // Keeps the five most recently modified files named "logFile_…" from the external cache. If
    // there is no cache dir or no such file, the list is empty and the chooser still opens.
    val logUris = externalCacheDir?.listFiles()
        ?.filter { it.name.startsWith("logFile_") }
        ?.sortedBy { it.lastModified() }
        ?.takeLast(5)
        ?.map { FileProvider.getUriForFile(this, "$packageName.fileprovider", it) }
        ?: listOf()

    val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
    shareIntent.type = "text/plain"
    val uris = ArrayList<Uri>(logUris)
    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    // Lets the receiving app read the FileProvider URIs.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(shareIntent, "Share Debug Logs"))
}

fun assertNetValue(expression: Boolean, tag: String, message: String) {
}
