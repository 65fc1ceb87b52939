/*
 * Email-and-password sign-in screen that forwards user actions to the activity's SignInViewModel
 * and shows its loading state on the sign-in button. The view binding is inflated in onCreateView,
 * the view model is fetched in onActivityCreated, and onViewCreated underlines the text links and
 * binds the click listeners. Each click handler calls one view model method, and sign-in first
 * requires both fields to be non-empty. The loading stream is subscribed in onResume, and the
 * subscription is cleared in onPause.
 */
package app.fragment;

import app.viewmodel.SignInViewModel;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.databinding.EmailSignInBinding;

import cactusvpn.app.R;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SignInEmailFragment extends BaseFragment {

    public static final String TAG = SignInEmailFragment.class.getSimpleName();
    /**
     * Holds the loading subscription; clear() in onPause, unlike dispose(), leaves it able to
     * accept the subscription added on the next onResume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onCreateView; every view access goes through it, so no method that reads it may run
     * before then.
     */
    private EmailSignInBinding binding;
    private SignInViewModel viewModel;

    public SignInEmailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // OR-ing the flag keeps the existing paint flags and only adds the underline.
        TextView orderView = binding.orderText;
        orderView.setPaintFlags(orderView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView forgotPasswordView = binding.forgotPasswordText;
        forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView pinSignInView = binding.pinSignInText;
        pinSignInView.setPaintFlags(pinSignInView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        bindClickListeners();
    }

    /**
     * Attach all click listeners to the Fragment.
     */
    private void bindClickListeners() {
        binding.pinSignInText.setOnClickListener((View v) -> onPinSignInClick(v));
        binding.forgotPasswordText.setOnClickListener((View v) -> onForgotPasswordClick(v));
        binding.orderText.setOnClickListener((View v) -> onOrderClick(v));
        binding.signInButton.setOnClickListener((View v) -> onSignInClick(v));
    }

    /**
     * Switch back to PIN sign in mode.
     *
     * @param v the view clicked
     */
    private void onPinSignInClick(View v) {
        viewModel.selectPinMode();
    }

    /**
     * Handle the forgot password click.
     *
     * @param v the view clicked
     */
    private void onForgotPasswordClick(View v) {
        viewModel.selectForgotPassword();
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
     * Assert fields integrity and continue with login.
     *
     * @param v the view clicked
     */
    private void onSignInClick(View v) {
        final String email = binding.emailEdit.getText().toString();
        final String pass = binding.passwordEdit.getText().toString();
        // TextUtils.isEmpty is true for null or "", and nothing is trimmed, so a password of one
        // space passes; an empty email or password shows a toast instead of calling
        // loginWithEmail.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pass)) {
            viewModel.loginWithEmail(email, pass);
        } else {
            Toast.makeText(getActivity(), getString(R.string.err_all_fields_required), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @return new instance of SignInEmailFragment.
     */
    public static SignInEmailFragment newInstance() {
        return new SignInEmailFragment();
    }

    @Override
    public void onPause() {
        // Dropping the subscription here stops showSignInState from updating views while the
        // fragment is paused.
        disposables.clear();
        super.onPause();
    }

    private void observeSignIn() {
        // observeOn moves delivery to the main thread, since showSignInState changes views.
        disposables.add(viewModel.loading
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isLoggingIn -> showSignInState(isLoggingIn)));
    }

    private void showSignInState(boolean isLoggingIn) {
        // While true the button is disabled, so another tap cannot start a second loginWithEmail;
        // false restores the normal text, background and enabled state.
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
        // Each onResume call adds another loading subscription to disposables.
        observeSignIn();
    }

    @Override
    public void onActivityCreated(Bundle sis) {
        super.onActivityCreated(sis);
        // Passing the activity scopes the view model to it, so fragments of the same activity that
        // request SignInViewModel get one shared instance.
        viewModel = new ViewModelProvider(getActivity()).get(SignInViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = EmailSignInBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
