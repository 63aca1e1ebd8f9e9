package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.ewalletaccount.Address
import lv.dradanex.core.cabinet.models.ewalletaccount.UserProfile
import lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary.ProfileBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank
import timber.log.Timber

private const val MAPPER_TAG = "ProfileMapper"

suspend fun ProfileBody.toDomain(): UserProfile? = withContext(Dispatchers.Default) {
    // if profile is not activated - no sense to process data
    if (this@toDomain.active != true) {
        return@withContext null
    }

    // A malformed id such as "abc" makes UUID.fromString throw IllegalArgumentException. It is
    // caught here so the whole mapping yields null instead of propagating the exception.
    val profileId = try {
        UUID.fromString(this@toDomain.id)
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        assertNetValue(
            false,
            MAPPER_TAG,
            "profileId value is invalid: ${this@toDomain.id}"
        )
        return@withContext null
    }

    // These checks only pass a condition to assertNetValue, and each field is still read below
    // with an empty-string fallback. When adding a required field, keep this list and the reads in
    // step. dateOfBirth is not checked here.
    assertNetValue(!this@toDomain.nickname.isJsonFieldNullOrBlank(), MAPPER_TAG, "nickname is empty")
    assertNetValue(!this@toDomain.firstName.isJsonFieldNullOrBlank(), MAPPER_TAG, "firstName is empty")
    assertNetValue(!this@toDomain.firstNameOriginal.isJsonFieldNullOrBlank(), MAPPER_TAG, "firstNameOriginal is empty")
    assertNetValue(!this@toDomain.lastName.isJsonFieldNullOrBlank(), MAPPER_TAG, "lastName is empty")
    assertNetValue(!this@toDomain.lastNameOriginal.isJsonFieldNullOrBlank(), MAPPER_TAG, "lastNameOriginal is empty")
    assertNetValue(!this@toDomain.nationalityCode.isJsonFieldNullOrBlank(), MAPPER_TAG, "nationalityCode is empty")
    assertNetValue(!this@toDomain.passportIdNumber.isJsonFieldNullOrBlank(), MAPPER_TAG, "passportIdNumber is empty")

    val nickname = this@toDomain.nickname.getJsonFieldOrEmpty()
    val firstName = this@toDomain.firstName.getJsonFieldOrEmpty()
    val firstNameOriginal = this@toDomain.firstNameOriginal.getJsonFieldOrEmpty()
    val lastName = this@toDomain.lastName.getJsonFieldOrEmpty()
    val lastNameOriginal = this@toDomain.lastNameOriginal.getJsonFieldOrEmpty()
    val dateOfBirth = this@toDomain.dateOfBirth.fromUTCtoDate()
    val nationalityCode = this@toDomain.nationalityCode.getJsonFieldOrEmpty()
    val passportIdNumber = this@toDomain.passportIdNumber.getJsonFieldOrEmpty()
    val address = this@toDomain.address?.toDomain() ?: Address.NONE
    val contacts = this@toDomain.contacts?.asFlow()?.mapNotNull { it?.toDomain() }?.toList() ?: listOf()

    return@withContext UserProfile(
        id = profileId,
        nickname = nickname,
        firstName = firstName,
        firstNameOriginal = firstNameOriginal,
        lastName = lastName,
        lastNameOriginal = lastNameOriginal,
        dateOfBirth = dateOfBirth,
        nationalityCode = nationalityCode,
        passportIdNumber = passportIdNumber,
        address = address,
        contacts = contacts
    )
}
