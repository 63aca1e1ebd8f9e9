package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.templates.DetailTemplate
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toNet

/** Maps each detail to its network body and passes on only the non-null ones. */
class CreateTemplateFlowCollector(
    private val downstream: FlowCollector<DetailTemplateBody>
) : FlowCollector<DetailTemplate> {

    /**
     * A detail whose toNet() is null never reaches downstream, so output can be shorter than
     * input. Order is kept.
     */
    override suspend fun emit(value: DetailTemplate) {
        value
            .toNet()
            ?.let { downstream.emit(it) }
    }
}
