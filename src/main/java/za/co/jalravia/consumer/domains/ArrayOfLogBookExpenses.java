/*
 * Serializable holder for an array of log book expenses plus a selection flag.
 */
package za.co.jalravia.consumer.domains;

import java.io.Serializable;

public class ArrayOfLogBookExpenses implements Serializable {
    public LogBookExpense[] expenses;
    boolean isSelected;
}
