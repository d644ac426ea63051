/*
 * Binds the cart's ReadBook list to rows, showing each book's selection icon, cover, name and
 * price. The selection icon is read from each book's own isSelect flag, so the list given to
 * setBooks is the same object the activity and its listeners change. Every bound row tags its root
 * layout and clear icon with the row position. ItemSelectListener and ItemDeleteListener read that
 * tag to call onItemToggle or onItemRemove. The listener then changes the data and calls
 * notifyDataSetChanged, which rebinds the rows through bindView.
 */
package com.nordaza.code.activity.read.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.ikb.R;

import java.util.List;

public class CartAdapter extends DrawableListAdapter {
    private Context context = null;
    private List<ReadBook> books = null;
    private ReadBook current = null;
    // 列表操作item监听器
    OnItemActionListener listener = null;

    /**
     * ItemSelectListener sets this to the tapped row's position just before the toggle callback;
     * it stays -1 until the first tap.
     */
    int selectedPosition = -1;

    private boolean[] checkedStates = null;
    /**
     * Shared by all bindView calls and overwritten on each bind, so it only refers to the row
     * being bound at that moment.
     */
    private ViewHolder holder = null;

    public CartAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * deselectAll sizes a new flag array from this list, so books must not be null here.
     */
    public void setBooks(List<ReadBook> books) {
        this.books = books;
        deselectAll();
    }

    public void selectAll() {
        checkedStates = new boolean[books.size()];
        for (int i = 0; i < books.size(); i++) {
            checkedStates[i] = true;

        }
    }

    public void deselectAll() {
        checkedStates = new boolean[books.size()];
        for (int i = 0; i < books.size(); i++) {
            checkedStates[i] = false;
        }
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.study_read_shoppingcart_list_adapter_item, null);
    }

    @Override
    public void bindView(int position, View view, ViewGroup parent) {
        // The holder is cached on the row view under the layout id, so a recycled view skips the
        // findViewById lookups.
        holder = (ViewHolder) view.getTag(R.id.shoppingcart_listitem_layout);

        if (holder == null) {
            holder = new ViewHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.shoppingcart_listitem_layout);
            holder.selectIcon = (ImageView) view.findViewById(R.id.shoppingcart_select_radiobutton);
            holder.pictureView = (ImageView) view.findViewById(R.id.shoppingcart_bookpicture_iv);
            holder.nameView = (TextView) view.findViewById(R.id.shoppingcart_bookname_tv);
            holder.clearIcon = (ImageView) view.findViewById(R.id.shoppingcart_clear_iv);
            holder.priceView = (TextView) view.findViewById(R.id.shoppingcart_bookprice_tv);
            view.setTag(R.id.shoppingcart_listitem_layout, holder);
        }

        // 为listview的每项添加单击事件
        holder.layout.setTag(position);
        // The tag and listener are reset on each bind because a recycled row may now show a
        // different position. The listener reads the tag only at click time.
        holder.layout.setOnClickListener(new ItemSelectListener(CartAdapter.this));

        // 为每项的清除图标增加删除事件
        holder.clearIcon.setTag(position);
        holder.clearIcon.setOnClickListener(new ItemDeleteListener(CartAdapter.this));

        // CartItemListener and SelectAllListener change isSelect before calling
        // notifyDataSetChanged, so this icon follows their changes.
        if (books.get(position).isSelect) {
            holder.selectIcon.setBackgroundResource(R.mipmap.icon_shoppingcart_select_green);
        } else {
            holder.selectIcon.setBackgroundResource(R.mipmap.icon_shoppingcart_noselect_gray);
        }

        if (CheckUtil.isEmpty(books.get(position).getPhoto())) {
            holder.pictureView.setBackgroundResource(R.mipmap.default_book_img);
        } else {
            // A non-empty photo path is appended to the configured server file URL and loaded with
            // the default cover as the placeholder.
            ImageLoading.getInstance().downLoadImage(holder.pictureView, DebugConfig.getInstance().serverFileUrl + books.get(position).getPhoto(), R.mipmap.default_book_img, 0);
        }
        holder.nameView.setText(books.get(position).name);
        // The stored price string is shown after a currency sign, e.g. "20" becomes "¥ 20".
        holder.priceView.setText("\u00a5 " + books.get(position).price + "");
    }

    @Override
    public int getCount() {
        // Reports zero rows when CheckUtil judges the list empty or it has no elements; otherwise
        // it reports the list size.
        return (CheckUtil.isEmpty(books) || books.size() == 0) ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return (CheckUtil.isEmpty(books) || books.size() == 0) ? 0 : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (CheckUtil.isEmpty(books) || books.size() == 0) ? 0 : position;
    }

    public class ViewHolder {
        public LinearLayout layout = null; // item根布局
        public ImageView selectIcon = null; // 选中的状态图标
        public ImageView pictureView = null; // 书籍图片
        public TextView nameView = null; // 书名
        public ImageView clearIcon = null; // 清除列表item的图标
        public TextView priceView = null; // 价格
    }

    /**
     * 对列表item操作的监听器
     */
    public interface OnItemActionListener {
        /**
         * 列表item选中与取消的监听事件
         * 
         * @param position
         *            选中的item的位置
         */
        void onItemToggle(int position);

        /**
         * 对列表item移除操作
         * 
         * @param position
         *            删除的item的位置
         */
        void onItemRemove(int position);
    }
}
