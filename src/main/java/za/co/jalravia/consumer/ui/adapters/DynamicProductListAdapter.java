/*
 * ArrayAdapter over product name strings in which each name picks its own resources by lookup. The
 * lowercased name must match a drawable, and the lowercased name plus "_blurb" must match a
 * string, both in the activity's package. Each row shows that drawable as a rounded image, the
 * name in upper case and the blurb text.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.utils.RoundedDrawable;
import za.co.jalravia.consumer.utils.RoundedImageView;

public class DynamicProductListAdapter extends ArrayAdapter<String> {

    ArrayList<String> values;
    FragmentManager fragmentManager;
    Activity activity;

    public DynamicProductListAdapter(ArrayList<String> values, FragmentManager fm, Activity activity) {
        super(activity, R.layout.product_list_item, values);
        this.values = values;
        fragmentManager = fm;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            // Inflated with a null parent, so only an inflated or recycled row is filled in below.
            rowView = LayoutInflater.from(activity).inflate(R.layout.product_list_item, null);
        }

        TextView nameTextView = rowView.findViewById(R.id.product_name);
        TextView blurbTextView = rowView.findViewById(R.id.product_blurb);
        RoundedImageView productImage = (RoundedImageView) rowView.findViewById(R.id.product_image);
        // getIdentifier resolves by name at run time; for example "Radar" looks up the drawable
        // "radar" and the string "radar_blurb". It returns 0 when no such resource exists.
        int serviceImage = activity.getResources().getIdentifier(values.get(position).toLowerCase(), "drawable", activity.getPackageName());
        int blurbResId = activity.getResources().getIdentifier(values.get(position).toLowerCase() + "_blurb", "string", activity.getPackageName());

        // The bitmap is decoded from resources on every bind; nothing is cached between rows.
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), serviceImage);

        productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Rounds all four corners by 10, with no border and a rectangular rather than oval shape.
        productImage.setCornerRadius(10.0F, 10.0F, 10.0F, 10.0F);
        productImage.setBorderWidth(0.0F);
        productImage.setBorderColor(activity.getResources().getColor(R.color.tracker_grey));
        productImage.mutateBackground(true);
        productImage.setOval(false);
        productImage.setImageDrawable(RoundedDrawable.fromBitmap(bm));

        nameTextView.setText(values.get(position).toUpperCase());
        // Takes a resource id, so a name without a matching "_blurb" string passes 0, which has no
        // string behind it.
        blurbTextView.setText(blurbResId);

        return rowView;
    }
}
