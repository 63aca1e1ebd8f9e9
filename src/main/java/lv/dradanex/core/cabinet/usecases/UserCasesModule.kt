/*
 * Registers the cabinet use-case implementations with Koin, each looked up by its interface inside
 * a scope tied to a CabinetConnection. A scope creates each implementation on first request and
 * then reuses that one instance, and constructor arguments come from the same Koin graph.
 */
package lv.dradanex.core.cabinet.usecases

import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.usecases.accountFinanceSummary.AccountFinSumUseCase
import lv.dradanex.core.cabinet.usecases.accountFinanceSummary.AccountFinSumUseCaseImpl
import lv.dradanex.core.cabinet.usecases.authenticate.AuthenticateUseCase
import lv.dradanex.core.cabinet.usecases.authenticate.AuthenticateUseCaseImpl
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCase
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCaseImpl
import lv.dradanex.core.cabinet.usecases.cache.UserInfoCacheUseCaseInternal
import lv.dradanex.core.cabinet.usecases.cards.UserPaymentCardsUseCase
import lv.dradanex.core.cabinet.usecases.cards.UserPaymentCardsUseCaseImpl
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCase
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCaseImpl
import lv.dradanex.core.cabinet.usecases.notificationsUseCase.NotificationsUseCase
import lv.dradanex.core.cabinet.usecases.notificationsUseCase.NotificationsUseCaseImpl
import lv.dradanex.core.cabinet.usecases.paymentTemplates.PaymentTemplateUseCase
import lv.dradanex.core.cabinet.usecases.paymentTemplates.PaymentTemplateUseCaseImpl
import lv.dradanex.core.cabinet.usecases.payments.PaymentSystemsUseCase
import lv.dradanex.core.cabinet.usecases.payments.PaymentSystemsUseCaseImpl
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCaseImpl

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.binds
import org.koin.dsl.module

val userCasesModule = module {
    // These definitions resolve only from a scope opened for a CabinetConnection, so each
    // connection scope gets its own use-case instances.
    scope<CabinetConnection> {
        // scopedOf calls the constructor reference and fills each parameter with get(). bind adds
        // the interface as an extra lookup key for that same instance.
        scopedOf(::AccountFinSumUseCaseImpl) { bind<AccountFinSumUseCase>() }
        scopedOf(::AuthenticateUseCaseImpl) { bind<AuthenticateUseCase>() }
        // binds gives one instance two lookup types, so code asking for
        // UserInfoCacheUseCaseInternal and code asking for UserInfoCacheUseCase share one cache
        // object per scope.
        scopedOf(::UserInfoCacheUseCaseImpl) binds arrayOf(UserInfoCacheUseCaseInternal::class, UserInfoCacheUseCase::class)
        scopedOf(::UserPaymentCardsUseCaseImpl) { bind<UserPaymentCardsUseCase>() }
        scopedOf(::NotificationsUseCaseImpl) { bind<NotificationsUseCase>() }
        scopedOf(::PaymentSystemsUseCaseImpl) { bind<PaymentSystemsUseCase>() }
        scopedOf(::PaymentTemplateUseCaseImpl) { bind<PaymentTemplateUseCase>() }
        scopedOf(::UserAccountUseCaseImpl) { bind<UserAccountUseCase>() }
        scopedOf(::TTAccountsUseCaseImpl) { bind<TTAccountsUseCase>() }
    }
}
