/*
 * Base for views that a fragment shows for one selected vehicle and later slides away. Each
 * constructor stores the activity, vehicle and label, then builds the view by calling the
 * subclass's createView, but only when an activity is given; otherwise getView returns null. The
 * toast helpers post to the UI thread. hideViewWithAnimation slides the view and the action bar
 * title out together, then hands control back to the given fragment's left pane.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.domains.Vehicle;

public abstract class BackHandledView {
    FragmentActivity activity;
    protected View view;
    protected Vehicle vehicle;
    /**
     * Label shown for the vehicle; the first constructor takes it as given, and the second reads
     * it from the vehicle.
     */
    protected String aliasAndRegistrationNumber;

    public BackHandledView(FragmentActivity activity, Vehicle vehicle, String aliasOrRegistrationNumber) {
        this.activity = activity;
        this.vehicle = vehicle;
        this.aliasAndRegistrationNumber = aliasOrRegistrationNumber;

        if (!(activity == null)) {
            // createView runs inside this constructor, before any subclass field initializers or
            // constructor body. It can therefore rely only on the fields set just above.
            view = createView(LayoutInflater.from(activity));
        }
    }

    public BackHandledView(FragmentActivity activity, Vehicle vehicle) {

        this.activity = activity;
        this.vehicle = vehicle;
        // Reads from the vehicle, so this constructor needs a non-null vehicle.
        this.aliasAndRegistrationNumber = vehicle.getAliasAndRegistrationNumber();

        if (!(activity == null)) {
            view = createView(LayoutInflater.from(activity));
        }

    }

    public abstract View createView(LayoutInflater layoutInflater);

    public Vehicle getSelectedVehicle() {
        return vehicle;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public String getAliasAndRegistrationNumber() {
        return aliasAndRegistrationNumber;
    }

    public View getView() {
        return view;
    }

    public abstract void hideViewWithAnimation();

    /**
     * Casts to AppCompatActivity and uses its support action bar. It returns null only when there
     * is no activity.
     */
    public View getActionBarCustomView() {
        if (getActivity() != null)
            return ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        else
            return null;
    }

    /**
     * The outer check and the re-check inside the runnable both guard against the activity being
     * gone by the time the UI thread runs it; null messages are dropped.
     */
    private void toast(final Object o, final int timeLength) {

        if (o != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), o.toString(), timeLength).show();
                    }
                }
            });
        }
    }

    public void toast_long(Object o) {
        toast(o, Toast.LENGTH_LONG);
    }

    /**
     * Same as toast_short: a short toast.
     */
    public void toast(Object s) {
        toast(s, Toast.LENGTH_SHORT);
    }

    public void toast_short(Object s) {
        toast(s, Toast.LENGTH_SHORT);
    }


    /**
     * One animation object drives both the title_right text and the view. The fragment's layout
     * changes wait until that animation ends.
     */
    public void hideViewWithAnimation(final BackHandledFragment fragment, final String textCenter) {
        if (getActivity() != null) {
            final TextView title_right = ((TextView) getActionBarCustomView().findViewById(R.id.title_right));

            Animation slide_out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
            slide_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (title_right != null)
                        title_right.setText("");

                    // INVISIBLE rather than GONE, so the view keeps its space in the layout.
                    getView().setVisibility(View.INVISIBLE);
                    if (fragment != null) {
                        // Gives the screen back to the fragment: its left frame is shown again,
                        // the left-only layout is applied and the centre title is set.
                        fragment.splitLeftFrame.setVisibility(View.VISIBLE);
                        fragment.showLeftViewOnly();
                        fragment.addTextCenter(textCenter);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (title_right != null)
                title_right.startAnimation(slide_out);
            getView().startAnimation(slide_out);

        }
    }

}
