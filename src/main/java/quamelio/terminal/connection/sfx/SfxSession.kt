/*
 * Holds one connection's session settings: address, login, password, access token, account API
 * type, a secure flag, an optional key store and a debug flag that defaults to the build type.
 * toString shows login, address and type but masks password and token.
 */
package quamelio.terminal.connection.sfx

import java.io.InputStream
import java.io.Serializable
import java.util.TreeMap
import quamelio.terminal5.helper.isDebugBuild

class SfxSession : Serializable {
    @JvmField var address: String = ""
    @JvmField var login: String = ""
    @JvmField var password: String = ""
    @JvmField var accessToken: String = ""
    @JvmField var accountApiType: String = ""
    @JvmField var secure: Boolean = true
    @JvmField var keyStore: InputStream? = null
    @JvmField var debug : Boolean = isDebugBuild()

    /**
     * Keyed by SfxHelper's peer id bits; getSFXEnvironmentInfo prints "xx.xx" for a missing id.
     */
    @JvmField val versions = TreeMap<Int,String>()


    override fun toString() =
        "$login@$address ==type: $accountApiType" +
        "\n==pass: " + (if (password.isBlank()) "<empty>" else "***") +
        "\n==token: " + (if (!accessToken.isBlank()) "***" else "<empty>")
}
