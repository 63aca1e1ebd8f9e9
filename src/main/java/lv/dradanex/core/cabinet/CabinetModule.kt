/*
 * Builds a Koin module that wires the cabinet layer from the given settings. It registers one
 * connection manager, an MFA UI router built eagerly whose view and code-verification controllers
 * are exposed as their own singletons, and MFA view models that take runtime parameters. It then
 * includes the repositories, use-case and models modules.
 */
package lv.dradanex.core.cabinet

import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManager
import lv.dradanex.core.cabinet.cabinetConnection.CabinetConnectionManagerImpl
import lv.dradanex.core.cabinet.mfaUiManager.ExternalMfaUiControllers
import lv.dradanex.core.cabinet.mfaUiManager.MfaUiRouterControllerImpl
import lv.dradanex.core.cabinet.mfaUiManager.byCodeController.MfaByCodeViewModel
import lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController.NoticeNecessaryMfaViewModel
import lv.dradanex.core.cabinet.mfaUiManager.pickerController.MfaPickerViewModel
import lv.dradanex.core.cabinet.mfaUiManager.takeMfaBySumSubController.TakeMfaBySumSubViewModel
import lv.dradanex.core.cabinet.models.modelsModule
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.RepositoriesModule
import lv.dradanex.core.cabinet.repositories.controllers.MfaUiRouterController
import lv.dradanex.core.cabinet.usecases.userCasesModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.dsl.module

fun getCabinetModule(
	nmsUrl: String,
	cfgUnsafeHttpClientAllowed: Boolean,
	cabinetApiUserAgent: String,
	externalMfaUiControllers: ExternalMfaUiControllers? = null,
	initDeviceId: String = "",
	initDeviceImei: String = "",
	initDeviceTPM: String = "",
	applicationName: String = "",
	isSingleConnection: Boolean = true,
	// Passed on to the repositories module
	doRemoveCanceledMfa: Boolean = false
) = module {

	single {
		// brandConfigurationsUseCase is resolved with getOrNull, so the manager is still built
		// when no such definition exists; the cast makes it resolvable as
		// CabinetConnectionManager.
		CabinetConnectionManagerImpl(
			isSingleConnection = isSingleConnection,
			cabConnsDBHelper = get(),
			pref = get(),
			brandConfigurationsUseCase = getOrNull(),
			applicationName = applicationName
		) as CabinetConnectionManager
	}

	// createdAtStart = true makes Koin build the router when the container starts, not on the
	// first request.
	single<MfaUiRouterController>(createdAtStart = true) {
		MfaUiRouterControllerImpl(get(), externalMfaUiControllers)
	}
	// Both singletons are read from the router's properties, so they resolve to the objects the
	// router itself holds.
	single { get<MfaUiRouterController>().viewController }
	single { get<MfaUiRouterController>().viewVerificationByCodeController }

	// Parameters are destructured by position, so callers must supply them as parametersOf(type,
	// operationGroupId) in that order.
	viewModel { (type: MfaIdentityType, operationGroupId: Int) ->
		MfaByCodeViewModel(type, operationGroupId, get(), get())
	}
	viewModel { (mfaIdentities: List<MfaIdentityType.Type>?) -> MfaPickerViewModel(mfaIdentities, get()) }
	viewModel { (mfaIdentities: List<MfaIdentityType.Type>?) -> NoticeNecessaryMfaViewModel(mfaIdentities, get()) }
	viewModelOf(::TakeMfaBySumSubViewModel) { bind<TakeMfaBySumSubViewModel>() }

	// doRemoveCanceledMfa is passed by position as the fourth argument, between named ones.
	includes(
		RepositoriesModule(
			nmsUrl = nmsUrl,
			cfgUnsafeHttpClientAllowed = cfgUnsafeHttpClientAllowed,
			cabinetApiUserAgent = cabinetApiUserAgent,
			doRemoveCanceledMfa,
			initDeviceId = initDeviceId,
			initDeviceImei = initDeviceImei,
			initDeviceTPM = initDeviceTPM
		).instance,

		userCasesModule,
		modelsModule
	)

}
