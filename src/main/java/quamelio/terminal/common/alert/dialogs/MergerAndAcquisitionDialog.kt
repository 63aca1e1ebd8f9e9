/*
 * Shows one MergerAndAcquisition record in a title-less dialog built from its view binding,
 * filling each text view from a field of the record. Acquirer and target logos come from the logo
 * manager of the app-wide connection. They are skipped when that connection or its manager is
 * null.
 */
package quamelio.terminal.common.alert.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

import dradanex.quamelio.terminal.databinding.FMergerAndAcquisitionBinding

import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.MergerAndAcquisition
import quamelio.terminal5.helper.setOnSafeClickListener

class MergerAndAcquisitionDialog(context: Context, val maa: MergerAndAcquisition): Dialog(context) {
    lateinit var vb: FMergerAndAcquisitionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called before setContentView, since window features cannot be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        vb = FMergerAndAcquisitionBinding.inflate(layoutInflater)
        setContentView(vb.root)
        vb.close.setOnSafeClickListener { dismiss() }

        vb.eventId.text = maa.eventId
        vb.acquirerName.text = maa.acquirerSymbol
        vb.fullName.text = maa.acquirerName
        vb.targetName.text = maa.targetSymbol
        // apply runs both logo loads only when the whole chain is non-null.
        MultiConnectionManager.getAppConnection()?.cda?.logoManager?.apply {
            setLogoBitmap(maa.acquirerSymbol, vb.acquirerLogo)
            setLogoBitmap(maa.targetSymbol, vb.targetLogo)
        }
        vb.targetFullName.text = maa.targetName
        // Joins the price and the currency with a space, so 12.5 and USD give "12.5 USD".
        vb.pricePerShares.text = "${maa.purchasePricePerShare} ${maa.pricePerShareCurrency}"
        vb.updated.text = maa.getUpdate()
        vb.actionStatus.text = maa.actionStatus
        vb.actionType.text = maa.actionType
        vb.acquirerCompanyId.text = maa.acquirerCompanyId
        vb.acqName.text = maa.acquirerName
        vb.actionNotes.text = maa.actionNotes
        vb.references.text = maa.newsReferences
        vb.targetCompanyId.text = maa.targetCompanyId
        vb.trgName.text = maa.targetName
        vb.subkey.text = maa.subkey
        vb.date.text = maa.getAnnounce()
        vb.targetKey.text = maa.key
    }
}
