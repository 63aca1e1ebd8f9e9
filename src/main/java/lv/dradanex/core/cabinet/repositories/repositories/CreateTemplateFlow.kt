/*
 * Wraps a flow of domain template details as a flow of network detail bodies. Each collection
 * collects the upstream once through CreateTemplateFlowCollector, which drops details whose
 * mapping yields null.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.templates.DetailTemplate
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody

class CreateTemplateFlow(
    private val upstream: Flow<DetailTemplate>
) : Flow<DetailTemplateBody> {

    override suspend fun collect(collector: FlowCollector<DetailTemplateBody>) {
        upstream.collect(CreateTemplateFlowCollector(collector))
    }
}
