package lv.dradanex.core.android.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Window
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

private const val SCREENSHOT_QUALITY = 100
private const val SCREENSHOT_DATETIME_NAME_PATTERN = "yyyy-MM-dd_HHmmss"

/**
 * Sets up an on-back-pressed callback for the AppCompatActivity.
 * This callback allows handling custom actions when the user presses the back button.
 *
 * Usage example:
 *
 * ```kotlin
 * override fun onCreate(savedInstanceState: Bundle?) {
 *     super.onCreate(savedInstanceState)
 *     setupOnBackPressedCallback {
 *         // Handle the back press event
 *         performCustomAction()
 *     }
 * }
 * ```
 *
 * @param enabled A boolean flag indicating whether the callback should be initially enabled or disabled. Default is true (enabled).
 * @param block A lambda function that will be executed when the back button is pressed.
 * @return The [OnBackPressedCallback] instance representing the callback.
 */
fun AppCompatActivity.setupOnBackPressedCallback(enabled: Boolean = true, block: OnBackPressedCallback.() -> Unit): OnBackPressedCallback =
    onBackPressedDispatcher.addCallback(this, enabled, block)

/**
 * Takes a screenshot of the specified window and saves it to the device's external storage.
 *
 * @param window The window from which to take the screenshot. Defaults to the activity's window if not specified.
 * @param subfolder The subfolder within the external storage's Pictures directory where the screenshot will be saved.
 *                  The subfolder name should not include any leading or trailing slashes.
 * @throws Exception If any error occurs during the screenshot capture or saving process.
 */
fun Activity.takeScreenshot(window: Window? = null, subfolder: String = "") {
    val win = window ?: this.window
    val filename = SimpleDateFormat(SCREENSHOT_DATETIME_NAME_PATTERN).format(Calendar.getInstance().time)

    // Create a bitmap of the window's content
    val rootView = win.decorView.rootView
    // The view must already be laid out: a width or height of 0 makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
    rootView.layout(rootView.left, rootView.top, rootView.right, rootView.bottom)
    val canvas = Canvas(bitmap)
    rootView.draw(canvas)

    // The bitmap is recycled whether saving succeeds or throws; save errors still reach the
    // caller.
    try {
        // RELATIVE_PATH and IS_PENDING exist only from API 29; older versions write straight into
        // the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapApi29Impl(filename, subfolder, bitmap)
        } else {
            @Suppress("DEPRECATION")
            saveBitmapImpl(filename, subfolder, bitmap)
        }
    } finally {
        if (!bitmap.isRecycled) bitmap.recycle()
    }
}

@Suppress("DEPRECATION")
private fun Activity.saveBitmapImpl(fileName: String, subfolder: String, bitmap: Bitmap) {
    // An empty subfolder leaves a trailing slash, so the file goes directly into Pictures.
    val folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/" + subfolder
    val folder = File(folderPath)
    // mkdir creates one level only, so a nested subfolder needs its parents to exist or opening
    // the stream throws.
    if (!folder.exists()) folder.mkdir()
    val fileObj = File(folderPath, "$fileName.jpg")
    FileOutputStream(fileObj).use { outputStream ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, SCREENSHOT_QUALITY, outputStream)
        outputStream.flush()
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
private fun Activity.saveBitmapApi29Impl(fileName: String, subfolder: String, bitmap: Bitmap) {
    val collectionUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    val contentValues = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$subfolder")
        // Keeps the item hidden from other apps while the JPEG is being written.
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }

    val contentResolver: ContentResolver = applicationContext.contentResolver
    var fileUri: Uri? = null
    var outputStream: OutputStream? = null
    var saved = false

    try {
        fileUri = contentResolver.insert(collectionUri, contentValues)
            ?: throw IOException("Failed to create new MediaStore record.")
        outputStream = contentResolver.openOutputStream(fileUri)
            ?: throw IOException("Failed to get output stream.")
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, SCREENSHOT_QUALITY, outputStream)) {
            throw IOException("Failed to save bitmap.")
        }
        saved = true
    } finally {
        outputStream?.close()
        // Runs whenever a record was inserted: a failed write deletes it, a finished one is made
        // visible.
        fileUri?.let {
            if (!saved) {
                contentResolver.delete(it, null, null)
                return@let
            }
            // Cleared so the update changes IS_PENDING alone and does not resend the name, type
            // and path.
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(it, contentValues, null, null)
        }
    }
}
