/*
 * Turns a flow of nullable template group responses into a flow of template lists. Each collection
 * collects the upstream once through GetTemplatesFlowCollector, so null groups emit nothing
 * downstream.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.templates.Template
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateGroupResponse

class GetTemplatesFlow(
    private val upstream: Flow<TemplateGroupResponse?>
) : Flow<List<Template>> {

    override suspend fun collect(collector: FlowCollector<List<Template>>) {
        upstream.collect(GetTemplatesFlowCollector(collector))
    }
}
