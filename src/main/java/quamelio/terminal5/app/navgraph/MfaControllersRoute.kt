/*
 * Declares three MFA dialog destinations for a navigation graph and builds the route strings that
 * open them. Each dialog has its own RouteComposer, made from a route name and a list of Parameter
 * values. The NavGraphBuilder extension registers the composer's routeTemplate and parameters. The
 * matching get…Route function copies those same Parameter objects with the caller's value as
 * defaultValue and passes them to getRoute. MFA identity values use ParcelableNavType, while the
 * cabinet URL uses NavType.StringType.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.dialog
import lv.dradanex.core.cabinet.mfaUiManager.byCodeController.MfaByCodeViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController.NoticeNecessaryMfaViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.pickerController.MfaPickerViewInterface
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes
import quamelio.terminal5.app.dialogs.cabinetmfa.MfaByCodeViewController
import quamelio.terminal5.app.dialogs.cabinetmfa.MfaPickerViewController
import quamelio.terminal5.app.dialogs.cabinetmfa.NoticeNecessaryMfaViewController
import quamelio.terminal5.app.navgraph.RouteComposer.Parameter

object MfaControllersRoute {
    private const val routeMfaByCodeName = "mfa_by_code_route"
    private const val routeMfaPickerName = "mfa_picker_route"
    private const val routeNoticeNecessaryMfaName = "notice_necessary_mfa_route"

    //<editor-fold desc="DialogMFAByCodeRoute">
    private val dialogMfaByCodeParameters = Parameter(
        key = MfaByCodeViewInterface.ARG_MFA_IDENTITY_VALUE_KEY,
        navType = ParcelableNavType(
            clazz = MfaIdentityType::class.java,
            `default` = MfaIdentityType.NONE
        ),
        defaultValue = MfaIdentityType.NONE
    )

    /**
     * The template and the runtime route come from this one composer, so the dialog's registration
     * and its navigation route use the same name and parameter list.
     */
    private val routeMfaByCodeComposer = RouteComposer(routeMfaByCodeName, listOf(dialogMfaByCodeParameters))

    /**
     * This is an extension on NavGraphBuilder, so it can only be called inside a graph-building
     * block. It adds a dialog destination backed by MfaByCodeViewController.
     */
    fun NavGraphBuilder.mfaByCodeViewController() {
        dialog<MfaByCodeViewController>(
            routeMfaByCodeComposer.routeTemplate
        ) {
            arguments(routeMfaByCodeComposer.parameters)
        }
    }


    /**
     * copy keeps the key and the ParcelableNavType and replaces only defaultValue. getRoute
     * therefore receives the caller's identity type under the key the template declared.
     */
    fun getMfaByCodeNavigationRoute(mfaIdentityType: MfaIdentityType): String {
        return routeMfaByCodeComposer.getRoute(
            dialogMfaByCodeParameters.copy(
                defaultValue = mfaIdentityType
            )
        )
    }
    //</editor-fold>

    //<editor-fold desc="DialogPickerMfaRoute">
    private val dialogMfaPickerParameters = Parameter(
        key = MfaPickerViewInterface.ARG_MFA_IDENTITIES_VALUE_KEY,
        navType = ParcelableNavType(
            clazz = MfaIdentityTypes::class.java,
            `default` = MfaIdentityTypes()
        ),
        defaultValue = MfaIdentityTypes()
    )

    private val routeMfaPickerComposer = RouteComposer(routeMfaPickerName, listOf(dialogMfaPickerParameters))

    /**
     * This registers the picker dialog the same way as the by-code dialog, with the
     * MfaIdentityTypes argument taken from the picker composer.
     */
    fun NavGraphBuilder.mfaPickerViewController() {
        dialog<MfaPickerViewController>(
            routeMfaPickerComposer.routeTemplate
        ) {
            arguments(routeMfaPickerComposer.parameters)
        }
    }

    /**
     * The caller's MfaIdentityTypes replaces the empty default in a copy of the picker parameter
     * before getRoute is called.
     */
    fun getPickerNavigationRoute(nameOfEnabledIdentities: MfaIdentityTypes): String {
        return routeMfaPickerComposer.getRoute(dialogMfaPickerParameters.copy(defaultValue = nameOfEnabledIdentities))
    }
    //</editor-fold>

    //<editor-fold desc="DialogNoticeNecessaryMfaRoute">
    private val dialogNoticeNecessaryMfaCabUrlParameter = Parameter(
        key = NoticeNecessaryMfaViewInterface.ARG_CABINET_URL_VALUE_KEY,
        navType = NavType.StringType,
        defaultValue = ""
    )
    /**
     * The second notice argument carries MfaIdentityTypes through ParcelableNavType. Its fallback
     * is an empty MfaIdentityTypes(), which parseValue also returns when the JSON cannot be read.
     */
    private val dialogNoticeNecessaryMfaTypesParameter = Parameter(
        key = NoticeNecessaryMfaViewInterface.ARG_MFA_IDENTITIES_VALUE_KEY,
        navType = ParcelableNavType(
            clazz = MfaIdentityTypes::class.java,
            `default` = MfaIdentityTypes()
        ),
        defaultValue = MfaIdentityTypes()
    )

    /**
     * The list order is cabinet URL first, then identity types.
     * getNoticeNecessaryMfaNavigationRoute passes its copies to getRoute in this same order.
     */
    private val routeNoticeNecessaryMfaComposer = RouteComposer(
        routeNoticeNecessaryMfaName,
        listOf(dialogNoticeNecessaryMfaCabUrlParameter,dialogNoticeNecessaryMfaTypesParameter)
    )

    fun NavGraphBuilder.noticeNecessaryMfaViewController() {
        dialog<NoticeNecessaryMfaViewController>(
            routeNoticeNecessaryMfaComposer.routeTemplate
        ) {
            arguments(routeNoticeNecessaryMfaComposer.parameters)
        }
    }

    /**
     * Both copies keep their keys and nav types. Only the URL string and the identity types
     * supplied by the caller are substituted.
     */
    fun getNoticeNecessaryMfaNavigationRoute(cabinetUrl: String,nameOfDisabledIdentities: MfaIdentityTypes): String {
        return routeNoticeNecessaryMfaComposer.getRoute(
            dialogNoticeNecessaryMfaCabUrlParameter.copy(defaultValue = cabinetUrl),
            dialogNoticeNecessaryMfaTypesParameter.copy(defaultValue = nameOfDisabledIdentities)
        )
    }
    //</editor-fold>

}
