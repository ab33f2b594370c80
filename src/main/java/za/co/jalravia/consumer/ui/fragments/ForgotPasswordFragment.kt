/*
 * Runs the forgot-password screen. The user enters a username, picks email or SMS for delivery and
 * submits to request a one-time PIN. onCreateView builds the view model before returning the
 * layout. onActivityCreated then wires the listeners, because they need the created view. On
 * submit, a loading dialog opens and the view model's LiveData result is observed. A true result
 * opens SetPasswordFragment, passing the username and the delivery preference as JSON.
 */
package za.co.jalravia.consumer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.security.users.models.UserPinDeliveryPreference
import za.co.jalravia.consumer.db.repo.ForgotPasswordRepositoryImpl
import za.co.jalravia.consumer.ui.viewModels.ForgotPasswordViewModel
import za.co.jalravia.consumer.ui.viewModels.factory.ForgotPasswordFactory
import za.co.jalravia.consumer.utils.AlertDialogUtil
import za.co.jalravia.consumer.utils.GsonUtil

class ForgotPasswordFragment : BackHandledFragment() {
    val TAG = ForgotPasswordFragment::class.java.simpleName
    private var viewModel: ForgotPasswordViewModel? = null

    var user: String? = null

    /**
     * The email and SMS listeners set these two flags together, so one is always true and the
     * other false. Email is the default.
     */
    private var emailSelected: Boolean = true

    private var smsSelected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Resize mode lets the window shrink for the soft keyboard. If the fragment has no
        // activity yet, the safe call makes this do nothing.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setActionBarWithBackButtonAndLogo()
        // The provider is scoped to this fragment, so an existing view model is reused and the
        // factory only matters on first creation. A null context throws before the layout is
        // inflated.
        viewModel =
            ViewModelProvider(
                this,
                ForgotPasswordFactory(
                    context?.let { ForgotPasswordRepositoryImpl(it) }
                        ?: throw NullPointerException(),
                    activity?.applicationContext
                )
            ).get(ForgotPasswordViewModel::class.java)
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView() inside setupViewListeners throws unless onCreateView has already returned
        // a view, which is true by this callback.
        setupViewListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item triggers back navigation before the default handling runs.
        activity?.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun setupViewListeners() {
        requireView().findViewById<Button>(R.id.submitButton).setOnClickListener {
            val usernameEditText = requireView().findViewById<EditText>(R.id.usernameEditText)
            // Only an empty field is rejected. Text made only of spaces passes and is sent as the
            // user id.
            if (usernameEditText.text.isNotEmpty()) {
                AlertDialogUtil.showLoadingDialog(
                    context,
                    activity?.resources?.getString(R.string.request_otp)
                )
                requestOTP(
                    usernameEditText.text.toString(),
                    getUserPinDeliveryPreference()
                )
            } else {
                usernameEditText.error = getString(R.string.empty_field)
            }
        }

        // Selecting email gives its tile a charcoal background with white text. The SMS tile gets
        // a white background with charcoal text.
        requireView().findViewById<RelativeLayout>(R.id.emailLayout).setOnClickListener {
            emailSelected = true
            smsSelected = false

            //change background color
            changeBackgroundColor(it, R.color.tracker_charcoal)
            changeBackgroundColor(
                requireView().findViewById<RelativeLayout>(R.id.smsLayout),
                R.color.tracker_white
            )

            //change text color
            changeTextViewColor(
                requireView().findViewById<TextView>(R.id.emailLayoutTextView),
                R.color.tracker_white
            )
            changeTextViewColor(
                requireView().findViewById<TextView>(R.id.smsLayoutTextView),
                R.color.tracker_charcoal
            )
        }

        // This mirrors the email listener with the colors swapped between the two tiles.
        requireView().findViewById<RelativeLayout>(R.id.smsLayout).setOnClickListener {
            smsSelected = true
            emailSelected = false

            //change background color
            changeBackgroundColor(it, R.color.tracker_charcoal)
            changeBackgroundColor(
                requireView().findViewById<RelativeLayout>(R.id.emailLayout),
                R.color.tracker_white
            )

            //change text color
            changeTextViewColor(
                requireView().findViewById<TextView>(R.id.emailLayoutTextView),
                R.color.tracker_charcoal
            )
            changeTextViewColor(
                requireView().findViewById<TextView>(R.id.smsLayoutTextView),
                R.color.tracker_white
            )
        }
    }

    private fun changeBackgroundColor(view: View, colorId: Int) {
        // Both color helpers throw NullPointerException if the fragment is detached from its
        // context.
        view.setBackgroundColor(
            ContextCompat.getColor(
                context ?: throw NullPointerException(),
                colorId
            )
        )
    }

    private fun changeTextViewColor(textView: TextView, colorId: Int) {
        textView.setTextColor(
            ContextCompat.getColor(
                context ?: throw NullPointerException(),
                colorId
            )
        )
    }

    private fun requestOTP(
        userId: String, userPinDeliveryPreference: UserPinDeliveryPreference
    ) {
        // Each submit calls onRequestOTP again and observes the new LiveData, tied to the view's
        // lifecycle. Only a true value navigates and hides the loading dialog.
        viewModel?.onRequestOTP(userId, userPinDeliveryPreference)?.observe(
            viewLifecycleOwner,
            Observer { validUserId ->
                if (validUserId == true) {
                    navigateToSetPasswordFragment(userId, userPinDeliveryPreference)
                    AlertDialogUtil.hideLoadingDialog()
                }
            }
        )
    }

    private fun getUserPinDeliveryPreference(): UserPinDeliveryPreference {
        // Tapping SMS gives (false, true). With no tap, the preference is (true, false).
        return UserPinDeliveryPreference(emailSelected, smsSelected)
    }

    private fun navigateToSetPasswordFragment(
        userId: String, userPinDeliveryPreference: UserPinDeliveryPreference
    ) {
        // The preference travels to SetPasswordFragment as a JSON string from GsonUtil, so the
        // receiver has to parse it back.
        NavigationDrawerFragment.showNewScreen(
            SetPasswordFragment.newInstance(userId, GsonUtil.toGson(userPinDeliveryPreference)),
            activity
        )
    }
}
