/*
 * Implements the template operations on top of a templates repository and keeps one shared state
 * flow as a cache of the last loaded list. Loads, creations and deletions run on the IO dispatcher
 * and push a fresh repository result into that flow. Anyone holding the returned flow therefore
 * sees each reload. The name check reads the cached list and loads it first when it is empty.
 */
package lv.dradanex.core.cabinet.usecases.paymentTemplates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.templates.Template
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TemplatesRepository

class PaymentTemplateUseCaseImpl(
    private val templatesRepository: TemplatesRepository
) : PaymentTemplateUseCase {
    /**
     * Every getTemplates call hands out this same instance, so a filtered load replaces what
     * earlier callers observe.
     */
    private val listTemplates: MutableStateFlow<List<Template>> = MutableStateFlow(emptyList())

    override suspend fun getTemplates(
        paymentType: PaymentType?,
        paymentOption: PaymentOption?,
        paymentRoute: PaymentRoute?,
        merchant: String?
    ): MutableStateFlow<List<Template>> = withContext(Dispatchers.IO) {
        updateTemplates(
            paymentType = paymentType,
            paymentOption = paymentOption,
            paymentRoute = paymentRoute,
            merchant = merchant
        )
        return@withContext listTemplates
    }

    private suspend fun updateTemplates(
        paymentType: PaymentType? = null,
        paymentOption: PaymentOption? = null,
        paymentRoute: PaymentRoute? = null,
        merchant: String? = null
    ) {
        val list = templatesRepository.getTemplates(
            paymentType,
            paymentOption,
            paymentRoute,
            merchant
        )
        listTemplates.emit(list)
    }


    override suspend fun createTemplate(template: Template) = withContext(Dispatchers.IO) {
        templatesRepository.createTemplate(template)
        // Reloads with no filters, so any filtered list in the flow is replaced by the full list.
        updateTemplates()
    }

    override suspend fun deleteTemplate(id: String) = withContext(Dispatchers.IO) {
        templatesRepository.deleteTemplate(id)
        updateTemplates()
    }

    override suspend fun updateTemplate(template: Template): Template = withContext(Dispatchers.IO) {
        templatesRepository.updateTemplate(template)
    }

    override suspend fun isContainsName(name: String?): Boolean {
        // An empty cache triggers an unfiltered load; if the repository also returns nothing, the
        // loop is skipped and the result is false.
        if (listTemplates.value.isEmpty()) {
            getTemplates()
        }
        for (template in listTemplates.value) {
            val templateName = template.name.lowercase()
            // The comparison ignores case, so "Rent" matches "rent", and a null name never
            // matches.
            val paramName = name?.lowercase()
            if (templateName == paramName) return true
        }
        return false
    }

    override suspend fun assignTemplateWithTemplate(chainId: String, templateName: String) {
        templatesRepository.assignTemplateWithTemplate(templateName, chainId)
    }
}
