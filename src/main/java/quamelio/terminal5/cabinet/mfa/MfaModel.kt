/*
 * Describes one MFA factor as a list item, with identity, title and group derived once at
 * construction from its fields.
 */
package quamelio.terminal5.cabinet.mfa

import quamelio.terminal5.common.listable.IListable

data class MfaModel(
    val factorCode: String,
    val factorValue: Int, val name: String, val type: MfaType? = MfaType.Passcode,
    val state: String, var value: String = "",
    var enabled: Boolean, var attempts: Int = defaultFactorAttempts
) : IListable {

    override val listableId: String
    /**
     * Evaluated once at construction; a null type falls back to the factor name.
     */
    override val listableTitle = type?.stringForUI ?: name
    override val listableDescription = ""
    override var listableGroupTitle: String

    init {
        // Concatenated without separators, e.g. factorCode "Email", factorValue 2, name "Work"
        // gives "Email2Work"; grouping is by factorCode.
        listableId = factorCode + factorValue + name
        listableGroupTitle = factorCode
    }

    /**
     * Needs remaining attempts, and for a non-null type its own mayBeUsed check; a null type
     * passes on attempts alone.
     */
    val mayBeUsed: Boolean get() = attempts > 0 && (type == null || type.mayBeUsed)

    /**
     * Ignores value, enabled and attempts, so models differing only in entered code or remaining
     * attempts compare equal; hashCode uses the same five fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MfaModel

        if (name != other.name)
            return false        //Factors with different names are never equal
        if (factorCode != other.factorCode) return false
        if (factorValue != other.factorValue) return false
        if (state != other.state) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = factorCode.hashCode()
        result = 31 * result + factorValue.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes the entered value in the text.
     */
    override fun toString(): String {
        return "Factor:" + factorCode + "(" + factorValue + "):" + enabled + "(" + attempts + "):" + name +
                "=" + value
    }
}
