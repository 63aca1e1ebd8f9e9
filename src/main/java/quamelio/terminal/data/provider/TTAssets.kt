/*
 * Keeps a map from asset name to Asset, guarded by the map's own lock, and creates an Asset the
 * first time a name is looked up, so any non-null name always yields an Asset. Reads hand back a
 * copy or a filtered map built under that lock. Updates write the new figures and recompute the
 * derived ones under the same lock. Order counts are read from the connection's trade data.
 */
package quamelio.terminal.data.provider

import java.io.Serializable
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset

class TTAssets(private val connection: ConnectionObject) : Serializable {

    private val ASSETS = HashMap<String, Asset>() //Map of Assets

    fun add(assetName: String?): Asset? {
        return assetName?.let { get(it) }
    }

    /**
     * The check and the creation run inside one lock, so two threads asking for the same new name
     * get the same Asset; a null name returns null and creates nothing.
     */
    operator fun get(assetName: String?): Asset? {
        return assetName?.let {
            synchronized(ASSETS) {
                var a = ASSETS[it]
                if (a == null) {
                    a = Asset(connection, it)
                    addNew(a)
                }
                return a
            }
        }
    }

    private fun addNew(asset: Asset?) {
        asset?.let {
            synchronized(ASSETS) { ASSETS.put(it.name, it) }
        }
    }

    fun remove(asset: Asset?) {
        asset?.let { remove(it.name) }
    }

    fun remove(assetName: String?) {
        assetName?.let {
            synchronized(ASSETS) { ASSETS.remove(it) }
        }
    }

    /**
     * Shallow copy: callers can iterate it without holding the lock, but the Asset objects inside
     * are the same ones the map holds.
     */
    val assets: HashMap<String, Asset> get() {
        return synchronized(ASSETS) { ASSETS.clone() as HashMap<String, Asset> }
    }

    fun getAssetsVisible(): Map<String, Asset> {
        return synchronized(ASSETS) {
            val newMap = LinkedHashMap<String, Asset>()
            ASSETS.forEach {
                if (it.value.isAssetVisible) {
                    newMap[it.key] = it.value
                }
            }
            newMap
        }
    }

    fun clear() {
        synchronized(ASSETS) { ASSETS.clear() }
    }

    /**
     * value and locked are set before updateZValues so that the recomputation uses the new
     * figures.
     */
    fun update(asset: Asset?, value: TTDecimal, locked: TTDecimal) {
        asset?.let {
            synchronized(ASSETS) {
                asset.value = value
                asset.locked = locked
                it.updateZValues()
            }
        }
    }

    /**
     * Resets pending and commission to zero on every asset in the map, visible or not.
     */
    fun clearCalcValues() {
        synchronized(ASSETS) {
            ASSETS.forEach {
                it.value.apply {
                    pending = TTDecimal.ZERO
                    commission = TTDecimal.ZERO
                }
            }
        }
    }

    fun getAssetsNumber(): Int {
        synchronized(ASSETS) {
            return ASSETS.count { it.value.isAssetVisible }
        }
    }

    fun getAssetOrdersNumber(asset: Asset): Int = getAssetOrdersNumber(asset.name)

    fun getAssetOrdersNumber(assetName: String): Int {
        return connection.cd.tradeData.getAssetOrdersNumber(assetName)
    }

    companion object {
        private const val serialVersionUID = -2165654251609473627L
    }
}
