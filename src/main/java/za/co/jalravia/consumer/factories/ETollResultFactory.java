/*
 * Turns a list of e-toll transaction records into a view model with one display row per record and
 * a total of their billed amounts. getETollResultViewModel computes the total first, then builds
 * the rows, and passes both to the view model.
 */
package za.co.jalravia.consumer.factories;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import za.co.jalravia.consumer.model.ETollTransactionReportList;
import za.co.jalravia.consumer.model.view.ETollResultListItemViewModel;
import za.co.jalravia.consumer.model.view.ETollResultViewModel;
import za.co.jalravia.consumer.utils.DateUtil;
import za.co.jalravia.consumer.utils.StringUtil;

public class ETollResultFactory {

    public static ETollResultViewModel getETollResultViewModel(List<ETollTransactionReportList> eTollTransactionReportLists) {
        String total = total(eTollTransactionReportLists);
        return new ETollResultViewModel(getETollResultListItemViewModelList(eTollTransactionReportLists), total);
    }

    private static List<ETollResultListItemViewModel> getETollResultListItemViewModelList(List<ETollTransactionReportList> eTollTransactionReportLists) {
        List<ETollResultListItemViewModel> eTollResultListItemViewModelList = new ArrayList<ETollResultListItemViewModel>(0);
        // A null input gives an empty row list; otherwise the rows keep the input order.
        if (eTollTransactionReportLists != null)
            for (ETollTransactionReportList r : eTollTransactionReportLists)
                eTollResultListItemViewModelList.add(new ETollResultListItemViewModel(
                        r.getGantryName(),
                        r.getDiscountPercentage(),
                        StringUtil.roundOffBigDecimalToTwoDecimals(r.getStandardTariff()),
                        StringUtil.roundOffBigDecimalToTwoDecimals(r.getETagTariff()),
                        DateUtil.getDateString(r.getRTCDateTime()), DateUtil.getTime(r.getRTCDateTime()),
                        StringUtil.roundOffBigDecimalToTwoDecimals(r.getBilledAmount())));
        return eTollResultListItemViewModelList;
    }

    /**
     * Iterates the list directly, so it expects a non-null list whose billed amounts are all
     * non-null.
     */
    private static String total(List<ETollTransactionReportList> eTollTransactionReportLists) {
        BigDecimal total = BigDecimal.ZERO;
        for (ETollTransactionReportList e : eTollTransactionReportLists)
            total = total.add(e.getBilledAmount());
        total.setScale(2, RoundingMode.FLOOR);
        // FLOOR rounds toward negative infinity: amounts 12.345 and 3.10 sum to 15.445 and give
        // "15.44", while a sum of 15.4 gives "15.40".
        total = total.setScale(2, RoundingMode.FLOOR);
        return total.toString();
    }
}
