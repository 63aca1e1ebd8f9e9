/*
 * Loads currency and country logo bitmaps into ImageViews, caching them in memory per LogoType and
 * on disk under the app cache directory, and downloading missing ones through DownloadLogoAPI.
 * setLogoBitmap tries memory, then disk; on a miss it marks the name as tried, parks the view in
 * the type's waiting map and starts a thread that runs downloadLogo and then posts back to the
 * main thread to re-run setLogoBitmap for each parked view. For assets, downloadLogo walks a chain
 * of fallback locations, with the current step per logo name kept in downloadAlgoStepByLogoId and
 * read by getAssetPath and getAssetFileName. The caches live on the LogoType constants, so every
 * LogoManager shares them, guarded by locks on the constant and on its waiting map.
 * checkLogoVersion drops the caches and stored files when the version string from the server
 * differs from the one saved in shared preferences.
 */
package quamelio.terminal.common.logo

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import fxopen.mobile.trader.R

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.ECurrencyType
import quamelio.terminal.retrofit.api.DownloadLogoAPI
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString

import timber.log.Timber

class LogoManager(co: ConnectionObject?) : ParentConnectionO(co) {

    companion object {
        val logoDownloadUrl = theString(R.string.download_url_logo_images)

        const val fileExtension = "@3x.png"
        const val versionFile = "version.txt"

        private const val MAX_DOWNLOAD_STEPS = 3

        /**
         * Currency ids shown with the fiat placeholder image when the currency's own type is not
         * ASSET_FIAT.
         */
        private val FIAT = arrayOf("USD", "EUR", "GBP", "JPY", "CHF", "AUD", "CAD", "NZD", "MXN", "CNH", "SEK", "RUB", "HKD", "NOK", "SGD", "TRY", "DKK", "PLN", "ZAR", "TWD", "KRW", "IDR", "BRL", "PHP", "INR", "THB")

        /**
         * Shared instance built with a null connection, used for country flags, whose paths never
         * consult currency data.
         */
        val defaultLogoManager = LogoManager(null)

        fun setCountryLogo(logoName: String?, imageView: ImageView?) {
            defaultLogoManager.setLogoBitmap(logoName, imageView, true, LogoType.COUNTRY)
        }
    }

    /**
     * With clearAnother set, the view is first detached from every other logo it was waiting for,
     * so a recycled list row cannot later receive an outdated image.
     */
    internal fun setLogoBitmap(logoName: String?, imageView: ImageView?, clearAnother: Boolean, logoType: LogoType) {
        if (logoName == null || imageView == null) return
        // The view stays invisible until a bitmap is set, so a logo that is never found leaves it
        // hidden.
        imageView.visibility = ImageView.INVISIBLE
        synchronized(logoType) {
            if (clearAnother) {
                synchronized(logoType.afterDownloadImageViews) {
                    logoType.afterDownloadImageViews.forEach {
                        if (it.key != logoName) it.value.remove(imageView)
                    }
                }
            }
            // Disk lookup runs only once per name until the name leaves alreadyTryDownloadLogos;
            // at most steps 0 and 1 are probed, then the step is reset to 0 so a download starts
            // from the first location.
            if (logoType.icoBitmaps[logoName] == null && !logoType.alreadyTryDownloadLogos.contains(logoName)) {
                var file = File(getLogoStorePath(logoType, logoName!!))
                while (!file.exists() && getDownloadStepIndexOf(logoName) < 1) {
                    downloadAlgoStepByLogoId[logoName] = getDownloadStepIndexOf(logoName) + 1
                    file = File(getLogoStorePath(logoType, logoName))
                }
                if (file.exists()) {
                    logoType.icoBitmaps[logoName] = BitmapFactory.decodeFile(file.path)
                } else {
                    downloadAlgoStepByLogoId[logoName] = 0
                }
            }
        }
        // Four outcomes: cached bitmap shown now; first miss starts a download; a download in
        // flight queues the view; otherwise nothing is done and the view stays hidden.
        if (logoType.icoBitmaps[logoName] != null) {
            imageView.setImageBitmap(logoType.icoBitmaps[logoName])
            imageView.visibility = ImageView.VISIBLE
        } else if (!logoType.alreadyTryDownloadLogos.contains(logoName)) {
            synchronized(logoType) {
                logoType.alreadyTryDownloadLogos.add(logoName!!)
                synchronized(logoType.afterDownloadImageViews) {
                    logoType.afterDownloadImageViews.putViewsHashMap(logoName, imageView)
                }
            }
            // The network call uses the blocking execute(), so it must stay off the main thread;
            // views are touched only inside the posted block.
            Thread {
                downloadLogo(logoName, logoType)
                Handler(Looper.getMainLooper()).post {
                    synchronized(logoType) {
                        synchronized(logoType.afterDownloadImageViews) {
                            // Each parked view is re-run with clearAnother false; on success
                            // downloadLogo has removed the name from alreadyTryDownloadLogos, so
                            // the re-run reads the saved file from disk.
                            logoType.afterDownloadImageViews.remove(logoName)?.forEach {
                                setLogoBitmap(logoName, it, false, logoType)
                            }
                            logoType.alreadyAfterTryDownloadLogos.add(logoName)
                        }
                    }
                }
            }.apply { name = "LogoManager" }.start()
        } else if (!logoType.alreadyAfterTryDownloadLogos.contains(logoName)) {
            synchronized(logoType.afterDownloadImageViews) {
                logoType.afterDownloadImageViews.putViewsHashMap(logoName, imageView)
            }
        } else if (logoType.icoBitmaps[logoName] != null) {
            setLogoBitmap(logoName, imageView, false, logoType)
        }
    }

    /**
     * Must point at the same file downloadLogo writes for the current step; for ASSET it calls
     * getAssetPath without the optimization flag, which may still advance a step-0 entry that has
     * no typeID to step 1.
     */
    private fun getLogoStorePath(lT: LogoType, logoName: String): String {
        return when (lT) {
            LogoType.COUNTRY -> appLogoStorePath + lT.logoTypeDir + "/" + logoName + ".png"
            LogoType.ASSET -> appLogoStorePath + lT.logoTypeDir + "${getAssetPath(lT, logoName, false)?.let { "/$it" } ?: ""}" + "/" + logoName + ".png"
        }
    }

    /**
     * Public entry point for currency logos; always clears the view's other pending waits.
     */
    fun setLogoBitmap(logoName: String?, imageView: ImageView?) = setLogoBitmap(logoName, imageView, true, LogoType.ASSET)

    private fun setDefaultImage(currencyId: String, imageView: ImageView) {
        val currencyType = connectionOData?.currencies?.get(currencyId)?.type
        if (currencyType == ECurrencyType.ASSET_FIAT || FIAT.contains(currencyId)) {
            imageView.setImageResource(R.drawable.ic_default_currency)
        } else {
            imageView.setImageResource(R.drawable.ic_default_crypto)
        }
    }

    /**
     * Keeps each view waiting on at most one logo: it is removed from every other name's set
     * before being added under logoId.
     */
    private fun HashMap<String, HashSet<ImageView>>.putViewsHashMap(logoId: String, imageView: ImageView) {
        this.forEach {
            if (it.key != logoId) it.value.remove(imageView)
        }
        this.getOrPut(logoId) { HashSet() }.add(imageView)
    }

    /**
     * Default arguments are evaluated from the current step on every call, so each recursive call
     * below requests the next fallback location.
     */
    private fun downloadLogo(logoName: String, logoType: LogoType, assetPath: String? = getAssetPath(logoType, logoName, true), assetFileName: String = getAssetFileName(logoType, logoName)): Boolean {
        val baseUrl = logoType.baseUrl
        val logoTypeDir = logoType.logoTypeDir
        val path = "$logoTypeDir${assetPath?.let { "/$it" } ?: ""}"
        // Records step 0 for a new name without overwriting a step already advanced by
        // getAssetPath.
        downloadAlgoStepByLogoId.putIfAbsent(logoName, getDownloadStepIndexOf(logoName))

        var iS: InputStream? = null
        var oS: FileOutputStream? = null
        try {
            // COUNTRY never has an asset path, so it gets one request with no fallback; assets use
            // the stepped path and file name.
            val response = if (assetPath == null) {
                DownloadLogoAPI.methods().getLogoImage(baseUrl, logoName.lowercase(Locale.getDefault())).execute()
            } else {
                DownloadLogoAPI.methods().getAssetLogoImage(baseUrl, assetPath.lowercase(Locale.getDefault()), assetFileName.lowercase(Locale.getDefault())).execute().also {
                    // Nothing found at this step: move on to the next fallback location
                    if (it.body() == null && getDownloadStepIndexOf(logoName) < MAX_DOWNLOAD_STEPS) {
                        downloadAlgoStepByLogoId[logoName] = getDownloadStepIndexOf(logoName) + 1
                        return downloadLogo(logoName, logoType)
                    } else if (it.body() != null) {
                        // Removing the name lets the posted re-run of setLogoBitmap read the saved
                        // file from disk. After the last step fails, the name stays, so the re-run
                        // does not start the download again.
                        synchronized(logoType) { logoType.alreadyTryDownloadLogos.remove(logoName) }
                    }
                }
            }
            // Retrofit returns a null body for non-success responses, so this is the final failure
            // after all fallback steps.
            if (response.body() == null) return false

            iS = response.body()!!.byteStream()
            val folder = File(appLogoStorePath + path)
            if (!folder.exists()) {
                if (!folder.mkdirs()) return false
            }
            // The file is saved under the logo's own name even when a shared default image was
            // fetched, e.g. step 3 stores the "default" image as /assets/default/<logoName>.png,
            // the path setLogoBitmap builds for that step.
            val imgPath = "$appLogoStorePath$path/$logoName.png"
            val imageFile = File(imgPath)
            oS = FileOutputStream(imageFile)
            val bytes = ByteArray(1024)
            // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
            var bytesRead = iS!!.read(bytes)
            while (bytesRead != -1) {
                oS.write(bytes, 0, bytesRead)
                bytesRead = iS.read(bytes)
            }
            oS.flush()
            // On success the step is left where it is, so the posted re-run of setLogoBitmap looks
            // in the same folder.
            synchronized(logoType) { logoType.alreadyTryDownloadLogos.remove(logoName) }
            return true
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // Close errors are ignored so closing one stream cannot prevent closing the other.
            try {
                iS?.close()
            } catch (e: Exception) {
            }
            try {
                oS?.close()
            } catch (e: Exception) {
            }
        }
        return false
    }

    fun clearStorage(logoType: LogoType) {
        clearLogoStorage(logoType)
        clearInternalCache(logoType)
    }

    /**
     * downloadAlgoStepByLogoId is per instance and not per type, so this resets the steps of both
     * types.
     */
    fun clearInternalCache(logoType: LogoType) {
        synchronized(logoType.afterDownloadImageViews) {
            downloadAlgoStepByLogoId.clear()
            // Bitmaps are dropped here without recycle(), unlike LogoType.clear.
            logoType.icoBitmaps.clear()
            logoType.afterDownloadImageViews.clear()
            logoType.alreadyTryDownloadLogos.clear()
            logoType.alreadyAfterTryDownloadLogos.clear()
        }
    }

    fun clearLogoStorage(logoType: LogoType) {
        // Files.walk needs API 26; sorting by descending path depth deletes files and subfolders
        // before their parent, so the type folder itself is removed last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Files.walk(Paths.get(appLogoStorePath + logoType.logoTypeDir)).use { stream ->
                stream
                    .sorted { o1, o2 -> o2.nameCount.compareTo(o1.nameCount) }
                    .forEach {
                        try {
                            Files.deleteIfExists(it)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
            }
        } else {
            // walkBottomUp gives the same children-before-parent order on older API levels.
            File(appLogoStorePath + logoType.logoTypeDir).walkBottomUp().forEach {
                try {
                    it.delete()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    private fun checkLogoVersion(logoType: LogoType) {
        // The in-memory cache is dropped before the version answer arrives, so logos are read
        // again from disk or the network even when the version is unchanged.
        synchronized(logoType) { clearInternalCache(logoType) }
        DownloadLogoAPI.methods().getVersionOfLogoImages(logoType.baseUrl).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                try {
                    val newVersion = response.body()?.string() ?: ""
                    // The stored version defaults to "0" and is kept per type under
                    // "<typeName>_version".
                    val oldVersion = theApp.getSharedPreferences(logoType.typeName, Application.MODE_PRIVATE).getString(logoType.typeName + "_version", "0")
                    if (newVersion != oldVersion) {
                        theApp.getSharedPreferences(logoType.typeName, Application.MODE_PRIVATE).edit().putString(logoType.typeName + "_version", newVersion).apply()
                        synchronized(logoType) {
                            // The new version is saved before deleting files, and network failures
                            // are ignored, so the current files are kept.
                            clearStorage(logoType)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {}
        })
    }

    fun checkLogoVersionAssets() = checkLogoVersion(LogoType.ASSET)

    fun checkLogoVersionCountry() = checkLogoVersion(LogoType.COUNTRY)

    // Folder for the current download step: 0 - type id, 1 - extended type path, otherwise "default"
    private fun getAssetPath(logoType: LogoType, logoName: String, downloadOptimization: Boolean = false): String? {
        // Example with downloadOptimization set, typeID "Forex" and type path "forex": step 0
        // gives "forex"; step 1 would repeat that folder, so the step moves to 2 and gives
        // "default" with file name "default-forex"; step 3 gives "default" with file name
        // "default".
        val step = getDownloadStepIndexOf(logoName)
        return when (logoType) {
            LogoType.ASSET -> when (step) {
                0 -> {
                    var asset = connectionOData?.currencies?.get(logoName)
                    if (asset?.typeID == null) {
                        downloadAlgoStepByLogoId[logoName] = step + 1
                        getAssetPath(logoType, logoName, downloadOptimization)
                    } else {
                        asset.typeID
                    }
                }
                1 -> {
                    var asset = connectionOData?.currencies?.get(logoName)
                    if (downloadOptimization && asset?.typeExt?.eType?.path == (asset?.typeID ?: "").lowercase()) {
                        downloadAlgoStepByLogoId[logoName] = step + 1
                        getAssetPath(logoType, logoName, downloadOptimization)
                    } else
                        asset?.typeExt?.eType?.path
                }
                else -> "default"
            }?.lowercase(Locale.getDefault())
            else -> null
        }
    }

    // File name for the current download step: 2 - "default-<type path>", 3 - "default"
    private fun getAssetFileName(logoType: LogoType, logoName: String): String {
        val step = getDownloadStepIndexOf(logoName)
        return when (logoType) {
            LogoType.ASSET -> {
                when (step) {
                    2 -> {
                        // With no currency data the path is null and the file name becomes
                        // "default-null".
                        val path = connectionOData?.currencies?.get(logoName)?.typeExt?.eType?.path
                        "default-$path"
                    }
                    3 -> "default"
                    else -> logoName
                }
            }
            else -> logoName
        }
    }

    /**
     * Logos never tried are at step 0.
     */
    private fun getDownloadStepIndexOf(logoName: String): Int = downloadAlgoStepByLogoId[logoName] ?: 0

    private val appLogoStorePath = theApp.cacheDir.toString()
    /**
     * Fallback step per logo name, written both on download threads and in setLogoBitmap, hence a
     * concurrent map.
     */
    private val downloadAlgoStepByLogoId = ConcurrentHashMap<String, Int>()

    fun clear() {
        LogoType.ASSET.clear()
        LogoType.COUNTRY.clear()
    }

    /**
     * Each constant holds the process-wide cache for its type; typeName keys the shared
     * preferences, baseUrl is passed to the API and logoTypeDir is the folder under the cache
     * directory.
     */
    enum class LogoType(var typeName: String, var baseUrl: String, var logoTypeDir: String) {
        ASSET("LOGO", "assets", "/assets"),
        COUNTRY("COUNTRY", "countries", "/countries");

        /**
         * Names whose download has started and has not yet succeeded; on success the name is
         * removed.
         */
        val alreadyTryDownloadLogos = ArrayList<String>()
        /**
         * Names whose download thread has finished handing out results to its waiting views.
         */
        val alreadyAfterTryDownloadLogos = ArrayList<String>()
        val icoBitmaps = HashMap<String, Bitmap?>()
        /**
         * Views waiting for each logo name's download.
         */
        val afterDownloadImageViews = HashMap<String, HashSet<ImageView>>()

        /**
         * Recycles the cached bitmaps before emptying the cache; only icoBitmaps is reset, the
         * tried lists and waiting views are kept.
         */
        fun clear() {
            synchronized(this) {
                icoBitmaps.entries.forEach {
                    if (it.value?.isRecycled == false) {
                        it.value!!.recycle()
                    }
                }
                icoBitmaps.clear()
            }
        }
    }
}
