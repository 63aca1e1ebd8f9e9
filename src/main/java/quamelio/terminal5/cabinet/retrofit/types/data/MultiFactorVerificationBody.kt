/*
 * Describes one multi-factor verification entry: identity type, external and enabled flags, a date
 * string, lists of client factors and identity keys, and a value, with Gson also accepting
 * "Value". It is Parcelable with a hand-written layout. Each nullable Boolean is a presence int
 * followed by its value, and each nullable list is a presence int, a size and the inline items.
 * The parcel carries no field names, so the constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MultiFactorVerificationBody(
    @SerializedName("identityTypeName") val identityTypeName: String?,
    @SerializedName("isExternal") val isExternal: Boolean?,
    @SerializedName("isEnabled") val isEnabled: Boolean?,
    @SerializedName("date") val date: String?,
    @SerializedName("clientFactors") val clientFactors: List<ClientFactorBody>?,
    @SerializedName("identityKeys") val identityKeys: List<IdentityKeyBody>?,
    @SerializedName(value = "value", alternate = arrayOf("Value")) val value: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        parcel.readString(),
        // presence flag, then size, then the items
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                val list = mutableListOf<ClientFactorBody>()
                for (i in 0 until size) {
                    // Each item is read through ClientFactorBody's CREATOR, so this depends on
                    // that type reading exactly what its writeToParcel writes; otherwise every
                    // later field is read out of step.
                    list.add(ClientFactorBody.CREATOR.createFromParcel(parcel))
                }
                return@let list
            }
            else {
                return@let null
            }

        },
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                val list = mutableListOf<IdentityKeyBody>()
                for (i in 0 until size) {
                    // Calling the constructor directly reads the same string-plus-Boolean record
                    // that IdentityKeyBody.writeToParcel writes.
                    list.add(IdentityKeyBody(parcel))
                }
                return@let list as List<IdentityKeyBody>
            }
            else {
                return@let null
            }

        },
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identityTypeName)
        // writeInt returns Unit, not null, so the elvis branch runs only when the field itself is
        // null, and it writes a single 0.
        isExternal?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        isEnabled?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
        dest.writeString(date)
        clientFactors.let {
            if (it == null) {
                dest.writeInt(0)
            }
            else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { clientFactor ->
                    clientFactor.writeToParcel(dest, flags)
                }
            }
        }

        identityKeys.let {
            if (it == null) {
                dest.writeInt(0)
            }
            else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { identityKey ->
                    identityKey.writeToParcel(dest, flags)
                }
            }
        }

        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<MultiFactorVerificationBody> {
        override fun createFromParcel(parcel: Parcel): MultiFactorVerificationBody {
            return MultiFactorVerificationBody(parcel)
        }

        override fun newArray(size: Int): Array<MultiFactorVerificationBody?> {
            return arrayOfNulls(size)
        }
    }
}
