/*
 * Wraps a full-size FrameLayout built in code as a RecyclerView item: create builds and configures
 * the container, the private constructor binds it, and getContainer returns that same view so
 * content can be placed into it.
 */
package red.maw.qq.adapter.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {
    private FragmentViewHolder(FrameLayout container) {
        super(container);
    }
    static FragmentViewHolder create(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each container gets a freshly generated id so no two holders share one.
        // setSaveEnabled(false) keeps the container from saving its own view state.
        container.setId(ViewCompat.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }
    FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }
}
