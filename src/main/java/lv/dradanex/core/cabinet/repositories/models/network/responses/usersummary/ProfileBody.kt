/*
 * Models a user profile as Gson parses it from a user summary response, carrying both personal
 * fields and company fields and nesting the shared address and contact models. Every property is
 * nullable with no default, so absent keys arrive as null and callers must check each one they
 * use.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.AddressBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.ContactBody

/**
 * Three properties also read an alternate key: nationalityCode takes "nationality", isDirector
 * takes "director", and employmentStatusCode takes "employmentStatus". When a payload carries both
 * spellings, Gson keeps whichever it reads last, and serializing writes only the primary name. The
 * contacts list can hold null elements as well as be null itself.
 */
data class ProfileBody(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("referenceType")
    val referenceType: String?,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("firstNameOriginal")
    val firstNameOriginal: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("lastNameOriginal")
    val lastNameOriginal: String?,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String?,
    @SerializedName(value = "nationalityCode", alternate = ["nationality"])
    val nationalityCode: String?,
    @SerializedName("passportIdNumber")
    val passportIdNumber: String?,
    @SerializedName("address")
    val address: AddressBody?,
    @SerializedName("contacts")
    val contacts: List<ContactBody?>?,
    @SerializedName("companyName")
    val companyName: String?,
    @SerializedName("companyNameOriginal")
    val companyNameOriginal: String?,
    @SerializedName("webSiteUrl")
    val webSiteUrl: String?,
    @SerializedName("position")
    val position: String?,
    @SerializedName(value = "isDirector", alternate = ["director"])
    val isDirector: Boolean?,
    @SerializedName("legalEntityIdentifier")
    val legalEntityIdentifier: String?,
    @SerializedName(value = "employmentStatusCode", alternate = ["employmentStatus"])
    val employmentStatusCode: String?,
    @SerializedName("employeeName")
    val employeeName: String?,
    @SerializedName("natureOfBusiness")
    val natureOfBusiness: String?,
)
