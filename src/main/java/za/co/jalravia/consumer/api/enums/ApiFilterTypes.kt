/*
 * Filter types that render a quoted value into a filter expression string through toString.
 */
package za.co.jalravia.consumer.api.enums

enum class ApiFilterTypes(internal var property: String) {
    ABOUT_US("About Us"),
    CONTACT_US("Contact Us"),

    PRODUCTS("Products"),
    EMERGENCY_NUMBERS("Emergency Numbers"),

    NOT_REGISTERED("NotRegistered");

    // Builds the filter expression for this type
    override fun toString(): String {
        // NOT_REGISTERED matches on id, not type: it gives id eq 'NotRegistered', while PRODUCTS
        // gives type eq 'Products'.
        return if (this == NOT_REGISTERED) {
            String.format("id eq '%s'", property)
        } else {
            String.format("type eq '%s'", property)
        }
    }
}
