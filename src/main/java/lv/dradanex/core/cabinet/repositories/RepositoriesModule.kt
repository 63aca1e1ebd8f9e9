/*
 * Wires the cabinet data layer into Koin dependency injection. App-wide singletons hold the
 * preferences service, an SQLCipher-encrypted SQLDelight database and the shared connections
 * helper. Everything else lives in a scope keyed by CabinetConnection: repositories, caches, the
 * per-connection database helper, the network service and its API interfaces. Requests flow from
 * repositories to API interfaces, and every API is read from the one NetworkService in that scope.
 * That service in turn needs the connection, its database helper, preferences, the MFA router
 * controller and the domain names cache.
 */
package lv.dradanex.core.cabinet.repositories

import android.content.Context
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import lv.dradanex.core.cabinet.CabinetRepositoriesDB
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiRouterController
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelperImpl
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionsDBHelper
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionsDBHelperImpl
import lv.dradanex.core.cabinet.repositories.network.Authenticator
import lv.dradanex.core.cabinet.repositories.network.NetworkService
import lv.dradanex.core.cabinet.repositories.network.NetworkServiceImpl
import lv.dradanex.core.cabinet.repositories.network.api.AccountApi
import lv.dradanex.core.cabinet.repositories.network.api.CardApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityApi
import lv.dradanex.core.cabinet.repositories.network.api.IdentityNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.api.NotificationApi
import lv.dradanex.core.cabinet.repositories.network.api.PaymentConfigurationApi
import lv.dradanex.core.cabinet.repositories.network.api.PaymentSystemsApi
import lv.dradanex.core.cabinet.repositories.network.api.TradingApi
import lv.dradanex.core.cabinet.repositories.network.api.UserApi
import lv.dradanex.core.cabinet.repositories.network.api.UserNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.api.VerificationApi
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesService
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceImpl
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal
import lv.dradanex.core.cabinet.repositories.repositories.AccountsRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.AuthRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.DomainNamesCache
import lv.dradanex.core.cabinet.repositories.repositories.NotificationsRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.PaymentCardsRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.PaymentSystemsRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.RepositoriesCache
import lv.dradanex.core.cabinet.repositories.repositories.TTAccountsRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.TemplatesRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.TransactionsRepositoryImpl
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AccountsRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.AuthRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.NotificationsRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.PaymentCardsRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.PaymentSystemsRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TTAccountsRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TemplatesRepository
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.TransactionsRepository
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import kotlinx.coroutines.flow.SharedFlow
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The constructor values are captured by the definition lambdas below and only read when Koin
 * first resolves the matching definition. The three initDevice values go to PreferencesServiceImpl
 * unchanged.
 */
class RepositoriesModule(
    nmsUrl: String,
    cfgUnsafeHttpClientAllowed: Boolean,
    cabinetApiUserAgent: String,
    doRemoveCanceledMfa: Boolean,
    initDeviceId: String = "",
    initDeviceImei: String = "",
    initDeviceTPM: String = "",
) {
    /**
     * Built once when this object is constructed, and has no effect until it is loaded into a Koin
     * application.
     */
    val instance: Module = module {
        single {
            // Because it is declared with single, both PreferencesServiceInternal and
            // PreferencesService resolve to this same instance, so state written through one
            // interface is visible through the other.
            PreferencesServiceImpl(
                get(),
                initDeviceId,
                initDeviceImei,
                initDeviceTPM,
            )
        } binds arrayOf(
            PreferencesServiceInternal::class,
            PreferencesService::class
        )
        // The database passphrase comes from PreferencesServiceInternal, so resolving the database
        // also creates the preferences singleton if it does not exist yet.
        single<CabinetRepositoriesDB> {
            // The native SQLCipher library is loaded inside the definition so it is in place
            // before SupportOpenHelperFactory is used to open the encrypted file.
            System.loadLibrary("sqlcipher")
            val context: Context = get()
            // The file name is the package name with "cabinetRepository.db" appended directly,
            // with no separator; for example, a package "a.b" gives "a.bcabinetRepository.db".
            val driver = AndroidSqliteDriver(
                CabinetRepositoriesDB.Schema,
                context,
                context.packageName + "cabinetRepository.db",
                factory = SupportOpenHelperFactory(get<PreferencesServiceInternal>().dbPassphrase)
            )
            CabinetRepositoriesDB(driver)
        }
        // One helper is shared by all connections, while each connection scope below gets its own
        // CabinetConnectionDBHelper built on top of it.
        single { CabinetConnectionsDBHelperImpl(get(), get()) } bind CabinetConnectionsDBHelper::class
        // Each CabinetConnection gets its own scope, so two connections never share repository,
        // cache or network instances, and these instances are dropped when the scope is closed.
        scope<CabinetConnection> {
            /*
            Repositories block
             */
            scoped {
                // Each get() is resolved by the parameter type, first from this connection scope
                // and then from the root singletons.
                AccountsRepositoryImpl(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                )
            } bind AccountsRepository::class
            scoped {
                AuthRepositoryImpl(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                )
            } bind AuthRepository::class
            scoped {
                TTAccountsRepositoryImpl(
                    get(),
                    get(),
                    get()
                )
            } bind TTAccountsRepository::class
            scoped {
                NotificationsRepositoryImpl(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get()
                )
            } bind NotificationsRepository::class
            scoped {
                TransactionsRepositoryImpl(
                    get(),
                    get(),
                    get(),
                )
            } bind TransactionsRepository::class
            scoped {
                PaymentSystemsRepositoryImpl(
                    get(),
                    get(),
                    get(),
                    get()
                )
            } bind PaymentSystemsRepository::class
            scoped {
                PaymentCardsRepositoryImpl(
                    get(),
                    get(),
                    get()
                )
            } bind PaymentCardsRepository::class
            scoped {
                TemplatesRepositoryImpl(
                    get(),
                    get(),
                )
            } bind TemplatesRepository::class
            /*
                Common block
             */
            scoped {
                // Depends on the PaymentConfigurationApi and DomainNamesCache of the same scope,
                // so it is tied to this connection's network service.
                RepositoriesCache(
                    get<PaymentConfigurationApi>(),
                    get<DomainNamesCache>()
                )
            } bind RepositoriesCache::class
            scoped {
                // getOrNull lets the cache be built with a null use case when no
                // BrandConfigurationsUseCase is registered, instead of failing resolution.
                DomainNamesCache(get<CabinetConnection>(), getOrNull<BrandConfigurationsUseCase>())
            }
            scoped {
                // Joins this scope's connection with the app-wide connections helper and database
                // singletons.
                CabinetConnectionDBHelperImpl(
                    get<CabinetConnection>(),
                    get<CabinetConnectionsDBHelper>(),
                    get<CabinetRepositoriesDB>(),
                )
            } bind CabinetConnectionDBHelper::class
            /*
            Network service block
             */
            scoped<NetworkService> {
                // MfaUiRouterController is not defined in this module, so some other loaded module
                // must provide it or resolving the service fails.
                NetworkServiceImpl(
                    get<Context>(),
                    nmsUrl,
                    cfgUnsafeHttpClientAllowed,
                    cabinetApiUserAgent,
                    get<CabinetConnection>(),
                    get<CabinetConnectionDBHelper>(),
                    get<PreferencesServiceInternal>(),
                    get<MfaUiRouterController>(),
                    get<DomainNamesCache>(),
                    doRemoveCanceledMfa
                )
            }
            // Registered under the star-projected SharedFlow type, so any get<SharedFlow<*>>() in
            // this scope receives the token-expiry flow. A second SharedFlow definition in the
            // same scope would clash with it.
            scoped<SharedFlow<*>> { get<NetworkService>().expireTokenExceptionFlow }
            // Exposes the service's authenticator on its own, so consumers need not depend on the
            // whole NetworkService.
            scoped<Authenticator> { get<NetworkService>().authenticator }

            // Each API definition reads its property once per scope and caches the result, so
            // repositories ask for the API type and share the client that NetworkService
            // configured.
            scoped<AccountApi> { get<NetworkService>().accountApi }
            scoped<CardApi> { get<NetworkService>().cardApi }
            scoped<IdentityApi> { get<NetworkService>().identityApi }
            scoped<IdentityNotAuthApi> { get<NetworkService>().identityNotAuthApi }
            scoped<PaymentConfigurationApi> { get<NetworkService>().paymentConfigurationApi }
            scoped<PaymentSystemsApi> { get<NetworkService>().paymentSystemsApi }
            scoped<TradingApi> { get<NetworkService>().tradingApi }
            scoped<UserApi> { get<NetworkService>().userApi }
            scoped<UserNotAuthApi> { get<NetworkService>().userNotAuthApi }
            scoped<VerificationApi> { get<NetworkService>().verificationApi }
            // This is the last API exposed from the network service; NotificationsRepositoryImpl
            // and any other consumer resolve it from here.
            scoped<NotificationApi> { get<NetworkService>().notificationApi }

        }
    }
}
