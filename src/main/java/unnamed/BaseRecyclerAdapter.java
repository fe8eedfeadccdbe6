/*
 * RecyclerView adapter base that leaves the data and the row binding to subclasses: getCount feeds
 * getItemCount, getLayout chooses the row layout for each view type, and bindView fills the row on
 * every bind. Click listeners are set once per holder in onCreateViewHolder and read the holder's
 * adapter position when they fire, so a recycled row reports the item it shows now, not the one it
 * was made for.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appsupport.mediapicker.glide.MediaRequestManager;
import androidx.appsupport.mediapicker.glide.MediaRequestOptions;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the picker's lists: one row layout per view type, thumbnails through Glide, and taps
 * and long taps handed to one listener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    protected final Context context;
    private final MediaRequestManager requestManager;
    private final MediaRequestOptions options;
    /**
     * May stay null; both click paths check it before use.
     */
    private OnItemClickListener listener;

    protected BaseRecyclerAdapter(Context context, MediaRequestManager requestManager, MediaRequestOptions options) {
        this.context = context;
        this.requestManager = requestManager;
        this.options = options;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract Object getItem(int position);

    public abstract int getCount();

    protected abstract int getLayout(int viewType);

    protected abstract void bindView(View view, int position);

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * notifyDataSetChanged rebinds every visible row; subclasses call it after playback state
     * changes as well as after data changes.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        final View view = LayoutInflater.from(context).inflate(getLayout(viewType), parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed or not yet laid out has NO_POSITION, and taps on it
                // are dropped. Taps go through the overridable onItemClick, while long taps below
                // go straight to the listener.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // The long tap counts as consumed even with no listener, so the view does not also
                // fire a normal click afterwards.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is a plain anonymous ViewHolder that keeps no view references, so bindView
        // looks its views up on each bind.
        bindView(holder.itemView, position);
    }

    /**
     * Subclasses act on a tap first, then call this to hand it to the listener.
     */
    protected void onItemClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    /**
     * A null model shows the options' error placeholder.
     */
    protected void loadImage(ImageView view, Object model) {
        requestManager.load(model).apply(options).into(view);
    }
}
