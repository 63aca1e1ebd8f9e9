/*
 * Maps an AppInfo XML element, read through the Simple XML library, into nullable version,
 * forced-update and update-address fields.
 */
package lv.dradanex.core.common.cdn.models.internal.appversion

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Each property names its element on both the getter and the constructor parameter, so Simple XML
 * can write and rebuild the object.
 */
@Root(name = "AppInfo")
data class AppVersionXmlBody(
    @get:Element(name = "ConfigVersion") @param:Element(name = "ConfigVersion") val configVersion: String?,
    @get:Element(name = "ApplicationId") @param:Element(name = "ApplicationId") val id: String?,
    @get:Element(name = "ApplicationVersion") @param:Element(name = "ApplicationVersion") val version: String?,
    @get:Element(name = "IsForcedUpdate") @param:Element(name = "IsForcedUpdate") val isForcedUpdate: Boolean?,
    @get:Element(name = "LatestForcedVersion") @param:Element(name = "LatestForcedVersion") val latestForcedVersion: String?,
    @get:Element(name = "UpdateURL") @param:Element(name = "UpdateURL") val updateURL: String?
)
