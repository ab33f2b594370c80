/*
 * An address as text, with its suburb and town, each nullable.
 */
package za.co.jalravia.consumer.api.models

data class AddressInfo(var addressString: String?, var suburb: String?, var town: String?)
