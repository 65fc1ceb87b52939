package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ProgressDialogFragment;

/**
 * Shared fragment providing access to common dialogs.
 */
public class DialogHostFragment extends Fragment {

    /**
     * The fragment tag.
     */
    public static final String TAG = DialogHostFragment.class.getSimpleName();

    /**
     * Dialog helper fragment is required.
     */
    public DialogHostFragment() {
    }

    /**
     * @return new instance of the Dialog helper fragment reference.
     */
    public static DialogHostFragment newInstance() {
        return new DialogHostFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Dismiss the progress dialog if it is shown.
     */
    public void dismissPromptDialog() {
        // The dialog is looked up by tag, so this also finds one shown by an earlier call. Nothing
        // happens when none is shown.
        final ProgressDialogFragment dialog = (ProgressDialogFragment) getChildFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Show details dialog, replacing the one already shown.
     *
     * @param title      for the dialog
     * @param message    for the body of the dialog
     * @param actionText button text to display for action
     * @return the dialog shown
     */
    public ConfirmDialogFragment showDetailsDialog(String title, String message, String actionText, int which) {
        // An existing dialog under the same tag is passed to dismiss() first. A new dialog is always
        // created and shown, whether or not one existed.
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) getChildFragmentManager().findFragmentByTag(ConfirmDialogFragment.tag);
        if (dialog != null) {
            dialog.dismiss();
        }
        // which is passed unchanged to ConfirmDialogFragment.newInstanceWithTitle.
        dialog = ConfirmDialogFragment.newInstanceWithTitle(title, message, actionText, null, which);
        dialog.show(getChildFragmentManager(), ConfirmDialogFragment.tag);
        return dialog;
    }

    /**
     * Show a user prompt dialog for loading activity.
     *
     * @param cancellationAllowed - to allow the user to cancel the process
     */
    public void showPromptDialog(final boolean cancellationAllowed) {
        showPromptDialogWithMessage(cancellationAllowed, null);
    }

    /**
     * Show a user prompt dialog for loading activity.
     *
     * @param cancellationAllowed - to allow the user to cancel the process
     * @param message             - custom message
     */
    public void showPromptDialogWithMessage(final boolean cancellationAllowed, final String message) {
        ProgressDialogFragment dialog = (ProgressDialogFragment) getChildFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.tag);
        // Unlike showDetailsDialog, an existing progress dialog is kept. A second call with
        // another message or cancel flag changes nothing on screen.
        if (dialog == null) {
            ProgressDialogFragment.newInstance(cancellationAllowed, message)
                    .showNow(getChildFragmentManager(), ProgressDialogFragment.tag);
        }
    }
}
