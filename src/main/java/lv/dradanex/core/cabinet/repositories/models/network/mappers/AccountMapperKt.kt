package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.account.BankProduct
import lv.dradanex.core.cabinet.models.account.Leverage
import lv.dradanex.core.cabinet.models.account.TradingPlatform
import lv.dradanex.core.cabinet.models.account.TradingProduct
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount
import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.LeverageBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "AccountMapper"

// Unknown types are sent back with the raw name received from the server
internal fun AccountType.toNet(): String {
    // For a known type this returns tName, not the string the server sent, so a value that matched
    // only by ignoring case goes back in tName's casing.
    return when (type) {
        AccountType.Type.Unknown -> unknownType
        else -> type.tName
    }
}

/**
 * Suspends because the currency list is collected from a Flow with toList; every other field is
 * converted directly.
 */
internal suspend fun AccountBody.toDomain(eWalletAccount: EWalletAccount): Account {
    // These checks come before any conversion, yet each field below still has its own fallback:
    // Leverage.NONE, an empty currency list, or 0L.
    assertNetValue( leverage != null, MAPPER_TAG, "leverage is empty" )
    assertNetValue( accountNumber.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "accountNumber field is empty" )
    assertNetValue( currencies.isNullOrEmpty().not(), MAPPER_TAG, "currencies collection is empty" )
    // The LeverageBody? extension further down turns a null leverage into Leverage.NONE.
    val accountLeverage = leverage.toDomain()
    val accountNumber = accountNumber.getJsonFieldOrEmpty()
    val accountType = accountType.accountTypeToDomain()
    // Null results are dropped, then Currency.NONE is dropped, and a null list becomes empty; for
    // example, three entries where one converts to null and one to NONE leave a single currency.
    val accountCurrencies = currencies?.asFlow()
        ?.mapNotNull { network -> network.toDomain() }
        ?.toList()
        ?.filter { it != Currency.NONE } ?: emptyList()
    val accountCreated = created.fromUTCtoDate()
    val bankProductCode = bankProductCode.bankProductCodeToDomain()
    // A missing key becomes 0L.
    val tradingAccountKey = tradingAccountKey ?: 0L
    val tradingPlatform = tradingPlatformToDomain(
        tradingPlatformTypeName,
        tradingPlatformServerAddress.getJsonFieldOrEmpty(),
        tradingPlatformAuthUrl.getJsonFieldOrEmpty()
    )
    val tradingProduct = tradingProductToDomain(
        tradingProductTypeName,
        tradingProductCode,
        tradingProductName.getJsonFieldOrEmpty()
    )
    // The body carries no trading account, so tradingAccount is always TradingAccount.NONE. A null
    // isDemo, isEnabled or isArchived counts as false.
    return Account(
        leverage = accountLeverage,
        accountNumber = accountNumber,
        accountType = accountType,
        currencies = accountCurrencies,
        created = accountCreated,
        bankProduct = bankProductCode,
        tradingAccountKey = tradingAccountKey,

        analyticsUrl = analyticsUrl.getJsonFieldOrEmpty(),
        tradingPlatform = tradingPlatform,
        tradingProduct = tradingProduct,
        tradingAccount = TradingAccount.NONE,
        isDemo = isDemo == true,
        isEnabled = isEnabled == true,
        isArchived = isArchived == true,
        merchantCode = merchantCode.getJsonFieldOrEmpty(),
        title = title.getJsonFieldOrEmpty(),

        parentEWalletId = eWalletAccount.eWallet,
    )
}

/**
 * The e-wallet account as the account list gives it: its number and creation date. The list
 * carries no profile, grade or markers, so those keep the values of EWalletAccount's NONE.
 */
internal fun AccountBody.toEWalletAccount(): EWalletAccount {
    assertNetValue( accountNumber.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "accountNumber field is empty" )
    // Every field other than eWallet and registrationDate is copied from getNONE().
    return EWalletAccount.getNONE().copy(
        eWallet = accountNumber.getJsonFieldOrEmpty(),
        registrationDate = created.fromUTCtoDate(),
    )
}

/**
 * A null body gives Leverage.NONE. For a non-null body, a missing value becomes 0, a missing
 * frozenLeverage becomes 0L, and isLocked is true only when it is exactly true.
 */
internal fun LeverageBody?.toDomain(): Leverage {
    return this?.run {
        assertNetValue( value != null, MAPPER_TAG, "leverage value field is empty" )
        Leverage(
            isLocked = isLocked == true,
            frozenLeverage = this.frozenLeverage ?: 0L,
            name = name.getJsonFieldOrEmpty(),
            value = value ?: 0
        )
    } ?: Leverage.NONE
}

/**
 * A null receiver matches no entry, because equals with null is false, so it is mapped as Unknown.
 */
private fun String?.accountTypeToDomain(): AccountType {
    return AccountType.Type.entries.find { it.tName.equals(this, ignoreCase = true) }?.let { type ->
        AccountType(type = type)
    } ?: run {
        assertNetValue(false, MAPPER_TAG, "Account Type is unknown: $this" )
        AccountType(
            type = AccountType.Type.Unknown,
            unknownType = this.getJsonFieldOrEmpty()
        )
    }
}

/**
 * Uses the same lookup as the account type above, applied to BankProduct.Code by cName.
 */
private fun String?.bankProductCodeToDomain() : BankProduct {
    return BankProduct.Code.entries.find { it.cName.equals(this, ignoreCase = true) }?.let { code ->
        BankProduct(code = code)
    } ?: run {
        assertNetValue(false, MAPPER_TAG, "Bank Product Code is unknown: $this" )
        BankProduct(
            code = BankProduct.Code.Unknown,
            unknownCode = this.getJsonFieldOrEmpty()
        )
    }
}

/**
 * The server address and the auth URL are kept whether or not the type is known.
 */
private fun tradingPlatformToDomain(
    typeName: String?, ttsUrl: String, authUrl: String
) : TradingPlatform {
    return TradingPlatform.Type.entries.find { it.tName.equals(typeName, ignoreCase = true) }?.let { type ->
        TradingPlatform(
            type = type,
            serverAddress = ttsUrl,
            authUrl = authUrl,
        )
    } ?: run {
        assertNetValue(false, MAPPER_TAG, "Trading Platform Type is unknown: $typeName" )
        TradingPlatform(
            type = TradingPlatform.Type.Unknown,
            unknownType = typeName.getJsonFieldOrEmpty(),
            serverAddress = ttsUrl,
            authUrl = authUrl
        )
    }
}

/**
 * Type and code are resolved independently, starting from TradingProduct.NONE, so a product can
 * have a known type and an Unknown code, or the reverse, each with its own raw value.
 */
private fun tradingProductToDomain(
    typeName: String?, code: String?, name: String
) : TradingProduct {
    return TradingProduct.Type.entries.find { it.tName.equals(typeName, ignoreCase = true) }?.let { type ->
        TradingProduct.NONE.copy(
            type = type,
            name = name
        )
    } ?: run {
        assertNetValue(false, MAPPER_TAG, "Trading Product Type is unknown: $typeName" )
        TradingProduct.NONE.copy(
            type = TradingProduct.Type.Unknown,
            unknownType = typeName.getJsonFieldOrEmpty(),
            name = name
        )
    }.let { product ->
        TradingProduct.Code.entries.find { it.cName.equals(code, ignoreCase = true) }?.let { code ->
            product.copy(
                code = code
            )
        } ?: run {
            // Here code is still the raw String? parameter; the enum named code exists only inside
            // the let above.
            assertNetValue(false, MAPPER_TAG, "Trading Product Code is unknown: $code" )
            product.copy(
                code = TradingProduct.Code.Unknown,
                unknownCode = code.getJsonFieldOrEmpty()
            )
        }
    }
}
