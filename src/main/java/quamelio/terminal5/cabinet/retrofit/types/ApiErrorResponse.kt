/*
 * Decodes an HTTP error body into CabinetApiErrorResponse, yielding null when the body is absent
 * or cannot be read or parsed.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.Gson
import okhttp3.ResponseBody

val ResponseBody?.errorResponse: CabinetApiErrorResponse?
    get() {
        if (this@errorResponse == null) return null
        return try {
            // string() consumes the body, so a repeat read throws and also yields null.
            Gson().fromJson(
                this@errorResponse.string(),
                CabinetApiErrorResponse::class.java
            )
        } catch (e: Exception) {
            null
        }
    }
