/*
 * Sets how many attempts an MfaModel starts with when none is given.
 */
@file:JvmName("MfaModelKt")

package quamelio.terminal5.cabinet.mfa

const val defaultFactorAttempts = 5
