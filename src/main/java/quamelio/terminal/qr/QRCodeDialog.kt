/*
 * Shows a dialog with a QR code that carries login credentials as a link, plus a button to copy
 * that link. newInstance builds a JSON object with a type tag and a creds object holding tts,
 * login and password, Base64-encodes it and prepends the app's link prefix to form qrString.
 * onViewCreated renders qrString into a 640 by 640 bitmap, and saveAllValues and loadValues keep
 * it across recreation. qrString must be set, by newInstance or loadValues, before the view is
 * created.
 */
package quamelio.terminal.qr

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import fxopen.mobile.trader.R
import org.json.JSONException
import org.json.JSONObject
import dradanex.quamelio.terminal.databinding.QrGeneratorBinding
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal5.helper.copyToClipboard
import quamelio.terminal5.helper.theAppBrandCode
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener

class QRCodeDialog : RotatableDialogFragment() {

    var resultTextView: TextView? = null
    lateinit var qrString:String
    var _vb: QrGeneratorBinding? = null
    private var imageResult: ImageView? = null

    companion object {

        @JvmField
        var TAG = "QRCodeDialog"

        /**
         * Built from the brand code, so each brand gets its own link prefix.
         */
        private val link = "com." + theAppBrandCode + ".quamelio://"

        @JvmStatic
        fun newInstance(tts:String?, login:String?, password:String?):QRCodeDialog {
            val dialog = QRCodeDialog()

            val mainObj = JSONObject().apply {
                put("type", "tts.creds.sfx")
            }
            val creds = JSONObject()
            try {
                // Null arguments become empty strings, so every key is present.
                creds.put("tts", tts ?: "")
                creds.put("login", login ?: "")
                creds.put("password", password ?: "")
                mainObj.put("creds", creds)
            }
            catch (ex: JSONException) {
                ex.printStackTraceDebug()
            }

            val mainStr = mainObj.toString()
            val bytesArray = mainStr.toByteArray()
            // NO_WRAP keeps the token free of line breaks so the link stays one line.
            val base64Token = Base64.encodeToString(bytesArray, Base64.NO_WRAP)

            dialog.qrString = link + base64Token

            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in _vb for the copy button, while other views are looked up by id.
        return QrGeneratorBinding.inflate(inflater, container, false).let {
            _vb = it
            _vb?.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultTextView = view.findViewById(R.id.qr_text)

        imageResult = view.findViewById(R.id.generatedQr)

        _vb?.btnCopyToClipboard?.setOnSafeClickListener {
            // Copies the link text itself, not the image.
            qrString.copyToClipboard(R.string.ui_create_account_info_copied, "QR")
        }

        generateQRCode(qrString)
    }

    override fun saveAllValues(outState: Bundle) {
        outState.putString("qr", qrString)
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Uses "empty" when the bundle lacks the key; with a null bundle qrString is left as
            // it was.
            qrString = it.getString("qr", "empty")
        }
    }

    private fun generateQRCode(text: String) {
        // The same size is requested from the encoder and used for the bitmap, so matrix and
        // bitmap coordinates line up one to one.
        val width = 640
        val height = 640

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val codeWriter = MultiFormatWriter()
        try {
            val byteMatrix = codeWriter.encode(text, BarcodeFormat.QR_CODE, width, height)
            for (i in 0 until width) {
                for (j in 0 until height) {
                    // Set bits become black and clear bits white, one setPixel call per pixel,
                    // 409,600 in all.
                    bitmap.setPixel(i, j, if (byteMatrix.get(i, j)) Color.BLACK else Color.WHITE)
                }
            }
            imageResult?.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTraceDebug()
        }
    }
}
