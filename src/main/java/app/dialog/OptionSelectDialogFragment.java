/*
 * Shows a single-choice list of strings in an AlertDialog with a custom view, with one row
 * pre-checked by its radio button. newInstance stores the title, options, checked position, cancel
 * label and request id in the arguments and keeps the listener in a final field. onCreateDialog
 * rebuilds the list from the arguments. A row click sends an OptionSelection with the row position
 * and request id to the listener and then dismisses. The optional cancel button only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import cactusvpn.app.R;

/**
 * Single-choice list dialog. A click reports the row position and request id to the listener
 * passed to the constructor, then calls dismiss.
 */
public class OptionSelectDialogFragment extends DialogFragment {

    public static final String tag = OptionSelectDialogFragment.class.getSimpleName();
    /**
     * Null when the no-argument constructor is used, and onCreateDialog checks this before wiring
     * the click that would call it.
     */
    private final OptionSelectListener listener;

    public interface OptionSelectListener {
        void onOptionSelected(OptionSelection selection);
    }

    /**
     * position is the row index reported by the list click, and requestId is read from the
     * arguments.
     */
    public static class OptionSelection {
        public final int position;
        public final int requestId;

        private OptionSelection(int position, int requestId) {
            this.position = position;
            this.requestId = requestId;
        }
    }

    public OptionSelectDialogFragment(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Used by the framework to restore the dialog, which then has no listener.
     */
    public OptionSelectDialogFragment() {
        this(null);
    }

    /**
     * Renders each option as a radio button in the given row layout. Only the row whose index
     * equals checkedPosition is checked, so the check mark shows the stored choice, not the row
     * being pressed.
     */
    private class OptionsAdapter extends ArrayAdapter<String> {

        private class OptionViewHolder {
            RadioButton radioButton;
        }

        private final ArrayList<String> options;
        private final int layoutResId;
        private final int checkedPosition;

        OptionsAdapter(Context context, int layoutResourceId, ArrayList<String> options, int checkedOptionPosition) {
            super(context, layoutResourceId, options);

            this.options = options;
            this.layoutResId = layoutResourceId;
            this.checkedPosition = checkedOptionPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            OptionViewHolder holder;
            // Rows are recycled. A new row is inflated and its holder stored as the view tag once,
            // and a reused convertView gets its holder back from the tag, so findViewById runs
            // once per inflated row.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(layoutResId, parent, false);

                holder = new OptionViewHolder();
                holder.radioButton = row.findViewById(R.id.radioButton);
                row.setTag(holder);
            } else {
                holder = (OptionViewHolder) row.getTag();
            }

            String option = options.get(position);
            holder.radioButton.setText(option);
            // setChecked runs on every bind, including with false, so a recycled row that was
            // checked for another position is cleared.
            holder.radioButton.setChecked(position == checkedPosition);

            return row;
        }
    }

    private void onOptionClicked(Bundle args, AdapterView<?> adapterView, View view, int position, long id) {
        listener.onOptionSelected(new OptionSelection(position, args.getInt("KEY_REQUEST_ID")));
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        dismiss();
    }

    private void onCancelClicked(DialogInterface dialog, int id) {
        dismiss();
    }

    public static OptionSelectDialogFragment newInstance(String title, ArrayList<String> options, int checkedPosition, String noButton, int requestId, OptionSelectListener listener) {
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putStringArrayList("KEY_OPTIONS_LIST", options);
        args.putInt("KEY_CHECKED_POSITION", checkedPosition);
        args.putString("KEY_NO_BUTTON", noButton);
        args.putInt("KEY_REQUEST_ID", requestId);

        OptionSelectDialogFragment instance = new OptionSelectDialogFragment(listener);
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

        View customView = getActivity().getLayoutInflater().inflate(R.layout.dialog_option_select, null);
        builder.setView(customView);

        ArrayList<String> options = args.getStringArrayList("KEY_OPTIONS_LIST");
        // A restored dialog has lost its listener, so it closes like one without options.
        if (options == null || options.isEmpty() || listener == null) {
            dismiss();
            return builder.create();
        }

        // getInt returns 0 when the key is absent, so a missing position checks the first option.
        int checkedPosition = args.getInt("KEY_CHECKED_POSITION");
        // Example: with three options, a stored position of 3 or 5 becomes 0, while 2 is kept.
        if (options.size() <= checkedPosition) {
            // Fall back to the first option when the stored position is out of range
            checkedPosition = 0;
        }

        OptionsAdapter arrayAdapter = new OptionsAdapter(getContext(), R.layout.item_dialog_option, options, checkedPosition);
        ListView modeList = customView.findViewById(R.id.alertlist);
        modeList.setAdapter(arrayAdapter);
        // Scrolls the list so the checked row is in view when the dialog opens.
        modeList.setSelection(checkedPosition);

        // args is the bundle read above, so each OptionSelection carries the request id given to
        // newInstance.
        modeList.setOnItemClickListener((adapterView, view, position, id) -> {
            onOptionClicked(args, adapterView, view, position, id);
        });

        final String title = args.getString("KEY_TITLE");
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }

        final String noButton = args.getString("KEY_NO_BUTTON");
        if (noButton != null && noButton.length() > 0) {
            // Cancel only calls dismiss, and no selection is reported to the listener.
            builder.setNegativeButton(noButton, (dialog, id) -> onCancelClicked(dialog, id));
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
