/*
 * One headed group of products; order sets its place among sections.
 */
package za.co.jalravia.consumer.api.models

data class ProductsSectionContent(
    var heading: String? = null,
    var order: Int? = null,
    var products: ArrayList<ProductContent> = ArrayList()
)
