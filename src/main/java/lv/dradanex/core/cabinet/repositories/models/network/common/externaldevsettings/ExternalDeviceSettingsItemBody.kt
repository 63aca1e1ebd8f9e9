/*
 * One code/value entry of a device settings body; Code and Value also accept lower-case JSON
 * names, and isEditable is null unless set.
 */
package lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings

import com.google.gson.annotations.SerializedName

data class ExternalDeviceSettingsItemBody(
    @SerializedName(value = "Code", alternate = ["code"])
    val code: String?,
    @SerializedName(value = "Value", alternate = ["value"])
    val value: String?,
    @SerializedName("isEditable")
    val isEditable: Boolean? = null
)
