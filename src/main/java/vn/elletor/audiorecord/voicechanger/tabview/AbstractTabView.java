/*
 * Shows a full-size vertical list that fills itself in the background, swapping its children
 * between a spinner, a list built by the subclass and a retry button. loadData clears the layout,
 * adds a centered ProgressBar and passes a LoadDataTask to FileTaskRunner.execute. The task calls
 * loadItems in doInBackground and, in onPostExecute, calls showList for a non-empty result or
 * showEmptyView otherwise, whose button calls loadData again.
 */
package vn.elletor.audiorecord.voicechanger.tabview;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.FileTaskRunner;
import vn.elletor.audiorecord.voicechanger.R;

public abstract class AbstractTabView<T>
    extends LinearLayout
{
    protected Activity activity;

    /**
     * Holds the tab only through a WeakReference, so a pending load does not keep it reachable;
     * both steps return early once it has been collected.
     */
    private static class LoadDataTask<T>
        extends AsyncTask<Void, Void, ArrayList<T>>
    {
        private WeakReference<AbstractTabView<T>> viewRef;

        LoadDataTask(AbstractTabView<T> tabView) {
            this.viewRef = new WeakReference<AbstractTabView<T>>(tabView);
        }

        @Override
        protected ArrayList<T> doInBackground(Void... params) {
            return fetchItems(params);
        }

        @Override
        protected void onPostExecute(ArrayList<T> items) {
            onItemsLoaded(items);
        }

        /**
         * A collected view or any exception from loadItems yields null, which onItemsLoaded
         * handles like an empty list by showing the retry button.
         */
        protected ArrayList<T> fetchItems(Void[] params) {
            try {
                AbstractTabView<T> abstractTabView = this.viewRef.get();
                if (abstractTabView == null) return null;
                return abstractTabView.loadItems();
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }

        protected void onItemsLoaded(ArrayList<T> items) {
            AbstractTabView<T> view = this.viewRef.get();

            // The result arrives later on the main thread, so the views are left alone once the
            // activity is finishing or destroyed.
            if (view == null || view.activity == null || view.activity.isFinishing() || view
                .activity.isDestroyed())
                return;
            if (items != null && !items.isEmpty()) {
                view.showList(items);

                return;
            }
            view.showEmptyView();
        }
    }

    public AbstractTabView(Activity activity) {
        super(activity);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        this.activity = activity;
    }

    /**
     * Called from doInBackground, so implementations run on the task's worker thread rather than
     * the main thread.
     */
    protected abstract ArrayList<T> loadItems();

    protected void loadData() {
        removeAllViews();
        ProgressBar progressBar = new ProgressBar(this.activity);
        setGravity(Gravity.CENTER);
        addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        FileTaskRunner.execute(new LoadDataTask<T>(this), new Void[0]);
    }

    /**
     * Only clears the children; subclasses call it first and then add their own views.
     */
    protected void showList(ArrayList<T> items) { removeAllViews(); }

    protected void showEmptyView() {
        removeAllViews();
        Button button = new Button(this.activity);
        button.setGravity(Gravity.CENTER);
        button.setText(R.string.item_retry);
        button.setOnClickListener(view -> onRetryClick(view));
        setGravity(Gravity.CENTER);
        addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void onRetryClick(View view) { loadData(); }
}
