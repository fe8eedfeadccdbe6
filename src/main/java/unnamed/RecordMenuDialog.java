package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The actions on a saved record. Each item hands its action index to the listener: 0 share,
 * 1 rename, 2 delete, 4 details, 5 convert, 6 open with.
 */
public class RecordMenuDialog extends DialogFragment {
    private static final int[] ACTIONS = {0, 1, 2, 4, 5, 6};
    private static final int[] LABELS = {R.string.share, R.string.rename, R.string.delete,
            R.string.details, R.string.convert, R.string.open_with};

    private String title;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int index);
    }

    public static RecordMenuDialog newInstance(String title, OnMenuItemClickListener listener) {
        RecordMenuDialog dialog = new RecordMenuDialog();
        dialog.title = title;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getString(LABELS[i]);
        }
        // A dialog restored by the system has lost its listener, so its items only close it.
        return new AlertDialog.Builder(requireActivity()).setTitle(title)
                .setItems(labels, (dialog, which) -> {
                    if (listener != null) {
                        listener.onMenuItemClick(ACTIONS[which]);
                    }
                }).create();
    }
}
