/*
 * `Parcelable` wrapper for a list of toll result rows plus a total string. The list is written
 * with `writeTypedList`, and each element is rebuilt through the row class's `CREATOR`.
 */
package za.co.jalravia.consumer.model.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ETollResultViewModel implements Parcelable {
    /**
     * No setter exists, so the list is fixed at construction or unparcelling, though the returned
     * reference can still be mutated.
     */
    private List<ETollResultListItemViewModel> eTollResultListItemViewModels;
    private String total;

    public ETollResultViewModel(List<ETollResultListItemViewModel> eTollResultListItemViewModels, String total) {
        this.eTollResultListItemViewModels = eTollResultListItemViewModels;
        this.total = total;
    }

    /**
     * `createTypedArrayList` builds a new `ArrayList` through the row `CREATOR`; a list written as
     * null comes back as null, not empty. It must be read before `total` to match the write order.
     */
    protected ETollResultViewModel(Parcel in) {
        eTollResultListItemViewModels = in.createTypedArrayList(ETollResultListItemViewModel.CREATOR);
        total = in.readString();
    }

    public List<ETollResultListItemViewModel> geteTollResultListItemViewModels() {
        return eTollResultListItemViewModels;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first because the `Parcel` constructor reads it before `total`.
        dest.writeTypedList(eTollResultListItemViewModels);
        dest.writeString(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ETollResultViewModel> CREATOR = new Parcelable.Creator<ETollResultViewModel>() {
        @Override
        public ETollResultViewModel createFromParcel(Parcel in) {
            return new ETollResultViewModel(in);
        }

        @Override
        public ETollResultViewModel[] newArray(int size) {
            return new ETollResultViewModel[size];
        }
    };
}
