/*
 * Caches a row's child views by id in a SparseArray so each findViewById runs once per holder, and
 * offers chained setters that act on the view last chosen by withView. setText, setImageResource
 * and setOnClickListener all act on current, so withView must be called before them.
 */
package red.maw.qq.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds a row's views once and keeps them; withView picks one for the chained setters.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private View current;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // On a miss, findViewById runs and its result is stored. SparseArray.get cannot tell a
        // stored null from an absent id, so an id that is not found is looked up again on every
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public <V extends View> ViewHolder withView(int viewId) {
        current = getView(viewId);
        return this;
    }

    public ViewHolder setText(CharSequence text) {
        ((TextView) current).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int resId) {
        ((ImageView) current).setImageResource(resId);
        return this;
    }

    public ViewHolder setOnClickListener(View.OnClickListener listener) {
        current.setOnClickListener(listener);
        return this;
    }

    public void setOnItemClickLis(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
