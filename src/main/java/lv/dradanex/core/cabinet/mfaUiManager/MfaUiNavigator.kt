package lv.dradanex.core.cabinet.mfaUiManager

import androidx.fragment.app.Fragment
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes

/**
 * Этот интерфейс обеспечивает доступ к отображению ui "фрагментов-полноэкранный диалогов"**,
 * а для этого Активность(activity) этому классу как раз и нужна.
 *
 * Чтобы это работало, нужно в Активность(activity) которая реализует этот интерфейс прокинуть
 * уже реализованный интерфейс [ExternalMfaUiControllers].
 * Этот метод уже опишет как отображаются MFA view фрагменты, которым важно иметь(реализовать)
 * выход в ui часть.
 * (по этому поводу см идеи [MfaUiManagerInterface.externalMfaUiControllers])
 *
 */
interface MfaUiNavigator {
    /** see also [ExternalMfaUiControllers.mfaByCodeDialog] */
    fun showMfaByCodeDialog(
        mfaIdentityTypeArgs: MfaIdentityType,
        blockToSetListener: (fragment: Fragment) -> Unit
    ): Boolean

    /** see also [ExternalMfaUiControllers.noticeNecessaryMfaDialog] */
    fun showNoticeNecessaryMfaDialog(
        cabinetUrlArgs: String,
        nameOfDisabledIdentitiesArgs: MfaIdentityTypes,
        blockToSetListener: (fragment: Fragment) -> Unit
    ): Boolean

    /** see also [ExternalMfaUiControllers.pickerMfaDialog] */
    fun showPickerMfaDialog(
        nameOfEnabledIdentitiesArgs: MfaIdentityTypes,
        blockToSetListener: (fragment: Fragment) -> Unit
    ): Boolean

    /** see also [ExternalMfaUiControllers.getTakeMfaBySumSubDialog] */
    fun isTakeMfaBySumSubViewInterfaceImplemented(): Boolean = false
    /**
     * Both SumSub members return false by default, so an activity that overrides neither reports
     * the dialog as unavailable and shows nothing. An activity that reports the dialog as
     * implemented without overriding this method still gets false here. blockToSetListener
     * receives the shown fragment so the caller can attach its listener.
     */
    fun showTakeMfaBySumSubDialog(
        blockToSetListener: (fragment: Fragment) -> Unit
    ): Boolean = false
}
