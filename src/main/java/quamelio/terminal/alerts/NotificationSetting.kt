/*
 * Holds notification settings as a map from a key to an optional list of strings.
 */
package quamelio.terminal.alerts

import java.util.ArrayList
import java.util.HashMap
import kotlin.random.Random

data class NotificationSetting(
    var mapOfNotificationSettings: HashMap<String,ArrayList<String>?>  ) {

    override fun hashCode(): Int {
        return Random.nextInt()
    }

    override fun equals(other: Any?): Boolean {
        return false
    }
}
