/*
 * Sets up the process when the app starts: the instance stores itself in the shared theApp value,
 * turns on logging, then starts one Koin container with the application, cabinet and CDN modules.
 * Those modules receive the device id (both as given and Base64-encoded), strings read from
 * resources and factories for the MFA dialogs. The class also supplies Coil's image loader, with
 * SVG support, crossfade and size-limited memory and disk caches.
 */
package quamelio.terminal5.app

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import fxopen.mobile.trader.R
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import lv.dradanex.core.cabinet.getCabinetModule
import lv.dradanex.core.cabinet.mfaUiManager.ExternalMfaUiControllers
import lv.dradanex.core.common.cdn.getCDNModule
import lv.dradanex.core.common.logger.TimberKoinLogger
import lv.dradanex.core.common.logger.initLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import dradanex.quamelio.terminal.BuildConfig
import quamelio.terminal.Application
import quamelio.terminal5.app.dialogs.cabinetmfa.MfaByCodeViewController
import quamelio.terminal5.app.dialogs.cabinetmfa.MfaPickerViewController
import quamelio.terminal5.app.dialogs.cabinetmfa.NoticeNecessaryMfaViewController
import quamelio.terminal5.helper.getApplicationAgentId
import quamelio.terminal5.helper.getCabinetApiUserAgent
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.helper.theApp

/**
 * Because it implements ImageLoaderFactory, Coil asks newImageLoader here for its shared loader
 * the first time it needs one.
 */
class App: Application(), ImageLoaderFactory {

    companion object {
        /**
         * Decimal units: 100_000_000 bytes is 100 MB, slightly under 100 MiB.
         */
        private const val DISK_CACHE_IN_B = 100_000_000L
        /**
         * A fixed 10 MB limit, not a share of the device's memory.
         */
        private const val MEMORY_CACHE_IN_B = 10_000_000
    }

    /**
     * The stored instance is set as soon as the app has its context: a host may create the
     * manifest's receivers before onCreate, and their static state reads the preferences through it.
     */
    override fun attachBaseContext(base: Context) {
        // The base context is attached first, so anything that reaches this instance through
        // theApp finds a working Context.
        super.attachBaseContext(base)
        theApp = this
    }

    @OptIn(ExperimentalEncodingApi::class)
    override fun onCreate() {
        // Assigned again before super.onCreate, so code run from the superclass's onCreate can
        // read it. The same instance is stored in both places.
        theApp = this
        super.onCreate()

        initLogger(isDebugEnabled = BuildConfig.isDebugForcedEnabled, this, false)

        val deviceId = deviceID
        // Encodes the UTF-8 bytes of the id. For example, "abc" becomes "YWJj".
        val deviceIdInBase64 = Base64.encode(deviceID.toByteArray())

        // Koin can be started only once per process. onCreate runs once per process, which keeps
        // to that rule.
        startKoin {

            logger(TimberKoinLogger(tag = "Koin"))

            androidContext(this@App)

            modules(
                getApplicationModule(),
                getCabinetModule(
                    getString(R.string.push_service_url_ewallet),
                    false,
                    resources.getCabinetApiUserAgent(),
                    object : ExternalMfaUiControllers {
                        // These are getters, not stored values, so each read creates a new
                        // controller instead of reusing one dialog.
                        override val pickerMfaDialog
                            get() = MfaPickerViewController()

                        override val noticeNecessaryMfaDialog
                            get() = NoticeNecessaryMfaViewController()

                        override val mfaByCodeDialog
                            get() = MfaByCodeViewController()
                    },
                    deviceId,
                    "",
                    deviceIdInBase64,
                    resources.getApplicationAgentId()
                ),
                getCDNModule(
                    getString(R.string.broker_downloads_url),
                    false,
                    getString(R.string.application_web_code),
                    "fxopen.mobile.trader",
                    "4.12",
                    8522,
                    "servers-release.json",
                    "servers-debug.json",
                    brandCommonZohoAppKey = "H7JswIg1bYUf8ML%2Bu%2BfNJqgAwcBUl6IFQKeIgAhZMIujw3Odgap4%2FBuefZiX7bi1_eu",// весь формат также сохранить. т.е. "%2B" и "%2F". декодировать будем дальше сами
                    brandCommonZohoAccessKey = "LcojZ5g9ZJbXqYhx4MDVWE9010nGNuSM6TZuX0ahvPZmL%2FTTZA3byv32Rx6sgncvd2lY%2B7M6KmCBu%2B5ZHeAG2cYYJRFiJkC2OMWRQAzjCY%2BTEU54eluuRRPCANC9LnQa"
                )
            )
        }
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .crossfade(true)
            .components {
                // Adds SVG decoding, which Coil's default decoders do not provide.
                add(SvgDecoder.Factory())
            }
            .memoryCache {
                MemoryCache.Builder(this)
                    .maxSizeBytes(MEMORY_CACHE_IN_B)
                    .build()
            }
            .diskCache {
                // The folder sits under the app's cache directory, so the system may delete it
                // when storage runs low.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache")) // Папка для кеша
                    .maxSizeBytes(DISK_CACHE_IN_B) // Ограничение (например, 100 МБ)
                    .build()
            }
            .build()
    }
}
