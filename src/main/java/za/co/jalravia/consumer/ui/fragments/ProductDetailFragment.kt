/*
 * The fragment reads the product alias from its arguments, gets a fragment-scoped view model, and
 * reads the content once for the action bar title. It then hands the same alias and view model to
 * ProductDetailView, which builds the screen. The parent list, if one is set, is told on back to
 * clear its selection.
 */
package za.co.jalravia.consumer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.ui.viewModels.ProductDetailViewModel

/** A product's detail on its own screen; argument "name" is the product's alias. */
class ProductDetailFragment : BackHandledFragment() {
    private var parent: DynamicProductExpandedListFragment? = null
    private var title = ""

    /**
     * Without a parent, back only returns true.
     */
    fun setParent(parent: DynamicProductExpandedListFragment?) {
        this.parent = parent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument gives an empty alias.
        val alias = arguments?.getString("name") ?: ""
        val viewModel = ViewModelProvider(this).get(ProductDetailViewModel::class.java)
        // The title is kept so that onResume can set the action bar with it.
        title = viewModel.getDynamicContentByContentId(alias).getHeading("Tracker Product")
        return ProductDetailView(alias, viewModel).createView(inflater, container)
    }

    override fun onResume() {
        super.onResume()
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(requireActivity(), this, title)
    }

    /** Leaving the detail clears the list's selected product. */
    override fun canGoBack(): Boolean {
        parent?.currentSelection(null)
        return true
    }
}
