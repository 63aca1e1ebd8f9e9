/*
 * Models the outcome of an MFA step as either a code or a SumSub result, each tagged Success,
 * Failed or Canceled. Both subclasses implement Parcelable by hand. They write the Type by its
 * enum name and rebuild it with valueOf, so reads must follow the exact order of writes.
 */
package lv.dradanex.core.cabinet.repositories.models.common.mfa

import android.os.Parcel
import android.os.Parcelable

sealed class MfaControllerResult(open val result: Type) {

    data class Code(override val result: Type, val code: String = "") : MfaControllerResult(result),
        Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(result.name)
            parcel.writeString(code)
        }

        companion object CREATOR : Parcelable.Creator<Code> {

            override fun createFromParcel(parcel: Parcel): Code {
                // Both strings are forced non-null with !!, so a parcel missing either one throws,
                // and valueOf throws on an unknown type name.
                return Code(Type.valueOf(parcel.readString()!!), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Code?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class SumSub(
        override val result: Type,
        val sumSubAuthResult: SumSubAuthResult = SumSubAuthResult.NONE
    ) : MfaControllerResult(result), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(result.name)
            // SumSubAuthResult writes its own fields right after the type name, so
            // createFromParcel must read it at that same position.
            sumSubAuthResult.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<SumSub> {

            override fun createFromParcel(parcel: Parcel): SumSub {
                return SumSub(
                    result = Type.valueOf(parcel.readString()!!),
                    sumSubAuthResult = SumSubAuthResult.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SumSub?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class Type {

        Success,
        Failed,
        Canceled
    }
}
