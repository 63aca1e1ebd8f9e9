/*
 * Gson model of the binding reply, holding the device secret, a status and a reasons list.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.isDebugBuild

data class CabinetBindingResponse(
	@SerializedName("DeviceSecret")
	val deviceSecret: String = "",
	@SerializedName("status")
	var status: String = "",
	@SerializedName("reasons")
	var reasons: List<Reason>? = null
) {
	/**
	 * Debug builds print the raw secret and release builds print only 'DeviceSecret - Ok'; a blank
	 * secret falls through to the status and reasons.
	 */
	override fun toString(): String {
		val result = isDebugBuild().let{
			if(it) deviceSecret
			else deviceSecret.isNotBlank().let { flag-> if(flag) "DeviceSecret - Ok" else  "" }
		}
		return result.ifBlank {
			"{($status) ${reasons?.joinToString("\n", "\n[", "]") { it.toString() } ?: ""}}"
		}
	}
}
