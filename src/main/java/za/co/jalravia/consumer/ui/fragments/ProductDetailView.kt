package za.co.jalravia.consumer.ui.fragments

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.ui.viewModels.ProductDetailViewModel

/**
 * The detail of one product (heading, picture, HTML description), shown full screen by
 * ProductDetailFragment or beside the list in the two-pane layout.
 */
class ProductDetailView(private val alias: String, private val viewModel: ProductDetailViewModel) {

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.product_detail, container, false)
        val content = viewModel.getDynamicContentByContentId(alias)
        view.findViewById<TextView>(R.id.product_detail_heading).text =
            Html.fromHtml(content.getHeading("Tracker Product"))
        view.findViewById<TextView>(R.id.product_detail_description).text = Html.fromHtml(content.description)
        val options = RequestOptions().placeholder(R.drawable.tracker_products_logo).error(R.drawable.tracker_products_logo)
        // A null imageURL loads the logo resource instead. Glide.with(view) ties the request to
        // the view's lifecycle.
        Glide.with(view).load(content.imageURL ?: R.drawable.tracker_products_logo).apply(options)
            .into(view.findViewById<ImageView>(R.id.product_detail_image))
        return view
    }
}
