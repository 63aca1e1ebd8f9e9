/*
 * Shows the language choices from LanguageViewModel in a RecyclerView and applies the one the user
 * picks. A tap sends the item's code to setLanguage. When the view model emits on doComplete, the
 * fragment applies that language with AppLanguages.change and pops itself off the back stack. Both
 * collectors start in onCreate and are tied to the resumed state.
 */
package quamelio.terminal5.app.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FLanguageBinding
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal5.app.screens.settings.adapters.languageAdapter

class LanguageFragment : BaseMvvmFragment<LanguageViewModel>() {

    override val viewModel: LanguageViewModel by viewModel()

    private var binding: FLanguageBinding? = null
    /**
     * Lazy, so one instance is created on first use and shared by the list collector and the
     * RecyclerView; a tap forwards only the item's code.
     */
    private val adapter by lazy { MultiBindingAdapter(languageAdapter { viewModel.setLanguage(it.code) }) }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeList()
        observeComplete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FLanguageBinding.inflate(inflater, container, false)
        b.rvList.adapter = adapter
        b.rvList.animation = null
        binding = b
        return b.root
    }
    //endregion

    //region Observers
    private fun observeList() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Each collected list replaces the adapter's items wholesale.
        viewModel.listLanguage.collect { adapter.setItems(it) }
    }

    private fun observeComplete() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.doComplete.collect { lang ->
            AppLanguages.change(lang, parentFragmentManager)
            findNavController().popBackStack()
        }
    }
    //endregion

}
