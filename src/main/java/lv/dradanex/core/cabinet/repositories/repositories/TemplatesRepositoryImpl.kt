package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList

import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.templates.Template
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toNet
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.AssignTemplateRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.TemplateCreateRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.TemplateDeleteRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.TemplateUpdateRequest
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TemplatesRepository

class TemplatesRepositoryImpl(
    private val userApi: UserApi,
    private val domainNames: DomainNamesCache
) : TemplatesRepository {

    /**
     * The name is read from the cache on every call and never stored here.
     */
    private suspend fun getDomainName(): String = domainNames.getDomainName()

    /**
     * Null payment filters reach the API as null, but a null merchant is sent as an empty string.
     */
    override suspend fun getTemplates(
        paymentType: PaymentType?,
        paymentOption: PaymentOption?,
        paymentRoute: PaymentRoute?,
        merchant: String?
    ) = withContext(Dispatchers.IO) {
        // The API result is made into a flow of nullable groups, and each non-null group becomes
        // one list. toList().flatten() then joins these lists in order. For example, groups [A
        // with 2 templates, null, B with 1] give 3 templates.
        GetTemplatesFlow(
            userApi.getTemplates(
                paymentType = paymentType?.toNet(),
                paymentOption = paymentOption?.toNet(),
                paymentRoute = paymentRoute?.toNet(),
                merchant = merchant.orEmpty(),
                domainName = getDomainName()
            ).asFlow()
        )
            .toList()
            .flatten()
    }

    override suspend fun createTemplate(template: Template) = withContext(Dispatchers.IO) {
        // The description is always sent empty. Details that map to null are left out, so the sent
        // list can be shorter than template.details.
        val request = TemplateCreateRequest(
            name = template.name,
            paymentType = template.paymentType.toNet(),
            paymentOption = template.paymentOption.toNet(),
            paymentRoute = template.paymentRoute.toNet(),
            isDefault = template.isDefault,
            details = CreateTemplateFlow(template.details.asFlow()).toList(),
            description = "",
            domainName = getDomainName()
        )
        val groupResponse = userApi.createTemplate(request)
        groupResponse.toDomain(
            paymentType = template.paymentType,
            paymentOption = template.paymentOption,
            paymentRoute = template.paymentRoute
        )
    }

    /**
     * Returns Unit, and whatever the API call returns is discarded.
     */
    override suspend fun deleteTemplate(id: String) {
        withContext(Dispatchers.IO) {
            userApi.deleteTemplate(TemplateDeleteRequest(id = id))
        }
    }

    override suspend fun updateTemplate(template: Template) = withContext(Dispatchers.IO) {
        // Unlike creation, this request carries the id but no domain name, payment fields or
        // description. Details are filtered the same way, through UpdateTemplateFlow.
        val request = TemplateUpdateRequest(
            name = template.name,
            id = template.id,
            isDefault = template.isDefault,
            editedDetails = UpdateTemplateFlow(template.details.asFlow()).toList()
        )
        val groupResponse = userApi.updateTemplate(request)
        groupResponse.toDomain(
            paymentType = template.paymentType,
            paymentOption = template.paymentOption,
            paymentRoute = template.paymentRoute
        )
    }

    /**
     * This call is not wrapped in withContext(Dispatchers.IO), so it runs on the caller's
     * dispatcher.
     */
    override suspend fun assignTemplateWithTemplate(templateName: String, chainId: String) {
        userApi.assignTemplate(
            body = AssignTemplateRequest(
                chainId = chainId,
                templateName = templateName
            )
        )
    }
}
