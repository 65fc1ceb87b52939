/*
 * PIN sign-in screen that forwards user actions to the activity's SignInViewModel and shows its
 * loading state on the sign-in button. The binding is inflated in onCreateView, the view model is
 * fetched in onActivityCreated, and onViewCreated underlines two text links and binds four click
 * listeners. Submitting requires a four-character PIN, and the info button opens a web page in a
 * browser. The loading stream is subscribed in onResume, and the subscription is cleared in
 * onPause.
 */
package app.fragment;

import app.viewmodel.SignInViewModel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.databinding.PinSignInBinding;

import cactusvpn.app.R;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SignInPinFragment extends BaseFragment {

    /**
     * Holds the loading subscription; clear() rather than dispose() in onPause lets onResume add a
     * new one later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PinSignInBinding binding;
    /**
     * Assigned in onActivityCreated; the click handlers and observeSignIn dereference it.
     */
    private SignInViewModel viewModel;

    public SignInPinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View v, Bundle sis) {
        super.onViewCreated(v, sis);

        TextView orderView = binding.orderText;
        TextView emailSignInView = binding.emailSignInText;
        // OR-ing the flag keeps the existing paint flags and adds the underline.
        orderView.setPaintFlags(orderView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        emailSignInView.setPaintFlags(emailSignInView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        bindClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle sis) {
        super.onActivityCreated(sis);
        viewModel = new ViewModelProvider(getActivity())
                .get(SignInViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root.
        binding = PinSignInBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Attach all click listeners to the Fragment.
     */
    private void bindClickListeners() {
        binding.emailSignInText.setOnClickListener(v -> onEmailSignInClick(v));
        binding.orderText.setOnClickListener(v -> onOrderClick(v));
        binding.signInButton.setOnClickListener(v -> onSubmitClick(v));
        binding.pinInfoButton.setOnClickListener(v -> onPinLinkClick(v));
    }

    /**
     * Switch back to email sign in mode.
     *
     * @param v the view clicked
     */
    private void onEmailSignInClick(View v) {
        viewModel.selectEmailSignIn();
    }

    /**
     * Open the order screen.
     *
     * @param v the view clicked
     */
    private void onOrderClick(View v) {
        viewModel.selectOrder();
    }

    /**
     * Validate entered PIN and confirm sign in.
     *
     * @param v the view clicked
     */
    private void onSubmitClick(View v) {
        // Only the trimmed length is checked: " 1234 " becomes "1234" and goes to loginWithToken,
        // while "123" or "12345" shows the wrong-PIN toast; any four characters pass.
        final String pin = binding.pinEdit.getText().toString().trim();
        if (pin.length() == 4) {
            viewModel.loginWithToken(pin);
        } else {
            Toast.makeText(getActivity(), R.string.sign_in_wrong_pin, Toast.LENGTH_LONG).show();
        }
    }

    private void onPinLinkClick(View v) {
        try {
            // An ACTION_VIEW intent for an https URI needs an app to handle it; with none
            // installed, startActivity throws ActivityNotFoundException, which is handled below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/pin")));
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(getContext(), getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
            anf.printStackTrace();
        }
    }

    /**
     * @return new instance of SignInPinFragment.
     */
    public static SignInPinFragment newInstance() {
        return new SignInPinFragment();
    }

    @Override
    public void onPause() {
        // Stops showSignInState from touching views while the fragment is paused; onResume
        // subscribes again.
        disposables.clear();
        super.onPause();
    }

    private void observeSignIn() {
        // observeOn delivers on the main thread, because showSignInState changes views.
        disposables.add(viewModel.loading
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isLoggingIn -> showSignInState(isLoggingIn)));
    }

    private void showSignInState(boolean isLoggingIn) {
        // The button is disabled while signing in, so another tap cannot call loginWithToken again
        // until loading turns false.
        if (isLoggingIn) {
            binding.signInButton.setText(getString(R.string.signing_in));
            binding.signInButton.setBackgroundResource(R.drawable.btn_action_active_states);
            binding.signInButton.setEnabled(false);
        } else {
            binding.signInButton.setText(getString(R.string.sign_in));
            binding.signInButton.setBackgroundResource(R.drawable.btn_action_normal_states);
            binding.signInButton.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every onResume call, and each call adds a new loading subscription to disposables.
        observeSignIn();
    }
}
