/*
 * Full-screen, non-cancelable loading dialog that can close itself after a delay set with
 * setDelayMillis before showing. Each show variant schedules the automatic dismiss, and dismiss
 * cancels any pending one, closes the dialog allowing state loss and calls the listener at most
 * once.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class LoadingDialogFragment extends DialogFragment {

    /**
     * Set in onDismiss; once true, dismiss does nothing.
     */
    private boolean dismissed = false;
    /**
     * Created on the constructing thread's looper, where the delayed dismissRunnable will run.
     */
    private final Handler handler = new Handler();
    private long delayMillis;

    private LoadingDialogFragment.DismissListener dismissListener;

    public int loadingState = -1;

    public interface DismissListener {

        void onDismissed(LoadingDialogFragment dialogFragment);
    }

    public LoadingDialogFragment() {
    }

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AdResourceIds.layout.ap_ad_loading_page, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Both the dialog and the fragment are made non-cancelable, so back presses and outside
        // touches do not close it.
        dialog.setCancelable(false);

        setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent background plus match-parent size let the inflated layout cover the
                // whole window.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.dismissed = true;
    }

    @Override
    public void dismiss() {
        // Cancels a pending auto-dismiss first, so a manual dismiss is not followed by a second,
        // delayed one.
        handler.removeCallbacks(dismissRunnable);

        if (!isDismissed()) {
            try {
                // Allowing state loss avoids the exception thrown once state is saved; any other
                // failure is printed and the listener is still called.
                super.dismissAllowingStateLoss();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (dismissListener != null) {
                dismissListener.onDismissed(this);
                // Cleared after the call so the listener fires only once.
                dismissListener = null;
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = super.show(transaction, tag);
        scheduleAutoDismiss();
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        scheduleAutoDismiss();
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        super.showNow(manager, tag);
        scheduleAutoDismiss();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setDismissListener(LoadingDialogFragment.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void scheduleAutoDismiss() {
        // A delay of 0 or below, the default, means no auto-dismiss.
        if (delayMillis > 0) {
            handler.postDelayed(dismissRunnable, delayMillis);
        }
    }

    /**
     * Held in a field so dismiss can remove this same instance from the handler.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
}
