package za.co.jalravia.consumer.utils;

import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report;

/**
 * Report selection handed from the reports list to the report summary screens.
 */
public class VariableManager {
    /**
     * Static fields: the values last only as long as the process, and all start null.
     */
    public static String ReportName;
    public static String ReportID;
    public static Report[] reportsArray;
}
