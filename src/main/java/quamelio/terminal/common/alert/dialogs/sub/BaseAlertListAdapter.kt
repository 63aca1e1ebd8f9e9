/*
 * Base for adapters behind single-choice list dialogs. Subclasses hold the chosen value and its
 * index, and alertList links back to the owning dialog.
 */
package quamelio.terminal.common.alert.dialogs.sub

import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import quamelio.terminal.common.alert.dialogs.list.AlertListInterface

/**
 * Базовый адаптер для списка в диалоге AlertList
 */
abstract class BaseAlertListAdapter<T : Serializable, W : RecyclerView.ViewHolder> : RecyclerView.Adapter<W>(), Serializable {

    abstract var choiceValue: T?

    abstract var choiceIndex: Int

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before the adapter uses it.
     */
    lateinit var alertList: AlertListInterface<T>
}
