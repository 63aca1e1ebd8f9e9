package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.templates.Template
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateGroupResponse

/** Maps each template group to its templates, skipping null groups. */
class GetTemplatesFlowCollector(
    private val downstream: FlowCollector<List<Template>>
) : FlowCollector<TemplateGroupResponse?> {

    /**
     * A null group emits nothing. A non-null group emits its whole list as one item, even when
     * that list is empty.
     */
    override suspend fun emit(value: TemplateGroupResponse?) {
        value
            ?.toDomain()
            ?.let { downstream.emit(it) }
    }
}
