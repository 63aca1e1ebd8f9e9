/*
 * Lists three lock states, including an in-between Unlocking state.
 */
package quamelio.terminal5.app.screens

enum class AppLockedState {
    Locked, Unlocked, Unlocking
}
