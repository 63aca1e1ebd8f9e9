/*
 * Pairs a mutable pass/fail flag with a text message; equality compares both fields.
 */
package quamelio.terminal5.cabinet.mfa

data class ValidationCode(var isValidCode: Boolean,
                          var message: String)
