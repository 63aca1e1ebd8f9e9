/*
 * Stores only a connection key and looks up the connection, its data, app data, controller and
 * sound helper in MultiConnectionManager on every read, so each getter reflects the manager's
 * current state. With parentIsAlwaysAppConnection set, reading connectionKey2 swaps any differing
 * key for the manager's app key and calls onChangeMainConnection first.
 */
package quamelio.terminal5.common

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal5.tts.ConnectionController
import quamelio.terminal5.tts.ConnectionDataApp
import quamelio.terminal5.tts.ConnectionDataTts

abstract class ParentConnectionO(co: ConnectionObject?, private val parentIsAlwaysAppConnection: Boolean = false) {

	private var connectionKey2Field: String? = null

	val connectionKey2: String?
		get() {
			return when {
				// Every getter below goes through connectionKey2, so any of them can fire
				// onChangeMainConnection during a read.
				parentIsAlwaysAppConnection && connectionKey2Field != MultiConnectionManager.appConnectionKey2 -> {
					connectionKey2Field = MultiConnectionManager.appConnectionKey2
					onChangeMainConnection()
					connectionKey2Field
				}
				else -> connectionKey2Field
			}
		}

	/**
	 * This calls the open setConnectionObject while the base class is being built, before a
	 * subclass's own fields are set.
	 */
	init {  setConnectionObject(co)  }

	open fun setConnectionObject(co: ConnectionObject?) {
		connectionKey2Field = co?.connectionKey2
	}

	val connectionO: ConnectionObject?  get() = MultiConnectionManager.getConnection2(connectionKey2)
	val connectionOData: ConnectionDataTts?  get() = MultiConnectionManager.getConnectionDataTts(connectionKey2)
	val connectionOApp: ConnectionDataApp?  get() = MultiConnectionManager.getConnectionDataApp(connectionKey2)
	val connectionOCtrl: ConnectionController?  get() = MultiConnectionManager.getConnectionNetController(connectionKey2)
	val connectionOSfxHelper: SfxHelper?  get() = MultiConnectionManager.getConnectionSfxHelper(connectionKey2)

	val hasConnection: Boolean  get() = connectionO != null

	open fun onChangeMainConnection(){ }

}
