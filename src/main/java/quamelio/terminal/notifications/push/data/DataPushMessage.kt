/*
 * Holds the fields of one push notification. It is built from a Firebase RemoteMessage's data map
 * and passed between components as a Parcelable under the "push_data" key. Missing string fields
 * hold the "-" marker instead of null, except pushId. toString, the login and server checks, and
 * the parcel reader all rely on that marker. writeToParcel and CREATOR handle fields by position,
 * so both must keep the same order.
 */
package quamelio.terminal.notifications.push.data

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.BundleCompat
import com.google.firebase.messaging.RemoteMessage
import fxopen.mobile.trader.R
import quamelio.terminal.notifications.push.PushEvents.PUSH_EVENT_UNKNOWN
import quamelio.terminal5.helper.theString

/**
 * Класс представляет собой объект, содержащий в себе все сведения о пуш уведомлении
 */

data class DataPushMessage(
	val pushId: String? =       null,
	val shortDesc: String =     EMPTY,
	val description: String =   EMPTY,
	val login: String =         EMPTY,
	val server: String =        EMPTY,
	val linkUrl: String =       EMPTY,
	val imageUrl: String =      EMPTY,
	val eventType: String =     EMPTY,
	val eventData: String =     EMPTY,
	val timestamp: Long =       0
): Parcelable {
	companion object {
		/**
		 * Marks an absent field, and every check here compares against it, so a real value of "-"
		 * is treated as missing.
		 */
		const val    EMPTY       = "-"

		/**
		 * An instance with all defaults: null pushId, EMPTY strings and timestamp 0.
		 */
		val NONE        = DataPushMessage()


		/**
		 * Создание [DataPushMessage] из [RemoteMessage] c данными по пуш уведомлению
		 */
		fun RemoteMessage.toDataPushMessage(): DataPushMessage {
			val data = this.data
			// IncidentNo may be absent, which leaves pushId null.
			val id = data["IncidentNo"]
			val shortDesc = data["ShortDesc"] ?: EMPTY
			val description = data["Description"] ?: EMPTY
			val login = data["Login"] ?: EMPTY
			val server = data["Server"] ?: EMPTY
			// Unlike the plain ?: fallbacks, blank values also count as missing here. For example,
			// an EventType of "  " becomes PUSH_EVENT_UNKNOWN.id and an empty EventData becomes
			// EMPTY, while a blank ShortDesc stays blank.
			val event = data["EventType"].let { if (it.isNullOrBlank()) PUSH_EVENT_UNKNOWN.id else it }
			val eventData = data["EventData"].let { if (it.isNullOrBlank()) EMPTY else it }
			val linkUrl = data["Link"] ?: EMPTY
			val imageUrl = data["Image"] ?: EMPTY
			// Records the time the device received the message, not a value taken from the
			// message.
			val timestamp = System.currentTimeMillis()

			return DataPushMessage(id, shortDesc, description, login, server, linkUrl, imageUrl, event, eventData, timestamp)
		}


		/**
		 * Returns null when the bundle is null or has no DataPushMessage under push_data, and
		 * leaves the bundle unchanged.
		 */
		fun getPushDataFromExtras(bundle: Bundle?): DataPushMessage? {
			val pData: DataPushMessage? = bundle?.let {
				BundleCompat.getParcelable(it, "push_data", DataPushMessage::class.java)
			}
			return pData
		}

		/**
		 * Removes push_data from the intent once it is read, so a second call on the same intent
		 * returns null.
		 */
		fun getPushDataFromExtras(activity: Activity): DataPushMessage? {
			return activity.intent.extras?.let { extras ->
				BundleCompat.getParcelable(extras, "push_data", DataPushMessage::class.java)?.also {
					activity.intent.removeExtra("push_data")
				}
			}
		}



		/**
		 * Reads fields in the exact order writeToParcel writes them. Each !! relies on every
		 * string after pushId having been written as non-null.
		 */
		@JvmField val CREATOR = object: Parcelable.Creator<DataPushMessage> {
			override fun createFromParcel(source: Parcel): DataPushMessage = DataPushMessage(
				source.readString(),
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readLong()
			)

			override fun newArray(size: Int): Array<DataPushMessage?> = arrayOfNulls(size)
		}
	}

	/**
	 * Метод будет возвращать одну строку с информацией по полям объекта представленными отдельными строками
	 */
	override fun toString() = ""+
		"${if (shortDesc != EMPTY) "\n${theString(R.string.ui_journal_push_title)} $shortDesc" else ""} " +
		"${if (description != EMPTY) "\n${theString(R.string.ui_description_label)} $description" else ""} " +
		"${if (login != EMPTY) "\n${theString(R.string.ui_account_label)} $login" else ""} " +
		"${if (server != EMPTY) "\n${theString(R.string.ui_server_url_label)} $server" else ""} " +
		"${if (eventType != PUSH_EVENT_UNKNOWN.id) "\nEvent: $eventType" else ""} " +
		"${if (eventData != EMPTY) "\nEventData: $eventData" else ""} " +
		"${if (linkUrl != EMPTY) "\nLink: $linkUrl" else ""} " +
		"${if (imageUrl != EMPTY) "\nImage: $imageUrl" else ""} " +
		"${if (pushId != null && pushId != EMPTY) "\nID: $pushId" else ""}"




	/**
	 * True only when both fields are missing. A message with only one of them matches neither this
	 * check nor isNotEmptyLoginAndServer.
	 */
	fun isEmptyLoginAndServer() = login == EMPTY && server == EMPTY

	fun isNotEmptyLoginAndServer() = login != EMPTY && server != EMPTY






	/**
	 * Compares all ten fields, timestamp included, so two messages with the same content received
	 * at different times are not equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DataPushMessage) return false
		if (pushId != other.pushId) return false
		if (shortDesc != other.shortDesc) return false
		if (description != other.description) return false
		if (login != other.login) return false
		if (server != other.server) return false
		if (linkUrl != other.linkUrl) return false
		if (imageUrl != other.imageUrl) return false
		if (eventType != other.eventType) return false
		if (eventData != other.eventData) return false
		if (timestamp != other.timestamp) return false
		return true
	}

	override fun hashCode(): Int {
		// pushId may be null, and Kotlin's hashCode on a null value returns 0.
		var result = pushId.hashCode()
		result = 31 * result + shortDesc.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + login.hashCode()
		result = 31 * result + server.hashCode()
		result = 31 * result + linkUrl.hashCode()
		result = 31 * result + imageUrl.hashCode()
		result = 31 * result + eventType.hashCode()
		result = 31 * result + eventData.hashCode()
		result = 31 * result + timestamp.hashCode()
		return result
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes in the order CREATOR reads, so adding or moving a field needs the same change there.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(pushId)
		dest.writeString(shortDesc)
		dest.writeString(description)
		dest.writeString(login)
		dest.writeString(server)
		dest.writeString(linkUrl)
		dest.writeString(imageUrl)
		dest.writeString(eventType)
		dest.writeString(eventData)
		dest.writeLong(timestamp)
	}
}
