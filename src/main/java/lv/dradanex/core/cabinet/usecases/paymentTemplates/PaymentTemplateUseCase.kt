/*
 * Declares the operations on payment templates: filtered loading into an observable list,
 * creation, update, deletion, a name lookup, and linking a template to a chain by id.
 */
package lv.dradanex.core.cabinet.usecases.paymentTemplates

import kotlinx.coroutines.flow.MutableStateFlow
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.templates.Template

interface PaymentTemplateUseCase {
    /**
     * Filters default to null, and callers get back a state flow they can keep observing.
     */
    suspend fun getTemplates(
        paymentType: PaymentType? = null,
        paymentOption: PaymentOption? = null,
        paymentRoute: PaymentRoute? = null,
        merchant: String? = null
    ) : MutableStateFlow<List<Template>>
    suspend fun createTemplate(template: Template)
    suspend fun updateTemplate(template: Template) : Template
    suspend fun deleteTemplate(id: String)
    suspend fun isContainsName(name: String?): Boolean
    suspend fun assignTemplateWithTemplate(chainId: String, templateName: String)
}
