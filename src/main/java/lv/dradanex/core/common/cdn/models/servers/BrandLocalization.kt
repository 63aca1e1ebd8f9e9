/*
 * Holds a nested map and resolves string labels from it by following a list of keys, one map level
 * per key.
 */
package lv.dradanex.core.common.cdn.models.servers

class BrandLocalization(jsonData: Map<String, Any?> = emptyMap()) {
  private var data: Map<String, Any?> = emptyMap()

  init {
    setData(jsonData)
  }

  private fun setData(jsonData: Map<String, Any?>) {
    data = jsonData
  }

  fun getLabel(keys: List<String>, default: String): String {
    var value: Any? = data
    for (key in keys) {
      if (value is Map<*, *>) {
        value = value[key]
      } else {
        return default
      }
    }
    // An empty key list leaves the whole map here, so default is returned.
    if (value is String) {
      return value
    }
    return default
  }
}
