/*
 * Pairs a quote rate with its volume and an own flag. Equality looks only at the rate, using
 * compareTo, and a bare TTDecimal can also match it; volume and own are ignored.
 */
package quamelio.terminal.data.type

import java.io.Serializable
import quamelio.terminal.common.utility.TTDecimal

class MarketValue(value: TTDecimal?, volume: TTDecimal?) : Serializable {
    @JvmField var rate: TTDecimal? = value
    @JvmField var volume: TTDecimal? = volume
    var own: Boolean = false

    /**
     * Sets own, which the primary constructor leaves false.
     */
    constructor(value: TTDecimal?, volume: TTDecimal?, own: Boolean) : this(value, volume) {
        this.own = own
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return when (other) {
            is MarketValue -> {
                val otherRate = other.rate
                when {
                    // Two null rates are equal, and a null rate on the other side never matches a
                    // set rate.
                    otherRate == null -> rate == null
                    else -> otherRate.compareTo(rate) == 0
                }
            }
            is TTDecimal -> {
                other.compareTo(rate) == 0
            }
            else -> super.equals(other)
        }
    }

    /**
     * Equality compares rate with compareTo, so every value shares one hash code to stay
     * consistent with equals.
     */
    override fun hashCode(): Int = 0

    companion object {
        private const val serialVersionUID = 969484650632231239L
    }
}
