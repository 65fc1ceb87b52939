package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Yes/no dialog that reports button clicks to a callback implemented by the
 * target fragment or the host activity.
 */

@Deprecated
public class DeprecatedYesNoDialogFragment extends DialogFragment {

    public static final String tag = DeprecatedYesNoDialogFragment.class.getSimpleName();

    // Implemented by the target fragment or the host activity
    private YesNoCallback callback;

    /**
     * Both methods receive the request id given to newInstance, or 0 if it is missing from the
     * bundle.
     */
    public interface YesNoCallback {
        void onConfirmed(int requestId);
        void onDeclined(int requestId);
    }

    private void onYesClicked(Bundle args, DialogInterface dialog, int id) {
        // Uses whichever callback onAttach found.
        callback.onConfirmed(args.getInt("KEY_REQUEST_ID"));
    }

    private void onNoClicked(Bundle args, DialogInterface dialog, int id) {
        callback.onDeclined(args.getInt("KEY_REQUEST_ID"));
    }

    /**
     * Null or empty button text leaves that button out, so with both texts empty the dialog has no
     * buttons.
     */
    public static DeprecatedYesNoDialogFragment newInstance(String title, String message, String yesButton, String noButton, int requestId) {
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putString("KEY_MESSAGE", message);
        args.putString("KEY_YES_BUTTON", yesButton);
        args.putString("KEY_NO_BUTTON", noButton);
        args.putInt("KEY_REQUEST_ID", requestId);

        DeprecatedYesNoDialogFragment instance = new DeprecatedYesNoDialogFragment();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Should have a gotten a bundle here");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final String title = args.getString("KEY_TITLE");
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        String message = args.getString("KEY_MESSAGE");
        // The message is set even when null or empty, unlike the title and buttons.
        builder.setMessage(message);

        final String yesButton = args.getString("KEY_YES_BUTTON");
        if (yesButton != null && yesButton.length() > 0) {
            builder.setPositiveButton(yesButton, (dialog, id) -> onYesClicked(args, dialog, id));
        }

        final String noButton = args.getString("KEY_NO_BUTTON");
        if (noButton != null && noButton.length() > 0) {
            builder.setNegativeButton(noButton, (dialog, id) -> onNoClicked(args, dialog, id));
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Looks up the callback on the target fragment, falling back to the attached context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A non-null getTargetFragment() that does not implement YesNoCallback throws here without trying the
            // context. The context is used only when getTargetFragment() returns null.
            callback = (YesNoCallback) getTargetFragment();
            if (callback == null) {
                callback = (YesNoCallback) context;
            }
        } catch (ClassCastException e) {
            // The attach fails unless the chosen source implements YesNoCallback. The new
            // exception carries only this message.
            throw new ClassCastException("Activity should implement YesNoMessageDialogDeprecated.Callback");
        }
    }
}
