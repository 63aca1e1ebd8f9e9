/*
 * Enum of two directions; declaration order fixes their ordinals.
 */
package quamelio.terminal.connection.enums

enum class EDirection {
    FORWARD, // 0
    BACKWARD // 1
}
