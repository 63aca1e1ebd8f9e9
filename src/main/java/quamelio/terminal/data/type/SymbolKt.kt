/*
 * Declares a private file-level flag set to true.
 */
@file:JvmName("SymbolKt")

package quamelio.terminal.data.type

private val DEBUG_ON = true
