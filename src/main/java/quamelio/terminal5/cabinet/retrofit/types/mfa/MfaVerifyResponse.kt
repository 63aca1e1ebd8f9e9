/*
 * Gson-mapped reply carrying only the state string, read from "state" or "State".
 */
package quamelio.terminal5.cabinet.retrofit.types.mfa

import com.google.gson.annotations.SerializedName

class MfaVerifyResponse(
    @SerializedName(value = "state", alternate = ["State"])
    val state: String?
)
