package lv.dradanex.core.cabinet.mfaUiManager

import lv.dradanex.core.cabinet.mfaUiManager.byCodeController.MfaByCodeViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController.NoticeNecessaryMfaViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.pickerController.MfaPickerViewInterface
import lv.dradanex.core.cabinet.mfaUiManager.takeMfaBySumSubController.TakeMfaBySumSubViewInterface

/**
 * Этот интерфейс обеспечивает доступ к view части "контроллеров MFA"
 *
 * Один из "MFA view контроллеров" предназначен для ввода кода:
 * - [ByCodeController]
 * (см. также --> [MfaByCodeOnViewModelInterface]
 * - [MfaByCodeFragment] - view часть учавствующая взаимодействии)
 *
 * Другой "MFA view контроллер" предназначен для отображения оповещения о том
 * что есть MFA идентификация, которая не проведена (но конечно нужна):
 * - [NoticeNecessaryMfaController]
 * (см. также --> [NoticeNecessaryMfaOnViewModelInterface]
 * - [NoticeNecessaryMfaFragment] - view часть учавствующая взаимодействии)
 */
interface ExternalMfaUiControllers {

    /** see also [MfaByCodeDialogFragment] */
    val mfaByCodeDialog: MfaByCodeViewInterface

    /** see also [NoticeNecessaryMfaDialogFragment] */
    val noticeNecessaryMfaDialog: NoticeNecessaryMfaViewInterface

    /** see also [MfaPickerFragment] */
    val pickerMfaDialog: MfaPickerViewInterface

    /** see also [TakeMfaBySumSubDialogFragment] */
    fun getTakeMfaBySumSubDialog(): TakeMfaBySumSubViewInterface? = null
}
