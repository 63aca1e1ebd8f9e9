/*
 * Converts network bodies for account operations and card transactions into domain Transaction
 * models, running each conversion on the Default dispatcher. Required fields are checked with
 * assertNetValue first; where mapping continues, a null amount, account amount or exchange rate
 * becomes zero. Account operations merge payment info parsed from a JSON comment into the list
 * taken from the body, while card transactions drop fees that map to Fee.NONE. The account string
 * comes from the caller and is copied unchanged into the result.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.common.Fee
import lv.dradanex.core.cabinet.models.common.PaymentInfo
import lv.dradanex.core.cabinet.models.transactions.Transaction
import lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations.OperationBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations.PaymentInfoBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions.TransactionBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank
import org.json.JSONObject

/**
 * Shared tag for every assertNetValue report in this file.
 */
private const val MAPPER_TAG = "TransactionMapper"

suspend fun OperationBody.toDomain(
    account: String,
): Transaction.AccountOperation = withContext(Dispatchers.Default) {
    assertNetValue(
        expression = !id.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Operation id value is empty"
    )
    assertNetValue(
        expression = amount != null,
        tag = MAPPER_TAG,
        message = "Operation amount value is empty"
    )
    // Mapped once into a local that shadows the property, so the same domain currency feeds both
    // the currency and the fee mapping.
    val currency = currency.toDomain()
    // Entries whose mapping returns null are dropped, and a null list becomes empty; the result is
    // made mutable so payment info from the comment can be appended.
    val paymentInfoList = (paymentInfo?.asFlow()
        ?.mapNotNull { it.toDomain() }
        ?.toList()
        ?: emptyList<PaymentInfo>())
        .toMutableList()
    // The comment may hold payment info as a JSON object; otherwise it is kept as plain text
    var comment = ""
    // The qualified receiver is needed because the local comment variable shadows the body's
    // property.
    val commentPaymentInfo = this@toDomain.comment
        .getJsonFieldOrEmpty()
        .commentToDomain()
    // A comment that yields at least one payment info entry is merged into the list and the text
    // comment stays empty; otherwise a non-blank raw comment is kept as text.
    if (commentPaymentInfo.isNotEmpty()) {
        paymentInfoList.addAll(commentPaymentInfo)
    } else if (!this@toDomain.comment.isJsonFieldNullOrBlank()) {
        comment = this@toDomain.comment.orEmpty()
    }
    Transaction.AccountOperation(
        account = account,
        id = id.getJsonFieldOrEmpty(),
        created = created.fromUTCtoDate(),
        balanceOperationType = balanceOperationType.balanceOperationTypeToDomain(),
        status = status.transactionStatusToDomain(),
        amount = amount ?: BigDecimal(0),
        currency = currency,
        fee = fee.feeToDomain(currency),
        financeOperationType = financeOperationType.financeOperationTypeToDomain(),
        paymentType = paymentType.paymentTypeToDomain(),
        paymentOption = paymentOption.paymentOptionToDomain(),
        paymentRoute = paymentRoute.paymentRouteToDomain(),
        backgroundStatus = backgroundStatus.backgroundOperationStatusToDomain(),
        paymentInfo = paymentInfoList,
        comment = comment,
        note = note.getJsonFieldOrEmpty(),
        templateName = templateName.getJsonFieldOrEmpty()
    )
}

suspend fun TransactionBody.toDomain(
    account: String,
): Transaction.CardTransaction = withContext(Dispatchers.Default) {
    assertNetValue(
        expression = !id.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Transaction id value is empty"
    )
    assertNetValue(
        expression = accountAmount != null,
        tag = MAPPER_TAG,
        message = "Transaction accountAmount value is empty"
    )
    assertNetValue(
        expression = amount != null,
        tag = MAPPER_TAG,
        message = "Transaction amount value is empty"
    )
    assertNetValue(
        expression = exchangeRate != null,
        tag = MAPPER_TAG,
        message = "Transaction exchange rate value is empty"
    )
    // Fees are mapped with null results dropped, then any Fee.NONE is removed, so a body whose
    // fees all map to NONE gives an empty list.
    Transaction.CardTransaction(
        account = account,
        id = id.getJsonFieldOrEmpty(),
        created = created.fromUTCtoDate(),
        balanceOperationType = balanceType.balanceOperationTypeToDomain(),
        status = status?.name.transactionStatusToDomain(),
        accountAmount = accountAmount ?: BigDecimal(0),
        accountCurrency = accountCurrency.toDomain(),
        amount = amount ?: BigDecimal(0),
        currency = currency.toDomain(),
        exchangeRate = exchangeRate ?: BigDecimal(0),
        fees = fees
            ?.asFlow()
            ?.mapNotNull { it.toDomain() }
            ?.toList()
            ?.filter { it != Fee.NONE }
            ?: emptyList(),
        internalTransactionType = internalTransactionType.internalTransactionTypeToDomain(),
        merchantCategory = merchant.toDomain(),
        description = description.getJsonFieldOrEmpty()
    )
}

/**
 * Parses the string as a JSON object and turns each string-valued key into a PaymentInfo;
 * non-string values are skipped. For example, {"a":"b","n":1} yields only the entry built from "a"
 * and "b".
 */
private suspend fun String.commentToDomain(): List<PaymentInfo> {
    return try {
        val commentObject = JSONObject(this)
        commentObject.keys()
            .asFlow()
            .mapNotNull { key ->
                val value = commentObject.get(key)
                if (value is String) {
                    PaymentInfoBody(key, value).toDomain()
                } else {
                    null
                }
            }
            .toList()
    } catch (e: Exception) {
        assertNetValue(
            expression = false,
            tag = MAPPER_TAG,
            message = "comment is not list of payment info"
        )
        emptyList()
    }
}
