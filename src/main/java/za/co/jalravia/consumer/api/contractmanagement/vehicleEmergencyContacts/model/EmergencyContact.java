/*
 * Mutable contact record with rank, name, phone, id and cancellation code, ordered by numeric rank
 * and able to report whether it holds no usable data.
 */
package za.co.jalravia.consumer.api.contractmanagement.vehicleEmergencyContacts.model;

import za.co.jalravia.consumer.utils.StringUtil;

public class EmergencyContact implements Comparable<EmergencyContact> {

    private String rank;
    private String cancellationCode;
    private String contactName;
    private String emergencyContactId;
    private String telephone;
    /**
     * Boxed flag defaults to false, but the setter accepts null, so isNewEntry can return null.
     */
    private Boolean isNewEntry = false;

    public void setIsNewEntry(Boolean value)
    {
        isNewEntry = value;
    }

    public Boolean isNewEntry()
    {
        return isNewEntry;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCancellationCode() {
        return cancellationCode;
    }

    public void setCancellationCode(String cancellationCode) {
        this.cancellationCode = cancellationCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getEmergencyContactId() {
        return emergencyContactId;
    }

    public void setEmergencyContactId(String emergencyContactId) {
        this.emergencyContactId = emergencyContactId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int compareTo(EmergencyContact other) {

        // If either rank is null, the two contacts compare as equal. Ranks must be decimal integer
        // strings, or Integer.valueOf throws NumberFormatException.
        if (rank != null && other.rank != null) {
            Integer rank1 = Integer.valueOf(rank);
            Integer rank2 = Integer.valueOf(other.rank);

            // Sorts in ascending rank order: ranks "2" and "5" give -3, so rank 2 comes first.
            return rank1 - rank2;
        }

        return 0;
    }

    public boolean isBlank() {
        // Blank means no name, no phone, and an id that is empty or starts with "new". For
        // example, id "new1" with both fields empty is blank, while id "42" is not.
        return (StringUtil.isNullorEmpty(getContactName()) && StringUtil.isNullorEmpty(getTelephone())) &&
                (StringUtil.isNullorEmpty(getEmergencyContactId()) || getEmergencyContactId().startsWith("new"));
    }
}
