package red.maw.qq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows come from its delegates: each item is shown by the first
 * delegate, in the order they were added, whose isForViewType accepts it. The list given to
 * setData is kept, not copied, so its owner changes it and notifies.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();
    private List<T> data = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                // The view type is the delegate's index. Add all delegates before the first bind
                // and never reorder them, because onCreateViewHolder and onBindViewHolder look
                // delegates up by this index.
                return i;
            }
        }
        // Every item must be accepted by some delegate, or the list cannot be shown.
        throw new IllegalArgumentException("No ItemViewDelegate for the item at " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context given to the constructor falls back to the parent's.
        Context from = context != null ? context : parent.getContext();
        return new ViewHolder(LayoutInflater.from(from)
                .inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's own view type picks the delegate, so the delegate that inflated the row
        // also binds it.
        delegates.get(holder.getItemViewType()).convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
