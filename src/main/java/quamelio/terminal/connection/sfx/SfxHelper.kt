package quamelio.terminal.connection.sfx

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.handleCoroutineExceptionPrint

class SfxHelper {

   // Starts the connection of a single peer in its own coroutine, printing any failure
   private fun CoroutineScope.launchConnectPeer(peerId: Int) {
      launch(handleCoroutineExceptionPrint) { connectPeer(peerId) }
   }

   // Peers are staggered by 66 ms per id so they do not connect all at once
   private suspend fun connectPeerDelayed(co : ConnectionObject, peerId: Int, token: String) {
      // The token is masked in the log: a blank token shows as "<empty>", any other as "***".
      co.loge("connectPeer(" + getPeerNameLog(peerId) + ") token: " + (if (token.isBlank()) "<empty>" else "***"))
      // Peer 1 starts at once and peer 3 waits 132 ms. A zero or negative id also gets no wait.
      delay((peerId - 1) * 66L)
      connectPeer2(co, peerId, token)
   }
}
