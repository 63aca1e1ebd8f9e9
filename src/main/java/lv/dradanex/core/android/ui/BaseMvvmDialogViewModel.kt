/*
 * Marker base for view models of the dialog fragment bases.
 */
package lv.dradanex.core.android.ui

abstract class BaseMvvmDialogViewModel : BaseViewModel() {}
