/*
 * Declares a private key string named message for use within this file.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

private const val MESSAGE = "message"
