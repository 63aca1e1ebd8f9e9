/*
 * Enumerates operation codes whose ids equal their constant names; toString returns the id, so
 * string templates yield exactly that text.
 */
package quamelio.terminal5.cabinet

enum class OperationCode(val id: String) {
    NONE("NONE"),
    API("API"),
    EXTERNALDEVICE_BINDING("EXTERNALDEVICE_BINDING"),
    EXTERNALDEVICE_DEACTIVATION("EXTERNALDEVICE_DEACTIVATION"),
    LOGIN("LOGIN"),
    TPM_CREATE("TPM_CREATE"),
    TPM_DEACTIVATION("TPM_DEACTIVATION"),
    TRADING_AUTH_TOKEN("TRADING_AUTH_TOKEN");

    override fun toString(): String {
        return id
    }
}
