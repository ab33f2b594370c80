/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package za.co.jalravia.consumer;

public class DataBindingInfo {
}
