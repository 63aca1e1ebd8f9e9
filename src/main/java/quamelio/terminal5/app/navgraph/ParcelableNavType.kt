/*
 * Stores a Parcelable navigation argument in a Bundle directly and, inside route strings, as
 * URI-encoded Gson JSON. The nav type rejects null values.
 */
package quamelio.terminal5.app.navgraph

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import com.google.gson.Gson

internal class ParcelableNavType<D : Parcelable>(
    private val clazz: Class<D>,
    private val `default`: D,
) : NavType<D>(isNullableAllowed = false) {
    override fun put(bundle: Bundle, key: String, value: D) {
        bundle.putParcelable(key, value)
    }

    override fun get(bundle: Bundle, key: String): D? {
        return BundleCompat.getParcelable(bundle, key, clazz)
    }

    /**
     * If Gson fails, this returns the literal string "null" instead of throwing.
     */
    override fun serializeAsValue(value: D): String {
        return runCatching {
            Uri.encode(Gson().toJson(value))
        }.getOrElse {
            "null"
        }
    }

    /**
     * If the JSON is malformed or cannot be mapped to clazz, this returns the `default` passed to
     * the constructor.
     */
    override fun parseValue(value: String): D {
        return runCatching {
            Gson().fromJson(value, clazz)
        }.getOrElse {
            `default`
        }
    }
}
