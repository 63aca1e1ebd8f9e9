/*
 * Decides which payment systems the user can use to top up, transfer, move money between cards or
 * send a bank transfer, and builds the fee, limit and currency data for the chosen one. The
 * available list is fetched from the repository, cached in the user info cache and refetched at
 * most every ten minutes unless a caller forces it. The availability checks compare that list
 * against fixed template systems and require each match to be opened. The getters first run a
 * forced availability check, then pull the matching system from the cache, pick a payment currency
 * and ask the repository for fees and limits.
 */
package lv.dradanex.core.cabinet.usecases.payments

import java.math.BigDecimal

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import lv.dradanex.core.cabinet.models.common.CardStatus
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.FinanceOperationType
import lv.dradanex.core.cabinet.models.common.PaymentMerchant
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.decta.DectaAddInvoice
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentFee
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystem
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystemInfo
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.PaymentSystemsRepository
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCaseInternal
import lv.dradanex.core.cabinet.usecases.cards.UserPaymentCardsUseCase
import lv.dradanex.core.cabinet.usecases.payments.PaymentSystemsUseCase.MoveMoneyPaymentMode.BETWEEN_CARDS
import lv.dradanex.core.cabinet.usecases.payments.PaymentSystemsUseCase.MoveMoneyPaymentMode.FROM_CARD
import lv.dradanex.core.cabinet.usecases.payments.PaymentSystemsUseCase.MoveMoneyPaymentMode.TO_CARD

/**
 * Holds no payment data itself apart from the refresh deadline; the list of available systems
 * lives in userInfoCacheUseCase, so every lookup reads whatever the last refresh stored there.
 */
internal class PaymentSystemsUseCaseImpl(
    private val paymentSystemsRepository: PaymentSystemsRepository,
    private val userPaymentCardsUseCase: UserPaymentCardsUseCase,
    private val userInfoCacheUseCase: UserInfoCacheUseCaseInternal,
) : PaymentSystemsUseCase {
    companion object {
        /**
         * Length of the cache window in minutes; a fetch at 12:00 keeps non-forced calls on the
         * cached list until 12:10.
         */
        private const val DELAY_TO_UPDATE_IN_MIN = 10L

        /**
         * Template used only by isAvailableTopUp; it is never returned to callers, so top-up info
         * is always built from the gate system instead.
         */
        private val topUpByCardsPaymentSystemsAggregator =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Add,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.CreditDebitCards,
                paymentOption = PaymentOption.CreditDebitCards,
                paymentRoute = PaymentRoute.CreditDebitCards,
                isAggregator = true,
            )
        /**
         * Template for the top-up system; getTopUp builds its PaymentSystemInfo from the cached
         * entry matching this one.
         */
        private val dectaGatePaymentSystem =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Add,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.Decta,
                paymentOption = PaymentOption.MasterCard,
                paymentRoute = PaymentRoute.Gate,
            )
        /**
         * Differs from moveManyFromCardPaymentSystem only in financeOperationType (Withdraw here,
         * Add there), so that field is what tells the to-card and from-card systems apart.
         */
        private val moveManyToCardPaymentSystem =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Withdraw,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.Decta,
                paymentOption = PaymentOption.MasterCard,
                paymentRoute = PaymentRoute.Decta,
            )
        private val moveManyFromCardPaymentSystem =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Add,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.Decta,
                paymentOption = PaymentOption.MasterCard,
                paymentRoute = PaymentRoute.Decta,
            )
        /**
         * Template for the transfer between users, matched by getExternalTransferPS and
         * isAvailableBetweenMoneviumUserTransfer.
         */
        private val transferBetweenMoneviumUsersPaymentSystem =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Withdraw,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.Transfer,
                paymentOption = PaymentOption.External,
                paymentRoute = PaymentRoute.Transfer,
            )
        /**
         * Add and withdraw bank transfer templates differ only in financeOperationType; only the
         * withdraw one has a getter, the add one is used just for its availability check.
         */
        private val bankTransferAddPaymentSystem =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Add,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.WireTransfer,
                paymentOption = PaymentOption.Sepa,
                paymentRoute = PaymentRoute.WireTransfer,
            )
        private val bankTransferWithdrawPaymentSystem =
            PaymentSystem(
                financeOperationType = FinanceOperationType.Withdraw,
                merchant = PaymentMerchant.Local,
                paymentType = PaymentType.WireTransfer,
                paymentOption = PaymentOption.Sepa,
                paymentRoute = PaymentRoute.WireTransfer,
            )
    }

    /**
     * Serialises refreshes so two concurrent callers cannot both fetch and overwrite the cache;
     * kotlinx Mutex is not reentrant, so nothing inside the lock may call
     * updateAvailablePaymentSystems again.
     */
    private val mutexToUpdatePSs = Mutex()

    /**
     * Starts at construction time, so by the first non-forced call the window has normally passed
     * and the list is fetched.
     */
    private var nextTimeUpdatingPSs = Clock.System.now()

    /**
     * Reads the cache without refreshing it, so it must run after a refresh that stored the
     * matching system; getTopUp does that through isAvailableTopUp(true) and throws
     * IllegalStateException if no entry matches.
     */
    private fun getTopUpPS(): PaymentSystem =
        userInfoCacheUseCase.availablePaymentSystems.firstOrNull {
            it.isSamePaymentSystem(dectaGatePaymentSystem)
        }
            ?: throw IllegalStateException(
                "We can't make Top Up request of money, Unknown Payment Systems. Check possibility by isAvailableTopUp fun with force updating PSs.",
            )

    /**
     * Same lookup pattern as getTopUpPS for the transfer between users; it returns the first match
     * even if that entry is not opened, so callers check availability first.
     */
    private fun getExternalTransferPS(): PaymentSystem =
        userInfoCacheUseCase.availablePaymentSystems.firstOrNull {
            it.isSamePaymentSystem(transferBetweenMoneviumUsersPaymentSystem)
        }
            ?: throw IllegalStateException(
                "We can't make Top Up request of money, Unknown Payment Systems. Check possibility by isAvailableBetweenMoneviumUserTransfer fun with force updating PSs.",
            )

    /**
     * Cache lookup for the to-card system; getMoveMoney calls it only after
     * isAvailableMoveMoneyToCard(true) has refreshed the list.
     */
    private fun getMoveMoneyToCardPS(): PaymentSystem =
        userInfoCacheUseCase.availablePaymentSystems.firstOrNull {
            it.isSamePaymentSystem(moveManyToCardPaymentSystem)
        }
            ?: throw IllegalStateException(
                "We can't make Top Up request of money, Unknown Payment Systems. Check possibility by isAvailableMoveMoneyToCard fun with force updating PSs.",
            )

    /**
     * Cache lookup for the from-card system, used by the FROM_CARD and BETWEEN_CARDS branches of
     * getMoveMoney.
     */
    private fun getMoveMoneyFromCardPS(): PaymentSystem =
        userInfoCacheUseCase.availablePaymentSystems.firstOrNull {
            it.isSamePaymentSystem(moveManyFromCardPaymentSystem)
        }
            ?: throw IllegalStateException(
                "We can't make Top Up request of money, Unknown Payment Systems. Check possibility by isAvailableMoveMoneyFromCard fun with force updating PSs.",
            )

    /**
     * Cache lookup for the withdraw bank transfer, reached only after
     * isAvailableBankTransferWithdraw(true).
     */
    private fun getBankTransferWithdrawPS(): PaymentSystem =
        userInfoCacheUseCase.availablePaymentSystems.firstOrNull {
            it.isSamePaymentSystem(bankTransferWithdrawPaymentSystem)
        }
            ?: throw IllegalStateException(
                "We can't make Top Up request of money, Unknown Payment Systems. Check possibility by isAvailableMoveMoneyFromCard fun with force updating PSs.",
            )

    /**
     * Prefers the system's currency whose code matches the receiving one, falls back to its first
     * currency, and throws IllegalStateException when the list is empty. With receiving EUR: [USD,
     * EUR] gives EUR, [USD] gives USD.
     */
    private fun PaymentSystem.getCurrencyOfPayment(currencyOfReceiving: Currency): Currency =
        currencies.firstOrNull { it.code == currencyOfReceiving.code }
            ?: currencies.firstOrNull()
            ?: error("We can't make request or send of money, unknown currency of Payment Systems.")

    /**
     * Fees are requested for the payment currency, then the entry for the receiving currency is
     * chosen; with no such entry the result is PaymentFee.NONE rather than an error.
     */
    private suspend fun PaymentSystem.getFee(
        currencyOfReceiving: Currency,
        currencyOfPayment: Currency,
        domainName: String?,
    ): PaymentFee {
        val fees = paymentSystemsRepository.getFee(this, currencyOfPayment.code, domainName = domainName)
        return fees.firstOrNull { it.currency.code == currencyOfReceiving.code }
            ?: PaymentFee.NONE
    }

    /**
     * Combines the fee and the limitation for this system into one PaymentSystemInfo; the two
     * repository calls run one after the other, and a failure in either propagates to the caller.
     */
    private suspend fun PaymentSystem.getPaymentSystemInfo(
        currencyOfReceiving: Currency,
        currencyOfPayment: Currency,
        accountNumber: String,
        workFlow: PaymentSystemsUseCase.WorkFlow,
    ): PaymentSystemInfo {
        val fee = getFee(currencyOfReceiving, currencyOfPayment, workFlow.domainName)
        val limitation =
            paymentSystemsRepository.getPaymentLimitation(
                paymentSystem = this,
                currencyOfPayment = currencyOfPayment,
                accountNumber = accountNumber,
                domainName = workFlow.domainName,
            )
        return PaymentSystemInfo(
            paymentSystem = this,
            paymentFee = fee,
            paymentLimitation = limitation,
            currencyOfPayment = currencyOfPayment,
        )
    }

    // region updateAvailablePaymentSystems
    override suspend fun updateAvailablePaymentSystems(forceUpdateAvailablePS: Boolean): List<PaymentSystem> =
        mutexToUpdatePSs.withLock {
            // The cached list is reused only when all three hold: no force, a non-empty cache and
            // a deadline not yet passed. An empty cache always triggers a fetch, so an empty
            // server answer is refetched on every call.
            if (!forceUpdateAvailablePS &&
                userInfoCacheUseCase.availablePaymentSystems.isNotEmpty() &&
                nextTimeUpdatingPSs >= Clock.System.now()
            ) {
                // Non-local return out of the inline withLock block; withLock still releases the
                // mutex on this path.
                return userInfoCacheUseCase.availablePaymentSystems
            }

            // If this fetch throws, neither the deadline nor the cache changes, so the next call
            // tries again.
            val availablePaymentSystems = paymentSystemsRepository.getAvailablePaymentSystems()
            // The deadline is counted from after the fetch returns, not from when the call
            // started.
            nextTimeUpdatingPSs = (Clock.System.now() + DELAY_TO_UPDATE_IN_MIN.toDuration(DurationUnit.MINUTES))

            userInfoCacheUseCase.availablePaymentSystems = availablePaymentSystems

            availablePaymentSystems
        }
    // endregion

    // region IsAvailable Section
    override suspend fun isAvailableTopUp(forceUpdateAvailablePS: Boolean): Boolean {
        // Both the card aggregator and the gate system must be present and opened; either one
        // missing or closed makes top-up unavailable.
        val available = updateAvailablePaymentSystems(forceUpdateAvailablePS)
        val topUpByCards =
            available.any { topUpByCardsPaymentSystemsAggregator.isSamePaymentSystem(it) && it.isOpened }
        val decta = available.any { dectaGatePaymentSystem.isSamePaymentSystem(it) && it.isOpened }
        return topUpByCards && decta
    }

    /**
     * Matches the transfer-between-users template; an entry that is present but not opened counts
     * as unavailable.
     */
    override suspend fun isAvailableBetweenMoneviumUserTransfer(forceUpdateAvailablePS: Boolean): Boolean =
        updateAvailablePaymentSystems(forceUpdateAvailablePS).any {
            transferBetweenMoneviumUsersPaymentSystem.isSamePaymentSystem(it) && it.isOpened
        }

    /**
     * Requires both card directions and at least one active card; the checks short-circuit, so
     * cards are not loaded when a payment system is missing.
     */
    override suspend fun isAvailableMoveMoney(forceUpdateAvailablePS: Boolean): Boolean {
        if (!isAvailableMoveMoneyFromCard(forceUpdateAvailablePS)) {
            return false
        }
        if (!isAvailableMoveMoneyToCard(forceUpdateAvailablePS)) {
            return false
        }
        // Cards are loaded without forcing, so a cached card list may be used here.
        val cards = userPaymentCardsUseCase.updateCardsOfUser(false)
        return cards.any { it.isStatus(CardStatus.Status.Active) }
    }

    /**
     * Refreshes with the given flag and checks that a to-card entry is present and opened.
     */
    override suspend fun isAvailableMoveMoneyToCard(forceUpdateAvailablePS: Boolean): Boolean =
        updateAvailablePaymentSystems(forceUpdateAvailablePS).any {
            moveManyToCardPaymentSystem.isSamePaymentSystem(it) && it.isOpened
        }

    /**
     * Refreshes with the given flag and checks that a from-card entry is present and opened.
     */
    override suspend fun isAvailableMoveMoneyFromCard(forceUpdateAvailablePS: Boolean): Boolean =
        updateAvailablePaymentSystems(forceUpdateAvailablePS).any {
            moveManyFromCardPaymentSystem.isSamePaymentSystem(it) && it.isOpened
        }

    /**
     * Refreshes with the given flag and checks that an add bank transfer entry is present and
     * opened.
     */
    override suspend fun isAvailableBankTransferAdd(forceUpdateAvailablePS: Boolean): Boolean =
        updateAvailablePaymentSystems(forceUpdateAvailablePS).any {
            bankTransferAddPaymentSystem.isSamePaymentSystem(it) && it.isOpened
        }

    /**
     * Refreshes with the given flag and checks that a withdraw bank transfer entry is present and
     * opened.
     */
    override suspend fun isAvailableBankTransferWithdraw(forceUpdateAvailablePS: Boolean): Boolean =
        updateAvailablePaymentSystems(forceUpdateAvailablePS).any {
            bankTransferWithdrawPaymentSystem.isSamePaymentSystem(it) && it.isOpened
        }
    // endregion

    // region Get Section
    override suspend fun getTopUp(
        currencyOfReceiving: Currency,
        accountNumber: String,
        workFlow: PaymentSystemsUseCase.WorkFlow,
    ): PaymentSystemInfo {
        // Forcing the refresh means every getTopUp call hits the repository for the system list,
        // and it also ensures getTopUpPS below reads a fresh cache.
        if (!isAvailableTopUp(true)) {
            error("We can't make Top Up request of money. Check possibility by isAvailableTopUp fun with force updating PSs.")
        }

        val topUpPS = getTopUpPS()
        val currencyOfPayment = topUpPS.getCurrencyOfPayment(currencyOfReceiving)
        return topUpPS.getPaymentSystemInfo(currencyOfReceiving, currencyOfPayment, accountNumber, workFlow)
    }

    /**
     * Makes no availability check and reads only the payment option and payment currency from the
     * passed info, so the info is expected to come from getTopUp.
     */
    override suspend fun dectaGateAdd(
        paymentSystemInfo: PaymentSystemInfo,
        accountNumber: String,
        accountCurrency: Currency,
        amount: BigDecimal,
        workFlow: PaymentSystemsUseCase.WorkFlow,
    ): DectaAddInvoice =
        paymentSystemsRepository.addByDecta(
            paymentOption = paymentSystemInfo.paymentSystem.paymentOption,
            accountNumber = accountNumber,
            accountCurrency = accountCurrency,
            amount = amount,
            currency = paymentSystemInfo.currencyOfPayment,
            domainName = workFlow.domainName,
        )

    override suspend fun getBetweenMoneviumUserTransfer(
        currencyOfReceiving: Currency,
        accountNumber: String,
        workFlow: PaymentSystemsUseCase.WorkFlow,
    ): PaymentSystemInfo {
        // Forced refresh before the cache lookup, as in getTopUp; a closed or missing system
        // raises IllegalStateException here.
        if (!isAvailableBetweenMoneviumUserTransfer(true)) {
            error("We can't make External Transfer. Check possibility by isAvailableExternalTransfer fun with force updating PSs.")
        }
        val externalTransferPS = getExternalTransferPS()
        val currencyOfPayment = externalTransferPS.getCurrencyOfPayment(currencyOfReceiving)
        return externalTransferPS.getPaymentSystemInfo(
            currencyOfReceiving,
            currencyOfPayment,
            accountNumber,
            workFlow,
        )
    }

    override suspend fun getMoveMoney(
        mode: PaymentSystemsUseCase.MoveMoneyPaymentMode,
        currency: Currency,
        accountNumber: String,
        workFlow: PaymentSystemsUseCase.WorkFlow,
    ): PaymentSystemInfo =
        when (mode) {
            // Each direction runs its own forced check, so this branch fetches the system list
            // twice before building the info.
            BETWEEN_CARDS -> {
                if (!isAvailableMoveMoneyToCard(true)) {
                    error("We can't make Move Money request of money. ")
                }
                if (!isAvailableMoveMoneyFromCard(true)) {
                    error("We can't make Move Money request of money. ")
                }

                val moveMoneyToCardPS = getMoveMoneyToCardPS()
                val moveMoneyFromCardPS = getMoveMoneyFromCardPS()
                val fromCardCurrencyOfPayment = moveMoneyFromCardPS.getCurrencyOfPayment(currency)
                // Each leg's currency is picked from its own system's currency list.
                val toCardCurrencyOfPayment = moveMoneyToCardPS.getCurrencyOfPayment(currency)
                val domainName = workFlow.domainName
                val feeToCard =
                    moveMoneyToCardPS.getFee(
                        currency,
                        toCardCurrencyOfPayment,
                        domainName,
                    )
                val feeFromCard =
                    moveMoneyFromCardPS.getFee(
                        currency,
                        fromCardCurrencyOfPayment,
                        domainName,
                    )
                // The reported fee is the two direction fees combined through PaymentFee.add, each
                // chosen for the receiving currency in getFee.
                val fee = feeToCard.add(feeFromCard)

                // Limits, the returned system and the payment currency all come from the from-card
                // side only; the to-card side contributes just its fee.
                val limitation =
                    paymentSystemsRepository.getPaymentLimitation(
                        paymentSystem = moveMoneyFromCardPS,
                        currencyOfPayment = fromCardCurrencyOfPayment,
                        accountNumber = accountNumber,
                        domainName = domainName,
                    )
                PaymentSystemInfo(
                    paymentSystem = moveMoneyFromCardPS,
                    paymentFee = fee,
                    paymentLimitation = limitation,
                    currencyOfPayment = fromCardCurrencyOfPayment,
                )
            }

            // Single-direction branch: forced check, cache lookup, then the shared
            // getPaymentSystemInfo path.
            TO_CARD -> {
                if (!isAvailableMoveMoneyToCard(true)) {
                    error("We can't make Move Money request of money.")
                }
                val moveMoneyToCardPS = getMoveMoneyToCardPS()
                val currencyOfPayment = moveMoneyToCardPS.getCurrencyOfPayment(currency)
                moveMoneyToCardPS.getPaymentSystemInfo(currency, currencyOfPayment, accountNumber, workFlow)
            }

            // Mirror of the TO_CARD branch for the from-card system.
            FROM_CARD -> {
                if (!isAvailableMoveMoneyFromCard(true)) {
                    error("We can't make Move Money request of money. ")
                }
                val moveMoneyFromCardPS = getMoveMoneyFromCardPS()
                val currencyOfPayment = moveMoneyFromCardPS.getCurrencyOfPayment(currency)
                moveMoneyFromCardPS.getPaymentSystemInfo(currency, currencyOfPayment, accountNumber, workFlow)
            }
        }

    /**
     * Unlike the other getters, the payment currency is supplied by the caller and passed through
     * unchanged instead of being picked with getCurrencyOfPayment.
     */
    override suspend fun getBankTransferWithdraw(
        currencyOfReceiving: Currency,
        currencyOfPayment: Currency,
        accountNumber: String,
        workFlow: PaymentSystemsUseCase.WorkFlow,
    ): PaymentSystemInfo {
        if (!isAvailableBankTransferWithdraw(true)) {
            error("We can't make Bank Transfer. Check possibility by isAvailableExternalTransfer fun with force updating PSs.")
        }
        val bankTransferWithdrawPS = getBankTransferWithdrawPS()
        return bankTransferWithdrawPS.getPaymentSystemInfo(
            currencyOfReceiving,
            currencyOfPayment,
            accountNumber,
            workFlow,
        )
    }
    // endregion
}
