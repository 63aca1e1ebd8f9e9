/*
 * Serializable server entry filled by Gson: its name, address and whether it is a cash server.
 */
package quamelio.terminal.retrofit.responses

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SymbolGroup : Serializable {

    @SerializedName(value = "isCashServer", alternate = ["IsCashServer"])
    var isCashServer: Boolean = false
        /**
         * The private setter leaves isCashServer writable only inside this class or by Gson's
         * field reflection.
         */
        private set

    @SerializedName(value = "serverName", alternate = ["ServerName"])
    val serverName: String = ""

    @SerializedName(value = "address", alternate = ["Address"])
    val address: String = ""
}
