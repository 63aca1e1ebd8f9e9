/*
 * Carries a user's account summary as parsed by Gson, with each field bound to a JSON key through
 * SerializedName, and copies it to and from an Android Parcel. The seven strings go through
 * writeString and readString, which both carry null. Profiles, verification, markers and security
 * settings follow, each behind an int flag of 0 for null and 1 for present, and the lists also
 * write their size. The private parcel constructor must read in exactly the order writeToParcel
 * writes, or later fields would be read from the wrong bytes.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * accountSecuritySettings is filled from the JSON key accountSecuritySetting, which has no
 * trailing s.
 */
data class UserSummaryResponse(
    @SerializedName("eWallet") val eWallet: String?,
    @SerializedName("ibanBic") val ibanBic: String?,
    @SerializedName("userType") val userType: String?,
    @SerializedName("registrationDate")  val registrationDate: String?,
    @SerializedName("lastLoginDate") val lastLoginDate: String?,
    @SerializedName("lastLoginDomain") val lastLoginDomain: String?,
    @SerializedName("preferredLanguage") val preferredLanguage: String?,
    @SerializedName("profiles") val profiles: List<ProfileBody>?,
    @SerializedName("verification") val verification: VerificationBody?,
    @SerializedName("markers") val markers: List<MarkerBody>?,
    @SerializedName("accountSecuritySetting") val accountSecuritySettings: AccountSecuritySettingsBody?) : Parcelable
{ private constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt().takeIf { it != 0 }?.run { val size = parcel.readInt(); ArrayList<ProfileBody>(size).apply { repeat(size) { this.add(ProfileBody.CREATOR.createFromParcel(parcel)) } } },
    parcel.readInt().takeIf { it != 0 }?.run { VerificationBody.CREATOR.createFromParcel(parcel) },
    parcel.readInt().takeIf { it != 0 }?.run { val size = parcel.readInt(); ArrayList<MarkerBody>(size).apply { repeat(size) { this.add(MarkerBody.CREATOR.createFromParcel(parcel)) } } },
    parcel.readInt().takeIf { it != 0 }?.run { parcel.readParcelable(AccountSecuritySettingsBody::class.java.classLoader) })

    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(eWallet)
            writeString(ibanBic)
            writeString(userType)
            writeString(registrationDate)
            writeString(lastLoginDate)
            writeString(lastLoginDomain)
            writeString(preferredLanguage)
            // Profiles and markers are written element by element with their own writeToParcel.
            // The constructor reads the size and then rebuilds each element through its type's
            // CREATOR.
            if (profiles == null) writeInt(0) else { writeInt(1); writeInt(profiles.size); profiles.forEach { it.writeToParcel(this, flags) } }
            if (verification == null) writeInt(0) else { writeInt(1); verification.writeToParcel(this, flags) }
            if (markers == null) writeInt(0) else { writeInt(1); writeInt(markers.size); markers.forEach { it.writeToParcel(this, flags) } }
            // Unlike the other nested values, writeParcelable also records the object's class. The
            // constructor resolves that class through readParcelable, using the class loader of
            // AccountSecuritySettingsBody.
            if (accountSecuritySettings == null) writeInt(0) else { writeInt(1); writeParcelable(accountSecuritySettings, flags) }
        }
    }

    class Creator : Parcelable.Creator<UserSummaryResponse> {
        override fun createFromParcel(parcel: Parcel): UserSummaryResponse = UserSummaryResponse(parcel)
        override fun newArray(size: Int): Array<UserSummaryResponse?> = arrayOfNulls<UserSummaryResponse>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserSummaryResponse> = Creator()
    }

    // active profile, otherwise the first one
    fun getProfile(): ProfileBody? = profiles?.firstOrNull { it.active == true } ?: profiles?.firstOrNull()
}
