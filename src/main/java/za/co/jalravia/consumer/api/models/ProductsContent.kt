/*
 * Groups products into sections ranked by an order number. addProduct makes sure a section for the
 * product's productType exists through addSection, then appends the product to it; headings match
 * ignoring case.
 */
package za.co.jalravia.consumer.api.models

data class ProductsContent(
    var productSections: ArrayList<ProductsSectionContent> = ArrayList()
) {

    fun addSection(sectionName: String) {
        var highestOrder = 0
        if (productSections.size > 0) {
            for (content in productSections) {
                if (content.order != null) {
                    if (highestOrder < content.order!!) {
                        highestOrder = content.order!!
                    }
                }
                if (content.heading.equals(sectionName, true)) {
                    return
                }
            }
        }

        // Main and added products come first; any other section goes after the highest order seen
        val section = ProductsSectionContent()
        section.heading = sectionName
        // Unlike the duplicate check, these names match case-sensitively, so a lowercase variant
        // gets order 2 or more.
        if (sectionName.equals("Tracker Main Products", false)) {
            section.order = 0
        } else if (sectionName.equals("Tracker Added Products", false)) {
            section.order = 1
        } else {
            // With only orders 0 and 1 present this gives 2; orders 0, 1, 4 give 5.
            section.order = if(highestOrder > 1) {
                highestOrder + 1
            } else {
                2
            }
        }
        productSections.add(section)
    }

    fun addProduct(product: ProductContent) {
        val productType = product.productType
        // A product with no productType is dropped.
        if (productType != null) {
            addSection(productType)
            for (content in productSections) {
                if (content.heading != null && content.heading.equals(productType, true)) {
                    content.products.add(product)
                    break;
                }
            }
        }
    }
}
