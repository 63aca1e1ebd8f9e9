/*
 * Gson-mapped error payload whose code, message and nested inner errors become display text. When
 * innerErrors is non-null, both message properties render only the inner errors and drop the
 * top-level code and message.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class ErrorBody(
    @SerializedName("code", alternate = ["Code", "status", "Status"])
    var code : String = "",
    @SerializedName("message")
    var message : String = "",
    @SerializedName("innerErrors", alternate = ["reasons", "Reasons"])
    var innerErrors: List<InnerErrorBody>? = null
) {
    override fun toString(): String {
        return "{($code) $message${ innerErrors?.joinToString("\n", "\n[", "]") { "$it" } ?: "" }}"
    }

    val toMessage: String get() {
        return if (innerErrors != null) {
            innerErrors!!.joinToString("\n", "", "") { it.toMessage }
        } else {
            (if (code.isNotBlank()) "$code: " else "") + message
        }
    }
    /**
     * Shorter form of toMessage: each part prefers the message and falls back to the code, so an
     * inner error with code E1 and a blank message shows just E1.
     */
    val toMessageCut: String get() {
        return if (innerErrors != null) {
            innerErrors!!.joinToString("\n", "", "") { if (it.message.isNotBlank()) it.message else it.code  }
        } else {
            (if (message.isNotBlank()) message else code)
        }
    }

    val isEmpty get() = code.isBlank() && message.isBlank() && (innerErrors == null || innerErrors!!.isEmpty())
}
