package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.setSymbolImages

class FragEditStrategyOta {

    private suspend fun collectOrderParams(scope: CoroutineScope) {
        fData.orderParams.collect {
            this@FragEditStrategyOta.viewBinding.firstValueSymbol.text = fData.symbol?.nameExt
            // Logos are set only when both connection and symbol id exist. Otherwise the previous
            // images stay.
            this@FragEditStrategyOta.connection?.let { connection ->
                fData.symbol?.id?.let { symbolId ->
                    connection.setSymbolImages(symbolId, this@FragEditStrategyOta.viewBinding.firstCurrencyLogoFirst, this@FragEditStrategyOta.viewBinding.firstCurrencyLogoSecond)
                }
            }
            this@FragEditStrategyOta.setViewSide(it.firstSide, this@FragEditStrategyOta.viewBinding.firstValueOrderSide)
            this@FragEditStrategyOta.setViewType(it.firstType, this@FragEditStrategyOta.viewBinding.firstValueOrderType)
            // Open and modified times come from oldFirstOrder, not from the edited params.
            this@FragEditStrategyOta.viewBinding.firstValueOpenTime.text = DateTimeManager.makeDateTimeString(fData.oldFirstOrder.ordCreated, true, false)
            this@FragEditStrategyOta.viewBinding.firstValueModifiedTime.text = DateTimeManager.makeDateTimeString(fData.oldFirstOrder.ordModified, true, false)
            this@FragEditStrategyOta.setViewLocked(fData.symbol, fData.oldFirstOrder, this@FragEditStrategyOta.viewBinding.firstTitleLockedAmount, this@FragEditStrategyOta.viewBinding.firstValueLockedAmount)
            this@FragEditStrategyOta.setViewCommission(fData.oldFirstOrder, this@FragEditStrategyOta.viewBinding.firstTitleCommission, this@FragEditStrategyOta.viewBinding.firstValueCommission)
            this@FragEditStrategyOta.setVisibilitySlippageVisibleVolume(it.firstType, NumberOrder.First)
            this@FragEditStrategyOta.viewBinding.firstLineVolume.setValue((it.volume qtyToVolume fData.symbol), false)
            // The current volume becomes the lower bound, so the volume can only grow. Each
            // emission moves this bound to the latest volume.
            this@FragEditStrategyOta.viewBinding.firstLineVolume.setValidMin((it.volume qtyToVolume fData.symbol))
            this@FragEditStrategyOta.viewBinding.firstLineSlippageControl.setChecked(it.firstSlippageIsEnabled)
            this@FragEditStrategyOta.viewBinding.firstLineSlippageControl.setValue(it.firstSlippagePercent)
            this@FragEditStrategyOta.viewBinding.firstLineOrderPrice.setValue(it.firstPrice)
            this@FragEditStrategyOta.viewBinding.firstLineVisibleVolume.setChecked(it.firstVisibleVolumeIsEnabled)
            this@FragEditStrategyOta.viewBinding.firstLineVisibleVolume.setValue((it.firstVisibleVolume qtyToVolume fData.symbol))
            this@FragEditStrategyOta.viewBinding.firstLineExpiration.setType(it.firstTimeInForce)
            this@FragEditStrategyOta.viewBinding.firstLineExpiration.setValue(it.firstExpireTime)
            // Runs after setType and setValue, so the check sees both the new time-in-force and
            // the new expiration.
            this@FragEditStrategyOta.viewBinding.firstLineExpiration.checkTime()
            // The comment is replaced only when it differs from the field. Calling setText on an
            // EditText moves the cursor, so an emission with the same text leaves the user's
            // editing position alone.
            if (it.firstComment != this@FragEditStrategyOta.viewBinding.firstComment.text.toString()) this@FragEditStrategyOta.viewBinding.firstComment.setText(it.firstComment)
            // A null margin hides both the title and the amount.
            it.firstOrderMargin?.let {
                this@FragEditStrategyOta.viewBinding.firstOrderMarginAmount.text = it
                this@FragEditStrategyOta.viewBinding.firstTitleOrderMargin.makeVisible()
                this@FragEditStrategyOta.viewBinding.firstOrderMarginAmount.makeVisible()
            } ?: run {
                this@FragEditStrategyOta.viewBinding.firstTitleOrderMargin.makeGone()
                this@FragEditStrategyOta.viewBinding.firstOrderMarginAmount.makeGone()
            }
            this@FragEditStrategyOta.viewBinding.secondValueSymbol.text = fData.symbol?.nameExt
            this@FragEditStrategyOta.connection?.let { connection ->
                fData.symbol?.id?.let { symbolId ->
                    connection.setSymbolImages(symbolId, this@FragEditStrategyOta.viewBinding.secondCurrencyLogoFirst, this@FragEditStrategyOta.viewBinding.secondCurrencyLogoSecond)
                }
            }
            this@FragEditStrategyOta.setViewSide(it.secondSide, this@FragEditStrategyOta.viewBinding.secondValueOrderSide)
            this@FragEditStrategyOta.setViewType(it.secondType, this@FragEditStrategyOta.viewBinding.secondValueOrderType)
            this@FragEditStrategyOta.viewBinding.secondLineOrderPrice.setValue(it.secondPrice)
            this@FragEditStrategyOta.viewBinding.secondValueModifiedTime.text = DateTimeManager.makeDateTimeString(fData.oldSecondOrder.ordModified, true, false)
            this@FragEditStrategyOta.setVisibilitySlippageVisibleVolume(it.secondType, NumberOrder.Second)
            this@FragEditStrategyOta.viewBinding.secondLineSlippageControl.setChecked(it.secondSlippageIsEnabled)
            this@FragEditStrategyOta.viewBinding.secondLineSlippageControl.setValue(it.secondSlippagePercent)
            this@FragEditStrategyOta.viewBinding.secondLineVisibleVolume.setChecked(it.secondVisibleVolumeIsEnabled)
            this@FragEditStrategyOta.viewBinding.secondLineVisibleVolume.setValue((it.secondVisibleVolume qtyToVolume fData.symbol))
            // Same guard as the first comment, so an unchanged value does not reset the field
            // while it is being edited.
            if (it.secondComment != this@FragEditStrategyOta.viewBinding.secondComment.text.toString()) this@FragEditStrategyOta.viewBinding.secondComment.setText(it.secondComment)
            // The second panel shows the shared params volume as plain text, with no editable
            // volume line.
            this@FragEditStrategyOta.setViewVolume(it.volume, this@FragEditStrategyOta.viewBinding.secondValueVolume)
            this@FragEditStrategyOta.updateMiniHeaders(it)
            // Runs only after both panels are refreshed from this emission. makeOrder comes before
            // checkError and checkOrderIsChanged.
            this@FragEditStrategyOta.fBinder.makeOrder()
            this@FragEditStrategyOta.fBinder.checkError()
            this@FragEditStrategyOta.fBinder.checkOrderIsChanged()
        }
    }

    private suspend fun collectOrderLockedFirst(scope: CoroutineScope) {
        fData.orderLockedFirst.collect {
            this@FragEditStrategyOta.viewBinding.firstValueLockedAmount.text = fData.lockingAssetFirst.formatter.formatValueUp(it, fData.lockingAssetFirst.name)
        }
    }

    private suspend fun collectPlacesResult(scope: CoroutineScope) {
        fData.placesResult.collect {
        }
    }

    /**
     * Every emitted value, true or false, triggers onBackPressed. The value itself is ignored.
     */
    private class BackPressedCollector(val fragment: FragEditStrategyOta): FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fragment.onBackPressed()
        }
    }

    private class OrderDeleteAlertListener(val fragment: FragEditStrategyOta): Alert.OnAlertClickListener {
        override fun done() {
            fragment.fBinder.sendDeleteOrders()
        }

        /**
         * Dismissing the alert sends nothing.
         */
        override fun cancel() {
        }
    }

}
