/*
 * Holds shared JSON keys, query option names and identity type names for cabinet network requests.
 * The body key constants double as Gson serialized names in request bodies.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.common

/**
 * Used as the serialized name of the state field in TransferFromAccountToCardBody.
 */
const val BODY_FIELD_STATE = "state"

const val QUERY_MFA_DO_NOT_SHOW_MISS_CONFIG = "queryMfaDoNotShowMissConfig"
const val QUERY_MFA_SKIP_VERIFICATION = "queryMfaSkipVerification"
const val QUERY_MFA_STRAIT_ORDER_VERIFICATION = "queryMfaStraitOrderVerification"
const val QUERY_USE_NO_INTERACTABLE_MFA_ONLY = "queryUseNoInteractableMfaOnly"

const val BODY_FIELD_DOMAIN_NAME = "domainName"

const val IDENTITY_TYPE_PASSWORD = "Password"
const val IDENTITY_TYPE_EMAIL = "Email"
const val IDENTITY_TYPE_PIN_CODE = "PinCode"
const val IDENTITY_TYPE_SMS = "Sms"
const val IDENTITY_TYPE_TPM = "TPM"

const val IDENTITY_TYPE_EXTERNAL_DEVICE = "ExternalDevice"
