/*
 * Builds a Koin module that registers the CDN-layer services and use cases as singletons, one
 * instance per container. The caller's configuration values are captured in the closures, and each
 * `get()` resolves a dependency by its expected type. Services are created lazily, on the first
 * request for them. `DownloadsApi` is taken from the `NetworkService` singleton, so requesting it
 * also creates the network service.
 */
package lv.dradanex.core.common.cdn

import lv.dradanex.core.common.cdn.appversion.ApplicationVersionUseCase
import lv.dradanex.core.common.cdn.appversion.ApplicationVersionUseCaseImpl
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCaseImpl
import lv.dradanex.core.common.cdn.brokersAgreements.BrandAgreementsUseCase
import lv.dradanex.core.common.cdn.brokersAgreements.BrandAgreementsUseCaseImpl
import lv.dradanex.core.common.cdn.files.FilesService
import lv.dradanex.core.common.cdn.files.FilesServiceImpl
import lv.dradanex.core.common.cdn.intro.IntroUseCase
import lv.dradanex.core.common.cdn.intro.IntroUseCaseImpl
import lv.dradanex.core.common.cdn.locale.LocaleService
import lv.dradanex.core.common.cdn.locale.LocaleServiceImpl
import lv.dradanex.core.common.cdn.network.NetworkService
import lv.dradanex.core.common.cdn.network.NetworkServiceImpl
import lv.dradanex.core.common.cdn.network.api.DownloadsApi
import lv.dradanex.core.common.cdn.preferences.PreferencesService
import lv.dradanex.core.common.cdn.preferences.PreferencesServiceImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Every parameter is captured as given and never checked, so an empty URL or empty key reaches the
 * implementations unchanged.
 */
fun getCDNModule(
  cdnUrl: String,
  cfgUnsafeHttpClientAllowed: Boolean,
  appBrandWebId: String,
  applicationId: String,
  applicationVersion: String,
  applicationVersionCode: Int,
  assetServersJsonReleaseFilePath: String,
  assetServersJsonDebugFilePath: String,
  brandCommonZohoAppKey: String,
  brandCommonZohoAccessKey: String,
): Module = module {
  // `singleOf` resolves every constructor parameter from the container, and `bind` also exposes
  // the instance under the `LocaleService` interface.
  singleOf(::LocaleServiceImpl) {
    bind<LocaleService>()
  }
  singleOf(::PreferencesServiceImpl) {
    bind<PreferencesService>()
  }
  // Only the third constructor argument comes from the container, resolved by its declared
  // parameter type.
  single<FilesService> {
    FilesServiceImpl(
      assetServersJsonReleaseFilePath,
      assetServersJsonDebugFilePath,
      get()
    )
  }
  single<NetworkService> {
    NetworkServiceImpl(cdnUrl, cfgUnsafeHttpClientAllowed)
  }
  // This takes the API object held by the shared `NetworkService` rather than building a new one,
  // so all consumers use that service's instance.
  single<DownloadsApi> {
    get<NetworkService>().downloadsApi
  }
  single<ApplicationVersionUseCase> {
    ApplicationVersionUseCaseImpl(
      appBrandWebId = appBrandWebId,
      applicationId = applicationId,
      applicationVersion = applicationVersion,
      applicationVersionCode = applicationVersionCode,
      downloadsApi = get()
    )
  }
  // The four `get()` calls require `FilesService`, `PreferencesService`, `DownloadsApi` and
  // `LocaleService` to be resolvable, or creation fails on first use.
  single<BrandConfigurationsUseCase> {
    BrandConfigurationsUseCaseImpl(
      appBrandWebId = appBrandWebId,
      brandCommonZohoAppKey = brandCommonZohoAppKey,
      brandCommonZohoAccessKey = brandCommonZohoAccessKey,
      filesService = get(),
      pref = get(),
      downloadsApi = get(),
      localeService = get(),
    )
  }
  // Its constructor parameters are resolved automatically, so adding a parameter requires that
  // type to be registered.
  singleOf(::BrandAgreementsUseCaseImpl) {
    bind<BrandAgreementsUseCase>()
  }
  single<IntroUseCase> {
    IntroUseCaseImpl(
      appBrandWebId = appBrandWebId,
      downloadsApi = get(),
    )
  }
}
