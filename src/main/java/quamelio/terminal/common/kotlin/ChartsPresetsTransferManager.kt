/*
 * Writes chart preset JSON to a timestamped file in a documents folder, and reads such files back
 * from a content Uri to merge their presets into the connection's chart preference manager. By
 * default, export uses the shared external Documents folder below Android Q and the app-specific
 * external folder from Q on. Import reads the whole text and parses it as a flat map from name to
 * string. It then renames names that clash and hands the result to importJsonPresets. Malformed
 * JSON shows an error toast instead of throwing.
 */
package quamelio.terminal.common.kotlin

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment

import fxopen.mobile.trader.R

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

object ChartsPresetsTransferManager {

    /**
     * Both branches end in "<app name>/preset", so public and private exports differ only in their
     * root directory.
     */
    private fun getFolder(context: Context, isPublicFile: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q): File {
        return File(if (isPublicFile) {
            "${Environment.getExternalStorageDirectory()}/${Environment.DIRECTORY_DOCUMENTS}/${theString(R.string.app_name)}/${"preset"}"
        } else {
            "${context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath}/${theString(R.string.app_name)}/${"preset"}"
        })
    }

    /**
     * Returns null only when the folder is missing and cannot be created; errors from FileWriter
     * propagate to the caller.
     */
    fun generateExportFile(context: Context, jsonParams: String, isPublicFile: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q, nameElements: List<String> = listOf()): File? {
        val directory = getFolder(context, isPublicFile)

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return null
            }
        }

        // Exactly one name element gives ChartLayout_<name>_<yyyyMMddHHmm>.tttchart; zero or
        // several give MultiChartLayouts_<yyyyMMddHHmm>.tttchart, so two such exports within the
        // same minute reuse one path and FileWriter overwrites it.
        val name = if (nameElements.size == 1) {
            "${directory.path}/ChartLayout_${nameElements.first()}_${SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Date())}.${EXTENSION}"
        } else {
            "${directory.path}/MultiChartLayouts_${SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Date())}.${EXTENSION}"
        }

        val file = File("${name}")
        val fw = FileWriter(file)
        fw.append(jsonParams); fw.flush(); fw.close()
        return file
    }

    @Throws(FileNotFoundException::class)
    fun importProfile(preset: Uri, co: ConnectionObject, context: Context) {
        // FileNotFoundException from opening the Uri reaches the caller, while JSON errors are
        // handled inside importProfileJson.
        importProfileJson(readFile(preset, context), co, context)
    }

    private fun importProfileJson(readFile: String, co: ConnectionObject, context: Context) {
        try {
            @Suppress("UNCHECKED_CAST")
            val jsonColl = FxAppHelper.jsonToMap(JSONObject(readFile)) as Map<String, String>

            val presets = co.cda.mainChartsPreferenceManager.listNamesPresets

            // Presets whose names already exist get a " (n)" suffix with the first free number
            val imported = LinkedHashMap<String, String>()
            for ((key, value) in jsonColl) {
                if (presets.contains(key)) {
                    var i = 1
                    var newName: String
                    // The candidate is also checked against names in the file and names already
                    // chosen, so a rename never collides within this import either; with "A" and
                    // "A (1)" stored, an incoming "A" becomes "A (2)".
                    do {
                        newName = "$key ($i)"
                        i++
                    } while (presets.contains(newName) || jsonColl.containsKey(newName) || imported.containsKey(newName))
                    imported[newName] = value
                    continue
                }
                imported[key] = value
            }

            co.cda.mainChartsPreferenceManager.importJsonPresets(context, imported)

        } catch (e: JSONException) {
            showToast(R.string.ui_import_preset_error)
        }
    }

    @Throws(FileNotFoundException::class)
    private fun readFile(uri: Uri, context: Context): String {
        // readLine strips line breaks, so the lines are concatenated without separators.
        BufferedReader(
            InputStreamReader(context.contentResolver.openInputStream(uri))
        ).use { reader ->

            val stringBuilder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }

            return stringBuilder.toString()
        }
    }

    /**
     * Appended after a dot to every exported file name.
     */
    const val EXTENSION = "tttchart"
}
