/*
 * Shows a confirmation AlertDialog and publishes each button click on resultSubject as a
 * ConfirmResult holding the clicked button and the caller's request id. The factory methods store
 * the texts and request id in the fragment arguments. onCreateDialog reads them back, rejects a
 * bundle missing the message, positive label or request id, and wires each button to its click
 * handler. Since a PublishSubject replays nothing, a click is seen only by subscribers attached
 * before it happens.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import io.reactivex.subjects.PublishSubject;

public class ConfirmDialogFragment extends DialogFragment {

    public static final String tag = ConfirmDialogFragment.class.getSimpleName();

    public enum ConfirmButton {
        POSITIVE,
        NEGATIVE
    }

    public static class ConfirmResult {
        final public ConfirmButton choice;
        final public int requestId;

        private ConfirmResult(ConfirmButton choice, int requestId) {
            this.choice = choice;
            this.requestId = requestId;
        }
    }

    /**
     * Subscribers get one ConfirmResult per click. The stream is completed when onDestroy runs.
     */
    public final PublishSubject<ConfirmResult> resultSubject = PublishSubject.create();

    private void onPositiveClicked(int requestId, DialogInterface dialog, int id) {
        resultSubject.onNext(new ConfirmResult(ConfirmButton.POSITIVE, requestId));
    }

    private void onNegativeClicked(int requestId, DialogInterface dialog, int id) {
        resultSubject.onNext(new ConfirmResult(ConfirmButton.NEGATIVE, requestId));
    }

    /**
     * Creates the dialog without a title, since the null title makes onCreateDialog skip setTitle.
     */
    public static ConfirmDialogFragment newInstance(String message, String yesButton, String noButton, int requestId) {
        return newInstanceWithTitle(null, message, yesButton, noButton, requestId);
    }

    public static ConfirmDialogFragment newInstanceWithTitle(String title, String message, String yesButton, String noButton, int requestId) {
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putString("KEY_MESSAGE", message);
        args.putString("KEY_YES_BUTTON", yesButton);
        args.putString("KEY_NO_BUTTON", noButton);
        args.putInt("KEY_REQUEST_ID", requestId);

        ConfirmDialogFragment instance = new ConfirmDialogFragment();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Should have a gotten a bundle here");
        }

        final String message = args.getString("KEY_MESSAGE");
        final String yesButton = args.getString("KEY_YES_BUTTON");
        // -1 serves both as the default for a missing key and as a rejected value, so a caller
        // passing requestId -1 gets the same exception as one passing none.
        final int requestId = args.getInt("KEY_REQUEST_ID", -1);
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(yesButton) || requestId == -1) {
            throw new IllegalArgumentException("Not all mandatory attributes found in bundle");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final String title = args.getString("KEY_TITLE");
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);

        // requestId is captured from the arguments, so every emitted result carries the id given
        // to the factory.
        builder.setPositiveButton(yesButton, (dialog, which) -> onPositiveClicked(requestId, dialog, which));

        final String noButton = args.getString("KEY_NO_BUTTON");
        // The negative button is optional: a null or empty noButton leaves only the positive
        // button, and NEGATIVE is then never emitted.
        if (noButton != null && noButton.length() > 0) {
            builder.setNegativeButton(noButton, (dialog, id) -> onNegativeClicked(requestId, dialog, id));
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onDestroy() {
        // Completion is signalled before super.onDestroy() runs.
        resultSubject.onComplete();
        super.onDestroy();
    }
}
