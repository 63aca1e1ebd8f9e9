/*
 * Lists the cloud states that are reported through CloudLoadListener.cloudStateChanged.
 */
package quamelio.terminal.retrofit.managers

enum class CloudState { NON_INITIALIZED, NO_HUB, HAS_HUB, HAS_GROUPS, HAS_SYMBOLS }
