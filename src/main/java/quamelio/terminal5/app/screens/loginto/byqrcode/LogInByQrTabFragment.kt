/*
 * Sends three sources of a code into one view model call, tryLogInTo, with a flag that is true
 * only for camera frames. Those sources are frames analysed on one background thread, a gallery
 * image decoded on the IO dispatcher, and text typed into a dialog. The camera exists only while
 * permission is granted: updateCameraState runs on each resume and after a granted request, starts
 * the controller once, and onDestroyView releases the analyzer and executor. Dialogs are shown on
 * the parent fragment and heard from there. Two view model flows drive the invalid-code snackbar
 * and button. ZXing decodes both image sources through decodeQrCode.
 */
package quamelio.terminal5.app.screens.loginto.byqrcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import fxopen.mobile.trader.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FLoginbyQrTabBinding
import quamelio.terminal5.app.navgraph.ICantFindQrFragmentRoute
import quamelio.terminal5.app.navgraph.LogInToRoute
import quamelio.terminal5.app.screens.loginto.LogInToViewModel
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

/**
 * The QR tab of "Log in to": reads the credentials QR code with the camera or from a picture of the
 * gallery, or takes its text typed in, and hands it to the view model. Dialog results are delivered
 * to the parent fragment, so the listeners are registered there.
 */
class LogInByQrTabFragment : BaseMvvmFragment<LogInByQrTabViewModel>() {

    // The tab's view model receives the activity-scoped parent view model as a parameter
    override val viewModel by viewModel<LogInByQrTabViewModel> {
        // initParams gets the e-wallet flag from this fragment's arguments before the shared
        // parent is handed to the tab's view model.
        val parentViewModel = getActivityViewModel<LogInToViewModel>()
        parentViewModel.initParams(with(LogInToRoute) { arguments.getArgumentIsLogInToEWallet() })
        parametersOf(parentViewModel)
    }

    /**
     * Set in onCreateView; updateCameraState and the flow collectors touch it, so they must run
     * only once a view exists.
     */
    lateinit var binding: FLoginbyQrTabBinding

    private lateinit var requestCameraPermission: ActivityResultLauncher<String>
    private lateinit var pickPicture: ActivityResultLauncher<String>
    /**
     * Controller and executor are non-null from startCamera until onDestroyView; the null check in
     * updateCameraState relies on this to avoid a second camera.
     */
    private var cameraController: LifecycleCameraController? = null
    private var analysisExecutor: ExecutorService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the fragment is started
        requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) updateCameraState()
        }
        // GetContent gives null when the user backs out; the gallery flag is cleared either way.
        pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            viewModel.isScanningFromGallery = false
            uri?.let { scanPicture(it) }
        }
        // Subscribed once per fragment instance, not per view, so recreating the view adds no
        // duplicate collectors or listeners.
        subscribeOnInvalidCode()
        subscribeOnInvalidCodeFromCamera()
        // Calls requireParentFragment, so this fragment must already sit inside a parent fragment
        // at onCreate.
        subscribeOnDialogResults()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FLoginbyQrTabBinding.inflate(inflater, container, false)
        binding.apply {
            // The dialog is shown on the parent fragment because its result listener is registered
            // there.
            btnEnterCode.setSafeOnClickListener {
                if (viewModel.isLogInToEWallet()) LogInToRoute.showInputExternalCredsEWalletDialog(requireParentFragment())
                else LogInToRoute.showInputExternalCredsTTDialog(requireParentFragment())
            }
            btnGetCameraPermission.setSafeOnClickListener { askCameraPermission() }
            btnHelpToFindQr.setSafeOnClickListener {
                LogInToRoute.routeToICantFindQrFragment(
                    this@LogInByQrTabFragment,
                    ICantFindQrFragmentRoute.Parameters(isLogInToEWallet = viewModel.isLogInToEWallet())
                )
            }
            // Set before the picker opens and cleared in the pickPicture callback.
            btnScanFromGallery.setSafeOnClickListener {
                viewModel.isScanningFromGallery = true
                pickPicture.launch("image/*")
            }
            // Starts hidden; only invalidExternalCredsFromCamera shows it.
            btnInvalidQrCode.setVisibility(false)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The permission may have been granted in the system settings meanwhile
        updateCameraState()
    }

    override fun onDestroyView() {
        // The analyzer is cleared first so no later frame reaches analyzeFrame; shutdown lets a
        // running analysis finish but accepts no new one.
        cameraController?.clearImageAnalysisAnalyzer()
        cameraController = null
        analysisExecutor?.shutdown()
        analysisExecutor = null
        super.onDestroyView()
    }

    private fun isCameraPermissionGranted() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * With the permission, the camera preview runs and its frames are read; without it, the tab
     * offers to ask for it.
     */
    private fun updateCameraState() {
        // Granted: hint and button gone, container and preview shown; refused: the reverse.
        val isGranted = isCameraPermissionGranted()
        binding.llGetCameraPermission.setVisibility(!isGranted)
        binding.btnGetCameraPermission.setVisibility(!isGranted)
        binding.clCameraContainer.setVisibility(isGranted)
        binding.cameraPreview.setVisibility(isGranted)
        // A new view after onDestroyView finds the controller null and gets its own camera.
        if (isGranted && cameraController == null) startCamera()
    }

    private fun startCamera() {
        // One thread, so frames are analysed one at a time off the main thread.
        val executor = Executors.newSingleThreadExecutor().also { analysisExecutor = it }
        cameraController = LifecycleCameraController(requireContext()).apply {
            // Frames arriving during a slow decode are dropped rather than queued, keeping the
            // analysed frame current.
            imageAnalysisBackpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
            setImageAnalysisAnalyzer(executor) { image -> analyzeFrame(image) }
            // Bound to the view's lifecycle, so the camera stops with the view, not with the
            // fragment.
            bindToLifecycle(viewLifecycleOwner)
        }
        binding.cameraPreview.controller = cameraController
    }

    /**
     * Every frame is reported while scanning is enabled, the frames without a code too: they let
     * the view model hide the invalid-code notice again.
     */
    private fun analyzeFrame(image: ImageProxy) {
        // use closes the frame on every path, the early return included; CameraX delivers no
        // further frames until it is closed.
        image.use {
            if (!viewModel.isQrScanningEnabled()) return
            // Plane 0 of the YUV frame is luminance. rowStride serves as the data width so row
            // padding is skipped: with stride 704 and width 640, each row reads 640 of its 704
            // bytes.
            val plane = it.planes[0]
            // get advances the buffer's position while copying its remaining bytes.
            val bytes = ByteArray(plane.buffer.remaining()).also { data -> plane.buffer.get(data) }
            val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false)
            // A frame with no code passes an empty string.
            viewModel.tryLogInTo(decodeQrCode(source), true)
        }
    }

    private fun scanPicture(uri: Uri) = lifecycleScope.launch {
        val code = withContext(Dispatchers.IO) {
            // A missing stream and an undecodable image both reach the elvis, ending with an empty
            // code.
            val bitmap: Bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: return@withContext ""
            // One int per pixel: a 1080 by 1920 picture needs 2,073,600 entries, about 8 MB.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            decodeQrCode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
        }
        // Resumes on the main thread; gallery codes carry false, and an image without a code
        // passes an empty string.
        viewModel.tryLogInTo(code, false)
    }

    /**
     * First time, the dialog tells why the camera is needed; once the user has refused for good,
     * only the system settings can grant it.
     */
    private fun askCameraPermission() {
        // First tap: nothing requested yet, so the request dialog shows. After a single refusal
        // the rationale flag is true, so it shows again. After a permanent refusal the flag is
        // false and the settings dialog is shown instead.
        if (viewModel.isCameraPermissionRequested && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
            LogInToRoute.showEnableCameraInSettingsDialog(requireParentFragment())
        else
            LogInToRoute.showRequestToCameraDialog(requireParentFragment())
    }

    private fun subscribeOnDialogResults() {
        // A typed code goes through the same call as a gallery one, with false.
        LogInToRoute.listenerInputExternalCredsEWalletDialogResult(requireParentFragment()) { code ->
            viewModel.tryLogInTo(code, false)
        }
        // The flag is set before the system prompt, so askCameraPermission can tell a permanent
        // refusal from a first request.
        LogInToRoute.listenerRequestToCameraDialog(requireParentFragment(), onDeny = {}, onAccept = {
            viewModel.isCameraPermissionRequested = true
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        })
        LogInToRoute.listenerEnableCameraInSettingsDialog(requireParentFragment(), onDeny = {}, onAccept = {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
            })
        })
    }

    /**
     * The collector is started with RESUMED as its lifecycle state; collectLatest cancels an
     * unfinished block when a new value arrives.
     */
    private fun subscribeOnInvalidCode() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.invalidExternalCreds.collectLatest {
            // The emitted value is ignored; each emission shows a new red snackbar.
            UIKitSnackBar.make(
                binding.root,
                style = UIKitSnackBar.Style.RED,
                messageString = getString(R.string.msg_qr_code_unsupported_format),
            ).show()
        }
    }

    private fun subscribeOnInvalidCodeFromCamera() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // The boolean shows or hides the invalid-code button.
        viewModel.invalidExternalCredsFromCamera.collectLatest { isInvalid ->
            binding.btnInvalidQrCode.setVisibility(isInvalid)
        }
    }

    companion object {
        /**
         * The text of the QR code, or an empty string when the picture holds none.
         */
        internal fun decodeQrCode(source: LuminanceSource): String = try {
            // Thresholding is local to each region; every ReaderException (code not found, bad
            // checksum, bad format) gives an empty string, and other exceptions propagate.
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            ""
        }
    }
}
