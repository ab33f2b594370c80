/*
 * Lambda returns true only when all four flags are false; for example, (false, false, false, true)
 * gives false.
 */
package za.co.jalravia.consumer.ui.viewModels

internal val CheckDataUpdateStatus : (Boolean, Boolean, Boolean, Boolean) -> Boolean = { a, b, c, d ->  (!a && !b && !c && !d) }
