/*
 * Shows a progress dialog from the dialog_progress layout that cannot be closed by touching
 * outside it, with an optional message. newInstance stores the cancelability and the message in
 * the arguments. onCreateView sets the outside-touch rule and inflates the view. onViewCreated
 * then applies the cancelability and shows the message view only for a non-empty message.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cactusvpn.app.R;

public class ProgressDialogFragment extends DialogFragment {

    public static final String tag = ProgressDialogFragment.class.getSimpleName();

    public static ProgressDialogFragment newInstance(boolean cancelable, String message) {

        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_CANCELABLE", cancelable);

        // A null message is left out of the bundle. onViewCreated reads it back as null and treats
        // it like an empty one, leaving the message view as the layout sets it.
        if (message != null) {
            args.putString("KEY_MESSAGE", message);
        }

        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Defaults to cancelable when the key is absent, though newInstance always writes it.
            setCancelable(args.getBoolean("KEY_IS_CANCELABLE", true));

            final String message = args.getString("KEY_MESSAGE");
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = view.findViewById(R.id.tv_progress_message);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);

        return inflater.inflate(R.layout.dialog_progress, container, false);
    }
}
