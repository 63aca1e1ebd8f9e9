/*
 * Loads brand server configuration from two app asset files, one for release and one for debug,
 * whose paths are given at construction. Each property parses its own file on first access and
 * keeps that result.
 */
package lv.dradanex.core.common.cdn.files

import android.content.Context
import com.google.gson.Gson
import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody
import timber.log.Timber

internal class FilesServiceImpl(
    private val assetServersJsonReleaseFilePath: String,
    private val assetServersJsonDebugFilePath: String,
    private val context: Context
) : FilesService {
    /**
     * Lazy, so each asset is read at most once; a failed read also caches null and is not retried.
     */
    override val buildInBrandServersConf by lazy { readBuildInBrandServersConf(assetServersJsonReleaseFilePath) }
    override val buildInDebugBrandServersConf by lazy { readBuildInBrandServersConf(assetServersJsonDebugFilePath) }

    // Reads the bundled asset JSON; any read or parse failure is logged and yields null.
    private fun readBuildInBrandServersConf(assetServersJsonFilePath: String): BrandServersConfigurationBody? {
        return kotlin.runCatching {
            // Lines are joined with no separator, which drops the newlines; Gson does not need
            // them to parse the JSON.
            context.assets.open(assetServersJsonFilePath)
                .bufferedReader().readLines().joinToString("")
                .let { Gson().fromJson(it, BrandServersConfigurationBody::class.java) }
        }.getOrElse {
            Timber.e(it)
            null
        }
    }
}
