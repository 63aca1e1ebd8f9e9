/*
 * Shows a list of menu items in a bottom sheet dialog and reports the tapped item to a callback
 * after dismissing itself. The items and callback come in through the constructor. The view
 * inflates a binding, hides the title and header frames, and fills a recycler with the items
 * through a lazily built adapter. A listener set after construction runs on every dismissal,
 * whatever caused it.
 */
package quamelio.terminal5.app.dialogs.bottom_menu

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.SimpleSelectDialogBottomBinding
import quamelio.terminal.dialogs.listMenuItems
import quamelio.terminal5.app.common.AppMvvmBottomDialogFragment
import fxopen.mobile.trader.R

class BottomMenuDialog(
    val items: List<MenuItem>   = listOf(),
    val onClickedItem: ((MenuItem) -> Unit)? = null,
) : AppMvvmBottomDialogFragment<BottomMenuDialogViewModel>() {

    override val viewModel: BottomMenuDialogViewModel by viewModel()
    private var binding: SimpleSelectDialogBottomBinding? = null
    /**
     * Invoked from onDismiss; each call to setOnDismissListener replaces the previous listener
     * instead of adding one.
     */
    private var onDismissListener: (() -> Unit)? = null

    fun setOnDismissListener(listener: (() -> Unit)?) {
        this.onDismissListener  = listener
    }

    /**
     * Built on first use in onCreateView; a row click dismisses the dialog first, then passes the
     * tapped item to onClickedItem.
     */
    val adapter: MultiBindingAdapter by lazy {
        MultiBindingAdapter(
            listMenuItems {
                dismiss()
                onClickedItem?.invoke(it)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SimpleSelectDialogBottomBinding.inflate(inflater, container, false)
        binding.frameTitle.setVisibility(false)
        binding.frameHeader.setVisibility(false)
        binding.recycler.adapter = adapter
        adapter.setItems(items)
        this.binding = binding
        return binding.root
    }


    /**
     * The superclass handling runs before the listener, which the toolbar menu helpers use to
     * clear their record of the open sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
