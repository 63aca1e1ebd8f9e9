/*
 * Holds a private compile-time DEBUG_ON flag, set to false, for this file.
 */
@file:JvmName("ConnectionDataControllerKt")

package quamelio.terminal5.tts.data

private const val DEBUG_ON: Boolean = false
