/*
 * Shows the Contact Us screen: phone numbers from dynamic content, turned into tappable tel:
 * links, and a form that sends a message by email. onCreateView builds the view model through a
 * factory with the shared repository, inflates the layout, binds the views in initUI and calls
 * checkHasData. checkHasData observes the view model and fetches only when no contact info is
 * stored. Text watchers show or clear each field's error as the user types, and canSendEmail
 * checks all three fields again when Send is tapped. A valid form, once content has loaded, goes
 * to an email app chooser addressed to the content's email, and the form is cleared after the
 * chooser starts.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.helpers.AnalyticsEventLoggerUtility;
import za.co.jalravia.consumer.db.repo.DynamicContentRepository;
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent;
import za.co.jalravia.consumer.interfaces.BackHandledFragmentInterface;
import za.co.jalravia.consumer.ui.viewModels.ContactTrackerViewModel;
import za.co.jalravia.consumer.ui.viewModels.factory.ContactTrackerViewModelFactory;
import za.co.jalravia.consumer.utils.ValidationUtils;

public class ContactTrackerFragment extends BackHandledFragment implements BackHandledFragmentInterface {

    private TextView callTextView;
    private TextView emergencyTextView;
    private TextView crimeStopTextView;
    private TextView internationalNumberTextView;
    private Button buttonSendEmail;
    private TextInputEditText editTextName;
    private TextInputEditText editTextMobileNumber;
    private TextInputEditText editTextMessage;
    private TextInputLayout nameInputLayout;
    private TextInputLayout mobileNumberInputLayout;
    private TextInputLayout messageInputLayout;

    private View mRootView;
    private ContactTrackerViewModel mContactTrackerViewModel;
    private ProgressBar spinner;
    private DynamicContent mDynamicContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the options menu off, the framework does not call onCreateOptionsMenu for this
        // fragment.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("%s.createView", getClass().getSimpleName());
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, "Contact Us");
        // The repository goes to the factory because the view model takes it as a constructor
        // argument; ViewModelProvider(this, factory) keeps one view model for this fragment.
        final DynamicContentRepository dynamicContentRepository = DynamicContentRepository.Companion.getInstance(requireContext());
        final ContactTrackerViewModelFactory factory = new ContactTrackerViewModelFactory(TrackerApplication.INSTANCE, dynamicContentRepository);
        mContactTrackerViewModel = new ViewModelProvider(this, factory).get(ContactTrackerViewModel.class);
        // The analytics page name comes from the same string resource that onResume uses to mark
        // the drawer item.
        final String trackerName = getString(R.string.contact_tracker);
        final AnalyticsEventLoggerUtility analyticsEventLoggerUtility = new AnalyticsEventLoggerUtility(TrackerApplication.INSTANCE);
        analyticsEventLoggerUtility.logPageVisited(trackerName, "Android Traffic", 1L, trackerName, "Page Opened~", "Visited");
        mRootView = inflater.inflate(R.layout.fragment_contact_tracker, container, false);
        spinner = mRootView.findViewById(R.id.progressBar1);

        // initUI must run before checkHasData and the listeners below, since they all use the
        // fields it sets.
        initUI();
        checkHasData();

        buttonSendEmail.setOnClickListener(view -> {
            // canSendEmail is evaluated first, so its errors show even before content has loaded.
            // The email address comes from that content, so nothing is sent until it arrives.
            if (canSendEmail() && mDynamicContent != null) {
                sendEmail(mDynamicContent.getEmail(),
                        editTextName.getText().toString(),
                        editTextMobileNumber.getText().toString(),
                        editTextMessage.getText().toString());
            }
        });

        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, so emptying the field shows the error at once and
                // typing any character clears it.
                if (editTextName.getText().toString().isEmpty())
                    showTextInputErrorMessage(nameInputLayout, true, "Required");
                else
                    showTextInputErrorMessage(nameInputLayout, false, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The live error here reads "Field is required", while canSendEmail shows
                // "Required" for the same field.
                if (editTextMessage.getText().toString().isEmpty())
                    showTextInputErrorMessage(messageInputLayout, true, "Field is required");
                else
                    showTextInputErrorMessage(messageInputLayout, false, "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editTextMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // validatePhone returns a validity flag plus error text, and the text is shown as
                // given when the flag is false.
                final Pair<Boolean, String> validationPair = ValidationUtils.validatePhone(editTextMobileNumber.getText().toString());
                if (!validationPair.first) {
                    showTextInputErrorMessage(mobileNumberInputLayout, true, validationPair.second);
                } else {
                    showTextInputErrorMessage(mobileNumberInputLayout, false, "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return mRootView;
    }

    /**
     * Validates the contact form inputs and shows errors on invalid fields.
     *
     * @return whether the email can be sent
     */
    private boolean canSendEmail() {
        // All three checks run with no early return, so one tap shows every invalid field's error.
        boolean canSendEmail = true;

        if (editTextName.getText().toString().isEmpty()) {
            showTextInputErrorMessage(nameInputLayout, true, "Required");
            canSendEmail = false;
        }

        final Pair<Boolean, String> validationPair = ValidationUtils.validatePhone(editTextMobileNumber.getText().toString());
        if (!validationPair.first) {
            mobileNumberInputLayout.setError(validationPair.second);
            showTextInputErrorMessage(mobileNumberInputLayout, true, validationPair.second);
            canSendEmail = false;
        }

        if (editTextMessage.getText().toString().isEmpty()) {
            showTextInputErrorMessage(messageInputLayout, true, "Required");
            canSendEmail = false;
        }

        return canSendEmail;
    }

    /**
     * Sends email message with the contact form details;
     *
     * @param emailAddress
     * @param customerName
     * @param mobileNumber
     * @param message
     */
    private void sendEmail(String emailAddress, String customerName, String mobileNumber, String message) {
        // ACTION_SEND with text/plain lets any app that accepts shared text respond, not only
        // email apps. EXTRA_EMAIL must be a String array.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        // The name and mobile number go into the subject line, and the typed message becomes the
        // body.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Customer name: " + customerName
                + " mobile number: " + mobileNumber);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // If startActivity throws ActivityNotFoundException, the lines after it are skipped.
            // The form keeps what was typed, and a toast appears instead.
            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
            // Emptying the fields fires the text watchers, which turn the errors back on for the
            // empty name and message. The setError(null) calls must come after these lines to
            // clear that text.
            editTextName.setText("");
            editTextMobileNumber.setText("");
            editTextMessage.setText("");
            nameInputLayout.setError(null);
            mobileNumberInputLayout.setError(null);
            messageInputLayout.setError(null);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("%s.onResume", getClass().getSimpleName());
        // Runs on every resume, so returning to this screen marks its entry in the drawer again.
        setMenuItemsForHome();
        NavigationDrawerFragment.Companion.setSelectedRadio(getString(R.string.contact_tracker));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.global, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer action is handled here, but the event still goes to the base class, and its
        // result is what is returned.
        if (item.getItemId() == R.id.action_drawer) {
            onOptionsItemSelected_mDrawerLayout();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("%s.onPause", getClass().getSimpleName());
    }

    /**
     * Checks if locally-stored data can populate the screen. If not, data is fetched.
     */
    private void checkHasData() {
        spinner.setVisibility(View.VISIBLE);
        // Both branches attach the observer; only when no contact info is stored is a fetch of all
        // dynamic content also started.
        if (mContactTrackerViewModel.hasDynamicContactInfo()) {
            observeDynamicContactInfo();
        } else {
            observeDynamicContactInfo();
            mContactTrackerViewModel.fetchAllDynamicContent();
        }
    }

    /**
     * Subscribes to receive updates of fetches of Contact content.
     */
    private void observeDynamicContactInfo() {
        // Bound to the view lifecycle, so the subscription ends with the view. Null values are
        // ignored and leave the spinner showing.
        mContactTrackerViewModel.getDynamicContactInfo().observe(getViewLifecycleOwner(), dynamicContent -> {
            if (dynamicContent != null) {
                mDynamicContent = dynamicContent;
                populateScreen();
            }
        });
    }

    /**
     * Populates UI with data.
     */
    private void populateScreen() {
        if (mDynamicContent != null) {
            // Each number is set before setTelephoneLinks, because Linkify scans the text already
            // in the view.
            callTextView.setText(mDynamicContent.getCallCenter());
            setTelephoneLinks(callTextView);
            emergencyTextView.setText(mDynamicContent.getEmergency());
            setTelephoneLinks(emergencyTextView);
            crimeStopTextView.setText(mDynamicContent.getCrimeStop());
            setTelephoneLinks(crimeStopTextView);
            internationalNumberTextView.setText(mDynamicContent.getInternational());
            setTelephoneLinks(internationalNumberTextView);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Converts plain text to telephone hyperlinks.
     *
     * @param textView
     */
    private void setTelephoneLinks(TextView textView) {
        if (textView != null) {
            // Patterns.PHONE finds number-like runs, the match filter drops those with too few
            // digits, and the transform filter keeps only digits and plus signs for the tel: link.
            // LinkMovementMethod makes the links respond to taps.
            Linkify.addLinks(textView, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Initializes UI elements.
     */
    private void initUI() {
        callTextView = mRootView.findViewById(R.id.textViewCallCenterNumber);
        emergencyTextView = mRootView.findViewById(R.id.textViewEmergencyNumber);
        crimeStopTextView = mRootView.findViewById(R.id.textViewCrimeStopNumber);
        internationalNumberTextView = mRootView.findViewById(R.id.textViewInternationalNumber);
        buttonSendEmail = mRootView.findViewById(R.id.buttonSend);
        editTextName = mRootView.findViewById(R.id.editTextName);
        editTextMobileNumber = mRootView.findViewById(R.id.editTextMobileNumber);
        editTextMessage = mRootView.findViewById(R.id.editTextMessage);
        nameInputLayout = mRootView.findViewById(R.id.txtNameLayout);
        mobileNumberInputLayout = mRootView.findViewById(R.id.txtMobileNumberLayout);
        messageInputLayout = mRootView.findViewById(R.id.txtMessageLayout);
    }

    /**
     * Passing show false disables the error area; the text is still set, and callers pass it as
     * empty in that case.
     */
    public static void showTextInputErrorMessage(TextInputLayout textInputLayout, boolean show, String errorMessage) {
        textInputLayout.setErrorEnabled(show);
        textInputLayout.setError(errorMessage);
    }

}
