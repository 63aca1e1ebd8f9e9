/*
 * Gson-mapped profile that holds settings, connection settings and a version string under matching
 * JSON names.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

data class ProfileV1(

	@SerializedName("settings")
	val settings: Settings,

	@SerializedName("connectionSettings")
	val connectionSettings: ConnectionSettings,

	@SerializedName("version")
	val version: String
)
