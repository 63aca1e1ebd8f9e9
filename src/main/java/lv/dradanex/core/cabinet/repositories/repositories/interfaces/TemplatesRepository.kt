/*
 * Suspend contract for creating, updating and deleting templates, listing them by payment type,
 * option, route and merchant, and linking a template name to a chain id.
 */
package lv.dradanex.core.cabinet.repositories.repositories.interfaces

import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.templates.Template

interface TemplatesRepository {

    suspend fun createTemplate(template: Template): Template

    suspend fun updateTemplate(template: Template): Template

    suspend fun deleteTemplate(id: String)

    /**
     * All four filters default to null, so a bare call passes no criteria at all.
     */
    suspend fun getTemplates(paymentType: PaymentType? = null, paymentOption: PaymentOption? = null, paymentRoute: PaymentRoute? = null, merchant: String? = null): List<Template>

    suspend fun assignTemplateWithTemplate(templateName: String, chainId: String)

}
