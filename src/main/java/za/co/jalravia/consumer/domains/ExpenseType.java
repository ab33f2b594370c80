/*
 * Serializable pair of a numeric expense type id and its description text, with an empty
 * constructor.
 */
package za.co.jalravia.consumer.domains;

import java.io.Serializable;

public class ExpenseType implements Serializable {
    public int id;
    public String description;

    public ExpenseType() {
    }

    public ExpenseType(int id, String description) {
        this.id = id;
        this.description = description;
    }
}
