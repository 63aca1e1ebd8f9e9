/*
 * Timber debug tree that writes every log call as one timestamped line to a file in the app's
 * external cache directory. The log method formats the message and launches an emit onto a shared
 * flow. A collector started in init appends each emitted string to the file. Before that collector
 * starts, init prunes old log files. Each instance fixes its file name once, from its creation
 * time.
 */
package lv.dradanex.core.common.logger

import android.content.Context
import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class TimberLoggingToFileTree(private val context: Context) : CustomDebugTree() {
    /**
     * Unconfined runs launched code on the caller's thread until its first suspension. The
     * dispatcher switches happen inside the suspend functions.
     */
    private val loggerScope = CoroutineScope(Dispatchers.Unconfined)

    private val logfileName =
        LOG_FILE_PREFIX +
            SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS_Z").format(Calendar.getInstance().time) +
            ".log"

    /**
     * When the 10-slot buffer is full, an emit suspends instead of dropping the line. Because each
     * emit runs in its own launched coroutine, log itself never waits.
     */
    private val postLogString =
        MutableSharedFlow<String>(extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.SUSPEND)

    init {
        loggerScope.launch {
            deleteOldestLogFiles()
            // Collection begins only after pruning has finished.
            logStringFlow
                .onEach(::appendLogToFile)
                .launchIn(loggerScope)
        }
    }

    private val logTime
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(Calendar.getInstance().time)

    private val logStringFlow: SharedFlow<String>
        get() = postLogString.asSharedFlow()

    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?,
    ) {
        // For example, a WARN priority with a null tag gives "[WARNING] --- [---]".
        val leftPart = "[${getPrioritySting(priority)}] --- [${tag ?: "---"}]"
        emitLogString(
            leftPart,
            formattingJson(message),
        )
    }

    // Keeps only the newest NUMBER_LOG_FILES log files in the external cache directory.
    private suspend fun deleteOldestLogFiles() =
        withContext(Dispatchers.IO) {
            try {
                // Files with a lastModified of 0 are skipped. The rest are sorted oldest first,
                // and dropLast spares the newest ten, so 13 files lose their 3 oldest. A null
                // directory or listing returns without deleting anything.
                for (file in context.externalCacheDir
                    ?.listFiles()
                    ?.filter { it.name.startsWith(LOG_FILE_PREFIX) }
                    ?.filter { it.lastModified() != 0L }
                    ?.sortedBy { it.lastModified() }
                    ?.dropLast(NUMBER_LOG_FILES) ?: return@withContext
                ) {
                    file.delete()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    private fun emitLogString(
        left: String,
        right: String,
    ) = loggerScope.launch {
        postLogString.emit(
            "$logTime : ${context.packageName} :  $left: $right",
        )
    }

    suspend fun appendLogToFile(text: String) =
        withContext(Dispatchers.Default) {
            try {
                // The writer is opened in append mode and closed after each line. createNewFile
                // leaves an existing file untouched.
                val logFile = File(context.externalCacheDir, logfileName)
                logFile.createNewFile()
                val buf = BufferedWriter(FileWriter(logFile, true), 8192)
                buf.use { it.write("$text\n") }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    /**
     * VERBOSE is reported as DEBUG, and any unlisted priority as CRITICAL.
     */
    private fun getPrioritySting(priority: Int): String {
        return when (priority) {
            DEBUG -> "DEBUG"
            VERBOSE -> "DEBUG"
            INFO -> "INFO"
            WARN -> "WARNING"
            ERROR -> "ERROR"
            else -> "CRITICAL"
        }
    }

    /**
     * Tries a JSON object first, then an array, and pretty-prints it on a new line with 4-space
     * indents. Text that parses as neither is returned unchanged.
     */
    private fun formattingJson(message: String) =
        runCatching { "\n${JSONObject(message).toString(INDENT_SPACES)}" }.getOrElse {
            runCatching { "\n${JSONArray(message).toString(INDENT_SPACES)}" }.getOrElse { message }
        }

    companion object {
        private const val INDENT_SPACES = 4
        const val LOG_FILE_PREFIX = "logFile_"
        private const val NUMBER_LOG_FILES = 10
    }
}
