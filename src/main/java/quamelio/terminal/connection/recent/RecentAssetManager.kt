/*
 * Keeps recently used assets as a JSON array in a ConnectionSettings value, which Gson reads and
 * writes in full on every call. putAsset loads the list, counts and restamps an existing key or
 * appends a new one, sorts by last use with the newest first, and saves. getLastUsedKeys returns
 * the newest key, then the rest ordered by count. With null settings, load returns an empty list
 * and save does nothing.
 */
package quamelio.terminal.connection.recent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import quamelio.terminal.connection.settings.ConnectionSettings

class RecentAssetManager(val settings: ConnectionSettings?) {
    fun getLastUsedKeys(): List<String> {
        val l = load().toMutableList()

        val fin = ArrayList<RecentAssetItem>()
        //get first
        if (l.isNotEmpty()) {
            fin.add(l[0])
            l.removeAt(0)
            if (l.size > 1) l.sortByDescending { it -> it.count }

            if (l.size < MAX_SIZE)
                fin.addAll(l)
            else {
                // The first item plus MAX_SIZE - 1 items caps the result at MAX_SIZE; with 7
                // stored items that is 1 + 4 = 5 keys.
                fin.addAll(l.subList(0, MAX_SIZE - 1))
            }
        }

        return fin.map { it.assetKey }
    }

    fun putAsset(assetKey: String?) {
        if (assetKey == null) return
        val loaded = load()
        val asset = loaded.firstOrNull { it.assetKey == assetKey }
        if (asset != null) {
            asset.inc()
            asset.up()
        } else {
            loaded.add(RecentAssetItem(assetKey))
        }
        if (loaded.size > 1) loaded.sortByDescending { it.lastUsage }

        save(loaded)
    }

    private fun save(loaded: ArrayList<RecentAssetItem>) {
        settings?.lastUsedAssets?.value = Gson().toJson(loaded)
    }

    fun load(): ArrayList<RecentAssetItem> {
        val json = settings?.lastUsedAssets?.value ?: "[]"
        val type = object : TypeToken<ArrayList<RecentAssetItem>>() {}.type

        return Gson().fromJson(json, type) ?: ArrayList()
    }

    companion object {
        const val MAX_SIZE: Int = 5
    }
}
