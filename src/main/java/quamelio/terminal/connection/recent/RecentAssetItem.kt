/*
 * Tracks one asset key with a use count and an inherited last-use timestamp.
 */
package quamelio.terminal.connection.recent

class RecentAssetItem : RecentItem {
    constructor(assetKey: String) {
        this.assetKey = assetKey
    }
    constructor(assetKey: String, lastUsage:Long) : super(lastUsage){
        this.assetKey = assetKey
    }
    val assetKey: String
    var count: Long = 1

    /**
     * Stops at Long.MAX_VALUE instead of wrapping negative.
     */
    fun inc() {
        if (count != Long.MAX_VALUE) count++
    }
}
