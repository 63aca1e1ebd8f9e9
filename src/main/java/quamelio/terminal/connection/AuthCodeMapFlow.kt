/*
 * Wraps a flow of connection events as a Boolean flow, routing every event through
 * AuthCodeMapCollector with the same connection object.
 */
package quamelio.terminal.connection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthCodeMapFlow(private val flow: Flow<Any?>, private val co: ConnectionObject) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AuthCodeMapCollector(collector, co))
    }
}
