/*
 * Describes one broker as Gson reads it from JSON: its names, logos, an enabled flag, trader-room
 * and AMS addresses, support details, two app keys and a nested server list. Each property is
 * filled from its primary key or from any of its listed alternate keys. When one JSON object
 * carries several of those keys, the last one read wins.
 */
package lv.dradanex.core.common.cdn.models.internal.servers

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys: cabinetUrl comes from "traderRoomUrl",
 * amsModificationUrl from "AMSurl" or keys such as "modificationAmsUrl", and logo also accepts
 * "logoLight". Every property is nullable, so an absent key leaves null. isEnabled stays null, not
 * false, when "enabled" is missing. translationsPath has no alternates, so it matches only its
 * exact key. Serializing writes only the primary names.
 */
data class BrokerServersConfigurationBody(
    @SerializedName(value = "code", alternate = ["Code", "id", "brandId", "brandID", "BrandID", "brandCode", "BrandCode"]) val code: String?,
    @SerializedName(value = "name", alternate = ["Name", "title", "BrandName"]) val name: String?,
    @SerializedName(value = "description", alternate = ["Description"]) val description: String?,
    @SerializedName(value = "logo", alternate = ["LogoUrl", "logoURL", "LogoURL", "logoLight"]) val logo: String?,
    @SerializedName(value = "logoDark", alternate = ["logodark", "logoDARK"]) val logoDark: String?,
    @SerializedName(value = "enabled", alternate = ["Enabled"]) val isEnabled: Boolean?,
    @SerializedName(value = "traderRoomUrl", alternate = ["TraderRoomUrl"]) val cabinetUrl: String?,
    @SerializedName(value = "traderOnboardingUrl", alternate = ["TraderOnboardingUrl"]) val cabinetOnboardingUrl: String?,
    @SerializedName(value = "traderRoomAPIUrl", alternate = ["TraderRoomAPIUrl", "traderRoomApiUrl", "TraderRoomApiUrl"]) val cabinetAPIUrl: String?,
    @SerializedName(value = "traderRoomAPIDomain", alternate = ["TraderRoomAPIDomain", "traderRoomApiDomain", "TraderRoomApiDomain"]) val cabinetAPIDomain: String?,
    @SerializedName(value = "traderRoomAPIDomainLogin", alternate = ["TraderRoomAPIDomainLogin", "traderRoomApiDomainLogin", "TraderRoomApiDomainLogin"]) val cabinetAPIDomainLogin: String?,
    @SerializedName(value = "supportEmail", alternate = ["SupportEmail"]) val supportEmail: String?,
    @SerializedName(value = "traderRoomForgotPasswordUrl", alternate = ["TraderRoomForgotPasswordUrl"]) val traderRoomForgotPasswordUrl: String?,
    @SerializedName(value = "AMSurl", alternate = ["AmsUrl", "AMSURL", "amsURL", "amsUrl", "amsAddress", "urlAMS", "modificationAmsUrl"]) val amsModificationUrl: String?,
    @SerializedName(value = "authAmsUrl", alternate = ["authAMSUrl", "authAmsURL", "authAMSURL", "AuthAmsUrl", "AuthAMSUrl", "AuthAmsURL", "AuthAMSURL", "registrationAmsUrl", "AmsAddress", "regUrlAMS"]) val amsAuthUrl: String?,
    @SerializedName(value = "documentsUrl", alternate = ["DocumentsUrl", "documentsURL", "DocumentsURL"]) val documentsUrl: String?,
    @SerializedName("translationsPath") val translationsPath: String?,
    @SerializedName(value = "zohoAppKey", alternate = ["ZohoAppKey"]) val zohoAppKey: String?,
    @SerializedName(value = "zohoAccessKey", alternate = ["ZohoAccessKey"]) val zohoAccessKey: String?,
    @SerializedName(value = "servers", alternate = ["Servers"]) val servers: List<TTServersConfigurationBody>?
)
