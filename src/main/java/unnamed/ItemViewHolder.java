/*
 * Typed form of BaseViewHolder that adds a model type parameter M and passes every constructor
 * argument straight through.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemViewHolder<M, Adpt extends BaseRecyclerAdapter> extends BaseViewHolder<Adpt> {


    public ItemViewHolder(Context context, Adpt adapter, ViewGroup parent, View itemView, int position) {
        super(context, adapter, parent, itemView, position);
    }



}
