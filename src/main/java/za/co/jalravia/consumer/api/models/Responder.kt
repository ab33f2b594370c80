/*
 * Plain mutable holder for one responder's personal and contact details.
 */
package za.co.jalravia.consumer.api.models

data class Responder(
    var title: String,
    var company: String,
    var name: String,
    var surname: String,
    var contactNumber: String
)
