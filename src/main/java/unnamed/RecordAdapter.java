/*
 * Binds TransferInfo records to item_record rows: the name comes from getUrl, and the info line
 * from getPath plus the duration as elapsed time. The list passed to the constructor is held and
 * changed in place by clear, addAll and removeItem, and none of them notify, so callers follow up
 * with notifyDataChanged. Row taps go to the ItemClickCallback, and the menu button calls
 * onMenuClick, which does nothing unless overridden.
 */
package unnamed;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows of saved records: the file name, its size text and duration, and a menu button.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {
    private final Activity activity;
    private final ArrayList<TransferInfo> records;
    private ItemClickHelper.ItemClickCallback itemClickListener;

    public RecordAdapter(Activity activity, ArrayList<TransferInfo> records) {
        this.activity = activity;
        this.records = records;
    }

    /**
     * Called by a row's menu button with that row's record and position.
     */
    public void onMenuClick(TransferInfo record, int position) {
    }

    public Object getItem(int position) {
        // Unlike the picker adapters, an out-of-range position throws IndexOutOfBoundsException
        // rather than returning null.
        return records.get(position);
    }

    public void clear() {
        records.clear();
    }

    public void addAll(Collection<TransferInfo> items) {
        records.addAll(items);
    }

    public void removeItem(int position) {
        records.remove(position);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickHelper.ItemClickCallback listener) {
        itemClickListener = listener;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(activity.getLayoutInflater().inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecordHolder holder, int position) {
        final TransferInfo record = records.get(position);
        // The list stores the size text in path (see MyRecordListTabView.buildRecord).
        holder.nameView.setText(record.getUrl());
        // Duration is in milliseconds and is divided down to seconds; for example, 125000 shows as
        // 02:05.
        holder.infoView.setText(record.getPath() + "  " + DateUtils.formatElapsedTime(record.getDuration() / 1000L));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at click time, so it reflects moves since binding, and it
                // can be RecyclerView.NO_POSITION while the row is being removed.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // The record is the one captured at bind time, while the position is read when the button
        // is pressed.
        holder.menuButton.setOnClickListener(v -> onMenuClick(record, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the three views once per row so that each rebind only sets text and listeners.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView infoView;
        View menuButton;

        RecordHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.label);
            infoView = view.findViewById(R.id.text);
            menuButton = view.findViewById(R.id.menu_button);
        }
    }
}
