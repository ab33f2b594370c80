/*
 * Describes one product entry; every field is nullable, and productType decides which section
 * ProductsContent files it under.
 */
package za.co.jalravia.consumer.api.models

data class ProductContent(
    var heading: String? = null,
    var order: Int? = null,
    var productType: String? = null,
    var summaryDescription: String? = null,
    var fullDescription: String? = null,
    var imageUrl: String? = null,
    var action: String? = null,
    var actionText: String? = null
)
