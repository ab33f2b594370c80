/*
 * Builds and shows a dialog of slide-to-call rows, each of which opens the phone dialer on an
 * emergency or upgrade number. showEmergencyDialog inflates the layout and calls
 * configEmergencyDialog before showing it. configEmergencyDialog styles the window and wires
 * tap-outside dismissal. It sets each row's state from the SliderFunctionRepository through
 * setSlidersVisibility, then attaches slide listeners that choose a number through getNumber and
 * pass it to callNumber. Static glow views and grey flags are shared between configEmergencyDialog
 * and setSlidersVisibility, so the glow views must be looked up before setSlidersVisibility runs.
 * The flags keep their values from one dialog to the next.
 */
package za.co.jalravia.consumer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Random;

import timber.log.Timber;

import za.co.jalravia.consumer.MainActivity;
import za.co.jalravia.consumer.MyStore;
import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.enums.EmergencyContacts;
import za.co.jalravia.consumer.api.enums.EmergencyNumberType;
import za.co.jalravia.consumer.db.repo.SliderFunctionRepository;
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers;
import za.co.jalravia.consumer.db.roomDatabase.SliderFunction;
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker;
import za.co.jalravia.consumer.utils.functionUtils.FunctionName;

public class EmergencyContactDialog {
    /**
     * Picks a start offset from 0 to 999 ms for the glow animation.
     */
    private static Random rand = new Random();
    /**
     * Set to true by setSlidersVisibility when a row is disabled, then read at the end of
     * configEmergencyDialog to colour the matching glow grey.
     */
    private static boolean glow2IsGrey, glow3IsGrey, glow4IsGrey;
    private static FunctionChecker functionChecker = new FunctionChecker();
    // glow view
    private static View glow1View;

    /**
     * These refer to the views of the most recently configured dialog; setSlidersVisibility hides
     * them for rows whose state is hidden.
     */
    private static View roadsideGlowView;
    private static View medicalGlowView;
    private static View accidentGlowView;


    /**
     * Generate the emergency contact dialog
     *
     * @param activity activity calling this dialog
     */
    public static void showEmergencyDialog(final Activity activity, EmergencyNumbers numbers) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.emergency_dialog, null);
        final Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setTitle(null);
        dialog.setCancelable(true);


        // The container that scales in when the dialog is shown and slides out when it is
        // dismissed.
        final LinearLayout slide = (LinearLayout) dialog.findViewById(R.id.layout_to_slide);

        slide.setVisibility(View.VISIBLE);

        dialog.setOnShowListener(dialogInterface -> {
            // Grows from zero to full size around its own centre; the 200 ms offset delays the 300
            // ms animation, and fillAfter keeps the final full size.
            ScaleAnimation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(300);
            a.setFillAfter(true);
            a.setStartOffset(200);
            slide.startAnimation(a);
        });
        // Runs before show, so visibility, listeners and colours are in place when the dialog
        // first appears.
        configEmergencyDialog(dialog, activity, slide, numbers);

        dialog.show();

    }

    private static void configEmergencyDialog(final Dialog dialog, final Activity activity, final LinearLayout slide, EmergencyNumbers numbers) {
        // The transparent background lets only the layout's own shapes show, while the screen
        // behind is dimmed to 0.6.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(0.6f);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        // One Shimmer drives all five texts, with a sweep lasting 2000 ms.
        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(2000);


        FrameLayout parent = (FrameLayout) dialog.findViewById(R.id.emergency_dialog_layout);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the container 1000 px to the right while fading it out; the dismiss waits
                // for onAnimationEnd, so the exit animation is seen.
                slide.animate()
                        .translationX(1000)
                        .alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                dialog.dismiss();
                            }
                        });

            }
        });

        /*
         * Hide all sliders except stolen vehicle recovery if user has not logged in.
         * */
        if (!MyStore.getHasLoggedInOnce(activity.getApplicationContext())) {
            View[] layouts = new View[4];
            layouts[0] = dialog.findViewById(R.id.layout_slider_medical_emergency);
            layouts[1] = dialog.findViewById(R.id.layout_slider_roadside_assistance);
            layouts[2] = dialog.findViewById(R.id.layout_slider_car_guard);
            layouts[3] = dialog.findViewById(R.id.layout_slider_response);

            // When setSlidersVisibility later finds an enabled row, it only makes the button and
            // text visible and never touches these containers, so the rows stay hidden.
            for (int index = 0; index < 4; index++) {
                layouts[index].setVisibility(View.GONE);
            }
        }

        ShimmerTextView ST1 = (ShimmerTextView) dialog.findViewById(R.id.shimmer_stolen);
        ShimmerTextView ST2 = (ShimmerTextView) dialog.findViewById(R.id.shimmer_assistance);
        ShimmerTextView ST3 = (ShimmerTextView) dialog.findViewById(R.id.shimmer_emergency);
        ShimmerTextView ST4 = (ShimmerTextView) dialog.findViewById(R.id.shimmer_guard);
        ShimmerTextView ST5 = dialog.findViewById(R.id.shimmer_response);


        // Gives each text the same reflection colour for the shimmer sweep.
        ST1.setReflectionColor(activity.getResources().getColor(R.color.custom_black));
        ST2.setReflectionColor(activity.getResources().getColor(R.color.custom_black));
        ST3.setReflectionColor(activity.getResources().getColor(R.color.custom_black));
        ST4.setReflectionColor(activity.getResources().getColor(R.color.custom_black));
        ST5.setReflectionColor(activity.getResources().getColor(R.color.custom_black));
        shimmer.start(ST1);
        shimmer.start(ST2);
        shimmer.start(ST3);
        shimmer.start(ST4);
        shimmer.start(ST5);

        SlideButton stolenSlider = (SlideButton) dialog.findViewById(R.id.sb_stolen);
        SlideButton assistanceSlider = (SlideButton) dialog.findViewById(R.id.sb_assist);
        SlideButton medicalSlider = (SlideButton) dialog.findViewById(R.id.sb_emergency);
        SlideButton guardSlider = (SlideButton) dialog.findViewById(R.id.sb_response);

        // Initializing glow views
        glow1View = (View) dialog.findViewById(R.id.glow1);
        roadsideGlowView = (View) dialog.findViewById(R.id.glow2);
        medicalGlowView = (View) dialog.findViewById(R.id.glow3);
        accidentGlowView = (View) dialog.findViewById(R.id.glow4);


        final View layoutSliderStolenVehicle = dialog.findViewById(R.id.layout_slider_stolen_vehicle);
        final View layoutSliderAssistance = dialog.findViewById(R.id.layout_slider_roadside_assistance);
        final View layoutSliderMedical = dialog.findViewById(R.id.layout_slider_medical_emergency);
        final View layoutSliderCarGuard = dialog.findViewById(R.id.layout_slider_response);


        // Row states are looked up by a fixed name key; a null result is turned into a hidden
        // placeholder inside setSlidersVisibility.
        SliderFunctionRepository repository = SliderFunctionRepository.Companion.getInstance(activity);

        /*
         * Configuring visibility of sliders that will only show if user has logged in once
         * */
        if (MyStore.getHasLoggedInOnce(activity))
            setSlidersVisibility(layoutSliderStolenVehicle, stolenSlider, ST1, repository.getSliderUnsafe("SVRSlider"));

        /*
         *  Configuring visibility of the remaining sliders
         */
        setSlidersVisibility(layoutSliderAssistance, assistanceSlider, ST2, repository.getSliderUnsafe("RoadsideSlider"));
        // Each call passes the row container, its button, its text and the state stored under that
        // row's key.
        setSlidersVisibility(layoutSliderMedical, medicalSlider, ST3, repository.getSliderUnsafe("MedicalEmergencySlider"));
        setSlidersVisibility(layoutSliderCarGuard, guardSlider, ST5, repository.getSliderUnsafe("ResponseSlider"));


        // Users who have logged in get the recovery number from numbers, while all other users get
        // the fixed recovery constant.
        stolenSlider.setSlideButtonListener(() -> {
            if (MyStore.getHasLoggedInOnce(activity))
                callNumber(activity, getNumber(numbers, EmergencyNumberType.EMERGENCY_RECOVERY_ASSISTANCE));
            else
                callNumber(activity, EmergencyContacts.EMERGENCY_RECOVERY_NUMBER.getNumber());
        });

        assistanceSlider.setSlideButtonListener(() -> {
            // If none of the ROADSIDE_SLIDER functions is enabled, this dials the contract upgrade
            // number instead; this matches the upgrade text that a disabled row shows.
            if (!functionChecker.hasAtLeastOneEnabled(activity, FunctionName.ROADSIDE_SLIDER))
                callNumber(activity, EmergencyContacts.CONTRACT_UPGRADE_NUMBER.getNumber());
            else
                callNumber(activity, getNumber(numbers, EmergencyNumberType.ROAD_SIDE_ASSISTANCE));
        });

        medicalSlider.setSlideButtonListener(() -> {
            if (!functionChecker.hasAtLeastOneEnabled(activity, FunctionName.MEDICAL_EMERGENCY_SLIDER))
                callNumber(activity, EmergencyContacts.CONTRACT_UPGRADE_NUMBER.getNumber());
            else
                callNumber(activity, getNumber(numbers, EmergencyNumberType.EMERGENCY_MEDICAL_ASSISTANCE));
        });

        guardSlider.setSlideButtonListener(() -> {
            if (!functionChecker.hasAtLeastOneEnabled(activity, FunctionName.RESPONSE_SLIDER))
                callNumber(activity, EmergencyContacts.CONTRACT_UPGRADE_NUMBER.getNumber());
            else {
                callNumber(activity, getNumber(numbers, EmergencyNumberType.RESPONSE_SLIDER));
            }
        });


        stolenSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress != 0) {
                    // Alpha is (100 - 4 × progress) / 100; for example, progress 10 gives 0.6 and
                    // progress 25 gives 0. Progress 0 restores full opacity.
                    ST1.setAlpha(((100 - (progress * 4)) * 0.01f));
                } else {
                    ST1.setAlpha(1.0f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        assistanceSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Uses the same fade formula as the stolen vehicle row, applied to the assistance
                // text.
                if (progress != 0)
                    ST2.setAlpha(((100 - (progress * 4)) * 0.01f));
                else
                    ST2.setAlpha(1.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        medicalSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Uses the same fade formula, applied to the medical text.
                if (progress != 0) {
                    ST3.setAlpha(((100 - (progress * 4)) * 0.01f));
                } else {
                    ST3.setAlpha(1.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // This row uses a listener class shared from TrackerApplication and bound to ST4, instead
        // of an inline one.
        guardSlider.setOnSeekBarChangeListener(new TrackerApplication.MyOnSeekBarChangeListener(ST4));
        // On dismiss, calls onResume on the current fragment so its screen refreshes; any
        // exception this throws is caught and printed.
        dialog.setOnDismissListener(dialogInterface -> {
            try {
                if (MainActivity.currentFragment != null) MainActivity.currentFragment.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Runs only when TrackerApplication has an activity. One Animation instance with a single
        // random offset drives all four glows, so they move together. Each grey flag colours its
        // glow before that glow's animation starts.
        if (TrackerApplication.getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(TrackerApplication.getActivity(), R.anim.move);
            anim.setStartOffset(rand.nextInt(1000));
            dialog.findViewById(R.id.glow1).startAnimation(anim);
            if (glow2IsGrey)
                dialog.findViewById(R.id.glow2).setBackgroundColor(
                        TrackerApplication.getActivity().getResources().getColor(R.color.tracker_grey)
                );
            dialog.findViewById(R.id.glow2).startAnimation(anim);
            if (glow3IsGrey)
                dialog.findViewById(R.id.glow3).setBackgroundColor(
                        TrackerApplication.getActivity().getResources().getColor(R.color.tracker_grey)
                );
            dialog.findViewById(R.id.glow3).startAnimation(anim);
            if (glow4IsGrey)
                dialog.findViewById(R.id.glow4).setBackgroundColor(
                        TrackerApplication.getActivity().getResources().getColor(R.color.tracker_grey)
                );
            dialog.findViewById(R.id.glow4).startAnimation(anim);
        }


    }

    /**
     * Identifies the row by its lowercased text, so for example text containing "roadside" maps to
     * the second glow. A missing SliderFunction becomes a placeholder with state "Hidden", which
     * hides the row. A hidden state removes the row and its glow; disabled swaps in upgrade text
     * with a grey background and sets the grey flag; enabled shows the button and text. Any other
     * state leaves the row unchanged.
     */
    private static void setSlidersVisibility(View slider, SlideButton btn, TextView txt, SliderFunction sliderFunction) {

        if (sliderFunction == null) {
            sliderFunction = new SliderFunction(-1, "Unknown", "Hidden", "Slider", null);
        }

        // The text is read before any upgrade text replaces it, so matching depends on the words
        // in the layout's original text.
        String title = txt.getText().toString().toLowerCase();

        Timber.tag("x-hidden state").d(sliderFunction.getState());


        // These flags are cleared first, so a row that was disabled in an earlier dialog loses its
        // grey colour unless it is disabled again here.
        if (title.contains("roadside"))
            glow2IsGrey = false;

        if (title.contains("medical"))
            glow3IsGrey = false;

        if (title.contains("accident"))
            glow4IsGrey = false;

        // Calling equalsIgnoreCase on the literal means a null state matches no branch instead of
        // throwing.
        if ("hidden".equalsIgnoreCase(sliderFunction.getState())) {
            Timber.tag("x-hidden").d(txt.getText().toString());
            btn.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
            slider.setVisibility(View.GONE);

            if (title.contains("roadside"))
                roadsideGlowView.setVisibility(View.GONE);
            else if (title.contains("medical"))
                medicalGlowView.setVisibility(View.GONE);
            else if (title.contains("accident"))
                accidentGlowView.setVisibility(View.GONE);
        } else if ("disabled".equalsIgnoreCase(sliderFunction.getState())) {

            if (title.contains("roadside")) {
                glow2IsGrey = true;
                txt.setText(R.string.upgrade_roadside_assistance);
                btn.setBackgroundResource(R.drawable.style_light_grey_slider_rounded_background);
            } else if (title.contains("medical")) {
                glow3IsGrey = true;
                txt.setText(R.string.upgrade_medical_emergency);
                btn.setBackgroundResource(R.drawable.style_light_grey_slider_rounded_background);
            } else if (title.contains("accident")) {
                glow4IsGrey = true;
                txt.setText(R.string.upgrade_accident_assistance);
                btn.setBackgroundResource(R.drawable.style_light_grey_slider_rounded_background);
            } else if (title.contains("guard")) {
                txt.setText(R.string.upgrade_trackerguard_assistance);
                btn.setBackgroundResource(R.drawable.style_light_grey_slider_rounded_background);
            }

        } else if ("enabled".equalsIgnoreCase(sliderFunction.getState())) {
            btn.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * ACTION_DIAL opens the dialer with a tel: URI and places no call itself. A null activity does
     * nothing, and a device without a phone gets a toast instead.
     */
    private static void callNumber(Activity activity, String number) {
        if (activity != null) {
            if (MyTelephony.INSTANCE.phoneAvailable(activity)) {
                Uri call = Uri.parse("tel:" + number);
                activity.startActivity(new Intent(Intent.ACTION_DIAL, call));
            } else {
                Toast.makeText(activity, "No phone found on device!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * If numbers is null, or the type is not one of the four listed, this returns the customer
     * care number from TrackerApplication's activity resources.
     */
    private static String getNumber(EmergencyNumbers emergencyNumbers, EmergencyNumberType type) {
        if (emergencyNumbers != null) {
            switch (type) {
                case EMERGENCY_MEDICAL_ASSISTANCE:
                    return emergencyNumbers.getItem(EmergencyNumberType.EMERGENCY_MEDICAL_ASSISTANCE);

                case EMERGENCY_RECOVERY_ASSISTANCE:
                    return emergencyNumbers.getItem(EmergencyNumberType.EMERGENCY_RECOVERY_ASSISTANCE);

                case RESPONSE_SLIDER:
                    return emergencyNumbers.getItem(EmergencyNumberType.RESPONSE_SLIDER);

                case ROAD_SIDE_ASSISTANCE:
                    return emergencyNumbers.getItem(EmergencyNumberType.ROAD_SIDE_ASSISTANCE);

                default:
                    return TrackerApplication.getActivity().getResources().getString(R.string.customer_care_number);
            }

        } else {
            return TrackerApplication.getActivity().getResources().getString(R.string.customer_care_number);
        }
    }


}
