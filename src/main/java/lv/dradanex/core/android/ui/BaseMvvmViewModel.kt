/*
 * Marker base for view models used by the plain fragment base.
 */
package lv.dradanex.core.android.ui

abstract class BaseMvvmViewModel : BaseViewModel() {}
