/*
 * Request body for device binding, serialized by Gson with capitalized keys on top of the token
 * fields it inherits. Each instance carries a fresh random RequestId and a device model string
 * built from Build at construction. The overridden fluent setters cast the parent's result so
 * chains stay typed as BindingRequest, and updateBy copies hash and factor back from a server
 * reply.
 */
package quamelio.terminal5.cabinet.retrofit.types

import android.os.Build
import com.google.gson.annotations.SerializedName
import java.util.UUID
import quamelio.terminal5.cabinet.retrofit.types.obsolete.TokenIssueResponse
import quamelio.terminal5.helper.theAppBrandName

class BindingRequest(deviceId: String, imei: String) : TokenIssueResponse() {
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null
        private set


    @SerializedName("BindingId")
    var bindingId: String? = null
        private set

    @SerializedName("DeviceId")
    var deviceId: String = deviceId

    @SerializedName("DeviceImei")
    var deviceImei: String = "${theAppBrandName} QuameLio 4.10.4.7877"

    @SerializedName("DeviceModel")
    val deviceModel = "${Build.BRAND} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"

    @SerializedName("DeviceNmsToken")
    var deviceNmsToken: String? = null
        private set

    @SerializedName("RequestId")
    val requestId = UUID.randomUUID().toString()

    @SerializedName("IsPublic")
    var isPublic: String? = null
        private set


    /**
     * With alternate, parsing accepts either the lowercase or the capitalized key, while
     * serialization writes the lowercase name.
     */
    @SerializedName("domainName", alternate = ["DomainName"])
    var domainName: String? = null

    @SerializedName("state", alternate = ["State"])
    var state: String? = null

    @Transient
    var contactValue = ""


    init {
        deviceImei = imei
    }


    override fun setFactor_2(factor: String): BindingRequest {
        return super.setFactor_2(factor) as BindingRequest
    }

    override fun setValue_2(value: String): BindingRequest {
        return super.setValue_2(value) as BindingRequest
    }

    override fun setHash_2(hash: String): BindingRequest {
        return super.setHash_2(hash) as BindingRequest
    }


    fun updateBy(objectResponse: BindingRequest): BindingRequest {
        this.hash = objectResponse.hash
        this.factor = objectResponse.factor
        return this
    }
}
