/*
 * Represents one vehicle log book expense with cost, quantity, date, type and ids. Helper methods
 * set two of cost, quantity and total and derive the third. Instances sort by date and are equal
 * when their expense ids match. Static helpers convert to and from the API Expense model and pick
 * a drawable for an expense type id from a yellow or a white icon set.
 */
package za.co.jalravia.consumer.domains;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense;
import za.co.jalravia.consumer.utils.DateUtil;

public class LogBookExpense implements Serializable, Comparable<LogBookExpense> {

    public String note;
    /**
     * Unit cost; the total is cost times quantity and is not stored.
     */
    public double cost;
    public double quantity;
    public Date expenseDate;
    public int expenseTypeId;
    public long vehicleId;
    public long vehicleOdometer;
    public long expenseId;
    public String typeDescription;
    public boolean isEdit = false;

    public boolean isSelected;

    /**
     * Selects between the yellow and the white icon set in getExpenseTypeImage.
     */
    private static boolean isYellowIcons = false;

    @Override
    public String toString() {
        return String.format(Locale.US, "expenseID=%s, expenseTypeID=%s, vehicleID=%s, vehicleOdometer=%s", expenseId, expenseTypeId, vehicleId, vehicleOdometer);
    }

    public double getTotalCost() {
        return quantity * cost;
    }

    /**
     * Stores both inputs and returns their product; for example, quantity 20 and cost 15.5 give
     * 310.
     */
    public double getTotalCost(double quantity, double cost) {
        this.quantity = quantity;
        this.cost = cost;
        return quantity * cost;
    }

    /**
     * Derives the unit cost from a total: quantity 4 and total 100 store a cost of 25. A quantity
     * of 0 stores a cost of 0 instead of dividing.
     */
    public double getCost(double quantity, double totalCost) {
        this.quantity = quantity;
        cost = (quantity != 0) ? totalCost / quantity : 0;
        return cost;
    }

    /**
     * Same derivation for quantity: cost 25 and total 100 give 4, and a cost of 0 gives a quantity
     * of 0.
     */
    public double getQuantity(double cost, double totalCost) {
        this.cost = cost;
        quantity = (cost != 0) ? totalCost / cost : 0;
        return quantity;
    }

    public static int getExpenseTypeImage(int id) {
        if (isYellowIcons) {
            return getExpenseTypeImageYellow(id);
        } else {
            return getExpenseTypeImageWhite(id);
        }

    }

    /**
     * Orders by expense date; both dates must be set, or this throws NullPointerException.
     */
    @Override
    public int compareTo(LogBookExpense other) {
        return expenseDate.compareTo(other.expenseDate);
    }

    /**
     * Identity is the expense id alone, so two objects with different contents but the same id are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof  LogBookExpense)) {
            return false;
        }

        return ((LogBookExpense)obj).expenseId == expenseId;
    }

    /**
     * Matches equals by hashing only the id; ids beyond int range are narrowed by the cast.
     */
    @Override
    public int hashCode() {
        return (int)expenseId;
    }

    public String getDetailString() {
        // Shows amounts with two decimals and an R prefix, using US formatting so the decimal mark
        // is a point.
        return String.format(Locale.US, "Cost: R %.2f, Quantity: %.2f", cost, quantity);
    }

    public String getSimpleDateString(){
        return DateUtil.format(this.expenseDate);
    }

    @Deprecated
    public static LogBookExpense fromExpense(Expense expense) {
        // Copies only the fields whose API value is non-null; the others keep their defaults of 0
        // or null. vehicleId and typeDescription are not set here.
        LogBookExpense logbookExpense = new LogBookExpense();

        if (expense.getExpenseCost() != null) {
            logbookExpense.cost = expense.getExpenseCost();
        }

        if (expense.getExpenseDate() != null) {
            logbookExpense.expenseDate = DateUtil.parse(expense.getExpenseDate());
        }

        if (expense.getExpenseNote() != null) {
            logbookExpense.note = expense.getExpenseNote();
        }

        if (expense.getExpenseQty() != null) {
            logbookExpense.quantity = expense.getExpenseQty();
        }

        if (expense.getTripLogExpenseTypeID() != null) {
            logbookExpense.expenseTypeId = expense.getTripLogExpenseTypeID();
        }

        if (expense.getId() != null) {
            logbookExpense.expenseId = expense.getId();
        }

        if (expense.getVehicleOdometer() != null) {
            logbookExpense.vehicleOdometer = expense.getVehicleOdometer();
        }

        return logbookExpense;
    }

    @Deprecated
    public static Expense fromExpense(LogBookExpense expense) {
        Expense rval = new Expense();

        rval.setExpenseCost(expense.cost);
        rval.setExpenseDate(DateUtil.formatWSV1Format(expense.expenseDate));
        rval.setExpenseNote(expense.note);
        rval.setExpenseQty(expense.quantity);
        rval.setTripLogExpenseTypeID(expense.expenseTypeId);
        rval.setId((int) expense.expenseId);
        rval.setVehicleOdometer((int)expense.vehicleOdometer);

        return rval;
    }

    public static int getExpenseTypeImageSelected(boolean isSelected) {
        // Picks the white checked or unchecked dot.
        return isSelected ? R.drawable.ic_checked_dot_w : R.drawable.ic_unchecked_dot_w;
    }

    private static int getExpenseTypeImageWhite(int id) {
        // Ids 1 to 6 all share the fuel icon; 11 and any id not listed fall through to the generic
        // icon.
        switch (id) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return R.drawable.ic_expense_fuel_w;
            case 7:
                return R.drawable.ic_expense_tyre_w;
            case 8:
                return R.drawable.ic_expense_service_w;
            case 9:
                return R.drawable.ic_expense_wash_w;
            case 10:
                return R.drawable.ic_expense_oil_w;
            case 12:
                return R.drawable.ic_expense_toll_w;
            case 13:
                return R.drawable.ic_expense_repairs_w;
            default:
                return R.drawable.ic_expense_other_w;
        }
    }

    private static int getExpenseTypeImageYellow(int id) {
        // Same id mapping as the white set, using the yellow drawables.
        switch (id) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return R.drawable.ic_expense_fuel;
            case 7:
                return R.drawable.ic_expense_tyre;
            case 8:
                return R.drawable.ic_expense_service;
            case 9:
                return R.drawable.ic_expense_wash;
            case 10:
                return R.drawable.ic_expense_oil;
            case 12:
                return R.drawable.ic_expense_toll;
            case 13:
                return R.drawable.ic_expense_repairs;
            default:
                return R.drawable.ic_expense_other;
        }
    }
}
