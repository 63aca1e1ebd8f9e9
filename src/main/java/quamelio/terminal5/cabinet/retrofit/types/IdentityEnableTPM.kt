/*
 * TPM enable request that fixes the type name to "TPM", adds device id and key, and passes domain
 * and state to the base.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class IdentityEnableTPM(
    @SerializedName("deviceId",
                    alternate = ["DeviceId"])
    val deviceId: String?,
    @SerializedName("key",
        alternate = ["Key"])
    val key: String?,
    domainName: String?,
    state: String?
):  IdentityEnable("TPM", domainName, state)
