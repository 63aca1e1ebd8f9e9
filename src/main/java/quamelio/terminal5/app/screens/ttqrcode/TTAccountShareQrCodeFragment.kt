/*
 * Shows the account-sharing string from the view model as a QR code image, and lets the user copy
 * that same string. The view model is built from the brand code resource and from credentials read
 * from the fragment arguments. onCreateView starts a background coroutine that encodes the string
 * with ZXing and paints it into a bitmap pixel by pixel. The result is posted back to the view; on
 * failure the error is logged and the screen is left through back navigation.
 */
package quamelio.terminal5.app.screens.ttqrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import fxopen.mobile.trader.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.copyToClipboard
import lv.dradanex.core.android.ui.invisible
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.visible

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import dradanex.quamelio.terminal.databinding.FTtAccountShareQrCodeBinding

import quamelio.terminal5.app.navgraph.TTAccountShareQrCodeRoute

import timber.log.Timber

class TTAccountShareQrCodeFragment : BaseMvvmFragment<TTAccountShareQrCodeViewModel>() {

    companion object {
        /**
         * Both the encoder and the bitmap use this size, so the pixel loop covers exactly the
         * encoded square.
         */
        private const val QR_WIDTH = 640
        private const val QR_HEIGHT = 640
    }

    override val viewModel: TTAccountShareQrCodeViewModel by viewModel {
        val brandCode = requireContext().getString(R.string.application_brand_code)
        // The route reads the credentials from the arguments bundle; when there is no bundle, the
        // view model receives null for them.
        parametersOf(brandCode, arguments?.let { with(TTAccountShareQrCodeRoute) { it.getArgumentCreds() } })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FTtAccountShareQrCodeBinding.inflate(inflater, container, false)

        // Encoding runs asynchronously, so the view is returned before the image is ready.
        setQrCode(binding, viewModel.qrString)

        binding.btnQrCopy.setSafeOnClickListener {
            copyToClipboard(viewModel.qrString, R.string.ui_create_account_info_copied)
        }

        return binding.root
    }

    private fun setQrCode(binding: FTtAccountShareQrCodeBinding, text: String): Job = lifecycleScope
        .launch(Dispatchers.Default) {
            // The coroutine runs on Dispatchers.Default, so each view change is posted to the
            // view's thread instead of being applied directly.
            binding.progressBar.post { binding.progressBar.visible() }

            try {
                val bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565)
                val hints = hashMapOf<EncodeHintType, Any>(
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                    EncodeHintType.MARGIN to 0,
                )
                val bitMatrix = MultiFormatWriter()
                    .encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints)

                // Dark modules become black; light ones take the system_bg_only_light colour.
                for (x in 0 until QR_WIDTH) {
                    for (y in 0 until QR_HEIGHT) {
                        bitmap.setPixel(
                            x, y,
                            if (bitMatrix[x, y]) Color.BLACK
                            else ContextCompat.getColor(requireContext(), R.color.system_bg_only_light)
                        )
                    }
                }

                setQrBitmap(binding, bitmap)
            } catch (ex: Throwable) {
                Timber.e(ex)
                // Any encoding or drawing error closes the screen instead of showing a partial
                // code.
                binding.root.post { requireActivity().onBackPressedDispatcher.onBackPressed() }
            }

            // This is reached after either branch, so the spinner is hidden on success and on
            // failure.
            binding.progressBar.post { binding.progressBar.invisible() }
        }

    private fun setQrBitmap(binding: FTtAccountShareQrCodeBinding, bitmap: Bitmap) =
        binding.root.post {
            binding.ivQrCode.setImageBitmap(bitmap)
            binding.nsvRootContainer.visible()
        }
}
