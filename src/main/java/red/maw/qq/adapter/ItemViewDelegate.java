package red.maw.qq.adapter;

/**
 * One kind of row of a {@link RecyclerAdapter}: its layout, which items it shows, and how it binds
 * them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /**
     * Whether this delegate shows the item. The adapter uses the first delegate that says yes.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
