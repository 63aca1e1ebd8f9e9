package quamelio.terminal5.cabinet

/**
 * Зв’язування пристрою в кабінеті.
 */
suspend fun CabinetConnection.bindDeviceWork() {
    bindLogic.bindDevice()
}
