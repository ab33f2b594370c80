/*
 * Declares an empty marker interface with no methods.
 */
package za.co.jalravia.consumer.interfaces;

public interface BackHandledFragmentInterface {
}
