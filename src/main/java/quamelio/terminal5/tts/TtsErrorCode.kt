/*
 * Holds integer error codes as compile-time constants in a companion object, numbered
 * consecutively from 100001.
 */
package quamelio.terminal5.tts

class TtsErrorCode {
    
    companion object {

        const val ACCOUNT_NUMBER_INVALID = 100001
        const val NOT_INTERNET_CONNECTION = 100002

        const val UNKNOWN_HOST = 100003
        const val CANCEL_LOGIN = 100004
        const val DOMAIN_NAME_INVALID = 100005
        const val UNSUPORT_MFA_IDENTITIES = 100006


    }
}
