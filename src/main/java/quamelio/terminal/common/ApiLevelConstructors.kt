/*
 * Static factories, exposed to Java through @JvmStatic, that wrap framework constructors for
 * notification channels, bullet spans and channel-bound notification builders; the three noOp
 * methods have empty bodies.
 */
package quamelio.terminal.common

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.text.style.BulletSpan

object ApiLevelConstructors {
    @JvmStatic
    fun notificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun bulletSpan(gapWidth: Int, color: Int, bulletRadius: Int): BulletSpan {
        return BulletSpan(gapWidth, color, bulletRadius)
    }

    @JvmStatic
    fun notificationBuilder(context: Context?, channelId: String?): Notification.Builder {
        return Notification.Builder(context, channelId)
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun noOp1() {}

    @JvmStatic
    fun noOp2() {}
}
