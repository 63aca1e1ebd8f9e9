/*
 * Maps an AppInfo XML element onto mutable fields through Simple XML annotations, and derives a
 * numeric build code from the version string.
 */
package quamelio.terminal.common.provider

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "AppInfo")
class AppVersionXml(
    @field:Element(name = "ConfigVersion")
    var configVersion: String = "",
    @field:Element(name = "ApplicationId")
    var applicationId: String = "",
    @field:Element(name = "ApplicationVersion")
    var applicationVersion: String = "",
    @field:Element(name = "IsForcedUpdate")
    var isForcedUpdate: Boolean = false,
    @field:Element(name = "UpdateURL")
    var updateURL: String = ""
) {

    // The last dot-separated part of the version is the build code
    fun getAppCode(): Int {
        // Example: "5.2.318" splits into "5", "2" and "318" and returns 318. A non-numeric last
        // part, or an empty version (which splits into one empty part), makes toInt throw
        // NumberFormatException.
        return (applicationVersion.split("\\.".toRegex()).toTypedArray().lastOrNull() ?: "0").toInt()
    }

    override fun toString(): String {
        return (applicationId + ":" + applicationVersion + "; forced:" + isForcedUpdate + "; " + configVersion
                + "; " + updateURL)
    }
}
