/*
 * Base RecyclerView holder that stores its context, adapter, parent and creation position, binds
 * its fields with ButterKnife and then calls initView, all inside the constructor. Clicks and long
 * clicks on the item view go to optional listeners, together with the holder's current adapter
 * position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<Adpt extends BaseRecyclerAdapter> extends RecyclerView.ViewHolder {

    protected Context context;

    protected Adpt adapter;

    protected OnItemLongClickListener longClickListener;

    protected OnItemClickListener clickListener;

    protected int position;

    protected ViewGroup parent;

    protected ViewCache viewCache;

    /** 是否启用 butterknife **/
    private boolean autoBind = true;

    public BaseViewHolder(Context context, Adpt adapter, ViewGroup parent, View itemView, int position) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        this.position = position;
        this.parent = parent;
        // The handler fields are already set at this point, because field initializers run before
        // the rest of the constructor body after super.
        itemView.setOnClickListener(clickHandler);
        itemView.setOnLongClickListener(longClickHandler);

        viewCache = new ViewCache(itemView);
        // require butterknife
        if (autoBind)
            ButterKnife.bind(this, itemView);
        // initView runs from this base constructor, before any subclass field initializers or
        // constructor bodies, so it can use bound views but not subclass fields.
        initView();
    }

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 事件回调
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == itemView.getId() && clickListener != null) {
                // getAdapterPosition gives the position at click time, unlike the position field,
                // which is fixed when the holder is built.
                clickListener.onItemClick(parent, v, getAdapterPosition());
            }
        }
    };

    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == itemView.getId() && longClickListener != null) {
                return longClickListener.onItemLongClick(parent, v, getAdapterPosition());
            }
            // Returning false leaves the long click unconsumed when no listener is set.
            return false;
        }
    };

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
