/*
 * These are shortcut extensions that fetch the CabinetConnectionManager from Koin and pass calls
 * on to its scope lookups. The Scope versions find the manager through the receiving scope. The
 * Koin versions always use the root scope, so they need no scope at hand. Each one passes its
 * argument on unchanged to the matching id or eWallet-id overload.
 */
package lv.dradanex.core.cabinet.cabinetConnection

import org.koin.core.Koin
import org.koin.core.scope.Scope

/**
 * Koin's get throws when no manager can be resolved, so these fail rather than return null. Only
 * getKoinCabConnManagerOrNull accepts a missing manager.
 */
val Scope.primaryCabConnKoinScope get() = this.get<CabinetConnectionManager>().primaryCabinetConnectionKoinScope
val Scope.primaryCabConnKoinScopeOrNull get() = this.get<CabinetConnectionManager>().primaryCabinetConnectionKoinScopeOrNull
suspend fun Scope.getCabConnKoinScope(cabConnId: Long? = null) =
    get<CabinetConnectionManager>().getCabinetConnectionKoinScope(cabConnId)

suspend fun Scope.getCabConnKoinScopeOrNull(cabConnId: Long? = null) =
    get<CabinetConnectionManager>().getCabinetConnectionKoinScopeOrNull(cabConnId)

suspend fun Scope.getCabConnKoinScope(eWalletId: String? = null) =
    get<CabinetConnectionManager>().getCabinetConnectionKoinScope(eWalletId)

suspend fun Scope.getCabConnKoinScopeOrNull(eWalletId: String? = null) =
    get<CabinetConnectionManager>().getCabinetConnectionKoinScopeOrNull(eWalletId)

val Koin.primaryCabConnKoinScope get() =
    scopeRegistry.rootScope.get<CabinetConnectionManager>().primaryCabinetConnectionKoinScope
val Koin.primaryCabConnKoinScopeOrNull get() =
    scopeRegistry.rootScope.get<CabinetConnectionManager>().primaryCabinetConnectionKoinScopeOrNull
suspend fun Koin.getCabConnKoinScope(cabConnId: Long? = null) =
    scopeRegistry.rootScope.get<CabinetConnectionManager>().getCabinetConnectionKoinScope(cabConnId)
suspend fun Koin.getCabConnKoinScopeOrNull(cabConnId: Long? = null) =
    scopeRegistry.rootScope.get<CabinetConnectionManager>().getCabinetConnectionKoinScopeOrNull(cabConnId)
suspend fun Koin.getCabConnKoinScope(eWalletId: String? = null) =
    scopeRegistry.rootScope.get<CabinetConnectionManager>().getCabinetConnectionKoinScope(eWalletId)
suspend fun Koin.getCabConnKoinScopeOrNull(eWalletId: String? = null) =
    scopeRegistry.rootScope.get<CabinetConnectionManager>().getCabinetConnectionKoinScopeOrNull(eWalletId)

/**
 * Returns null instead of throwing when the root scope cannot resolve a manager.
 */
fun Koin.getKoinCabConnManagerOrNull(): CabinetConnectionManager? = scopeRegistry.rootScope.getOrNull<CabinetConnectionManager>()
