/*
 * Fills bookshelf rows from a list of ReadBook records: createView inflates a row and bindView
 * fills it. bindView caches the row's views in a BookshelfViewHolder stored as a view tag, then
 * sets the cover, purchase badge, download marker, name, reading progress, score and reader count.
 * Each row's clickable layout carries its position as a tag, and BookshelfClickListener turns a
 * click into a call to the constructor's BookshelfItemListener.
 */
package com.nordaza.code.activity.read.bookshelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.read.ReadActivity;
import com.nordaza.code.base.DrawableListAdapter;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ikb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BookshelfAdapter extends DrawableListAdapter {
    private Context context = null;
    /**
     * The adapter owns this list: setBooks copies elements into it rather than keeping the
     * caller's list, so later changes to the caller's list are not seen until setBooks runs again.
     */
    private List<ReadBook> books = new ArrayList<ReadBook>();
    BookshelfItemListener listener = null;
    /**
     * Read once at construction, so a different login is not reflected until a new adapter is
     * built. Rows compare their studentId against this value to decide whether to show a score.
     */
    private String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");

    public BookshelfAdapter(Context context, BookshelfItemListener listener) {
        this.context = context;
        this.listener = listener;
    }


    public void setBooks(List<ReadBook> books) {
        // Clearing before addAll makes each call replace the shelf rather than append to it.
        // Passing null makes addAll throw a NullPointerException.
        if (!CheckUtil.isEmpty(this.books)) {
            this.books.clear();
        }
        this.books.addAll(books);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.study_read_bookself_listview_item, null);
        return view;
    }

    @Override
    public void bindView(int position, View view, ViewGroup parent) {
        // The holder is stored under the R.id.bookself_layout tag key, so a recycled row skips the
        // findViewById lookups. Text is blanked only when the holder is first built; every later
        // bind overwrites each field.
        BookshelfViewHolder holder = (BookshelfViewHolder) view.getTag(R.id.bookself_layout);
        if (holder == null) {
            holder = new BookshelfViewHolder();
            holder.noDownloadLayout = (RelativeLayout) view.findViewById(R.id.bookself_nodownload_layout);
            holder.layout = (LinearLayout) view.findViewById(R.id.bookself_layout);
            holder.imgLayout = (RelativeLayout) view.findViewById(R.id.bookself_bookimg_layout);
            holder.bgImage = (ImageView) view.findViewById(R.id.bookself_book_bg_img);
            holder.buyImage = (ImageView) view.findViewById(R.id.bookself_isbuy_img);
            holder.nameText = (TextView) view.findViewById(R.id.bookself_bookname);
            holder.nameText.setText("");
            holder.progressText = (TextView) view.findViewById(R.id.bookself_already_read_progress_tv);
            holder.progressText.setText("");
            holder.scoreText = (TextView) view.findViewById(R.id.bookself_practice_score_tv);
            holder.scoreText.setText("");
            holder.readCountText = (TextView) view.findViewById(R.id.bookself_already_read_num_tv);
            holder.readCountText.setText("");
            view.setTag(R.id.bookself_layout, holder);
        }

        // BookshelfClickListener reads this position tag, so it must be reset on each bind for a
        // recycled row to report its current position. A new listener object is attached on each
        // bind.
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(new BookshelfClickListener(this));

        // A book with no photo gets the default cover. Otherwise the image is loaded from the
        // server file URL plus the photo path, with the same default as placeholder, and any
        // exception from the loader is only printed.
        if (CheckUtil.isEmpty(books.get(position).getPhoto())) {
            holder.bgImage.setImageResource(R.mipmap.default_book_img);
        } else {
            try {
                ImageLoading.getInstance().downLoadImage(holder.bgImage,
                        DebugConfig.getInstance().serverFileUrl + books.get(position).getPhoto(), R.mipmap.default_book_img, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When is_free is "0", the badge is shown with the free-use icon if has_buy is "0", or the
        // already-bought icon if it is "1". When is_free is "1", the badge is hidden if has_buy is
        // "0", or shown with the already-bought icon if it is "1". Any other value leaves the
        // badge as the recycled row had it.
        if (books.get(position).getIs_free().compareTo("0") == 0) {
            holder.buyImage.setVisibility(View.VISIBLE);
            if (books.get(position).getHas_buy().compareTo("0") == 0) {
                holder.buyImage.setImageResource(R.mipmap.icon_study_read_bookstore_free_use);
            } else if (books.get(position).getHas_buy().compareTo("1") == 0) {
                holder.buyImage.setImageResource(R.mipmap.icon_study_read_bookstore_alreadybuy);
            }
        } else if (books.get(position).getIs_free().compareTo("1") == 0) {
            if (books.get(position).getHas_buy().compareTo("0") == 0) {
                holder.buyImage.setVisibility(View.GONE);
            } else if (books.get(position).getHas_buy().compareTo("1") == 0) {
                holder.buyImage.setVisibility(View.VISIBLE);
                holder.buyImage.setImageResource(R.mipmap.icon_study_read_bookstore_alreadybuy);
            }
        }

        // The not-downloaded overlay is shown unless ReadActivity reports the book's unit as
        // downloaded.
        if (ReadActivity.isUnitDownloaded(books.get(position))) {
            holder.noDownloadLayout.setVisibility(View.GONE);
        } else {
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(books.get(position).getName());

        // Progress is readnum divided by unitnum, shown as a whole percent: 1 of 3 units gives
        // 0.333 and shows 33%, and 2 of 3 shows 67%. A zero in either count shows 0%, and a zero
        // unitnum is never divided by.
        if (books.get(position).getUnitnum() > 0 && books.get(position).getReadnum() > 0) {
            double per = books.get(position).getReadnum() / (books.get(position).getUnitnum() * 1.0);
            holder.progressText.setText(formatPercent(per) + "%");
        } else {
            holder.progressText.setText("0%");
        }

        // A score shows only when the row's studentId matches the stored user id; other rows clear
        // the score text. A negative aveScore shows a fixed label in the bookself_noscore color
        // instead of a number.
        if (books.get(position).studentId.compareTo(userId) == 0) {
            if (books.get(position).aveScore >= 0) {
                holder.scoreText.setText(String.valueOf(books.get(position).aveScore));
                setScoreColor(books.get(position).aveScore, holder);
            } else {
                holder.scoreText.setText("\u672a\u5b8c\u6210");
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.bookself_noscore));
            }
        } else {
            holder.scoreText.setText("");
        }

        // The reader count is wrapped in fixed prefix and suffix text.
        holder.readCountText.setText("\u5df2\u6709" + books.get(position).getRead_count() + "\u4eba\u9605\u8bfb");
    }

    /**
     * DecimalFormat with pattern 0 drops all decimals using its default half-even rounding, so 1
     * of 8 units gives 12.5, which formats as 12.
     */
    private String formatPercent(double per) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String p = decimalFormat.format(per * 100);//format 返回的是字符串
        return p;
    }

    /**
     * The bands are 0 to 59 red, 60 to 79 yellow and 80 to 100 blue. A score above 100 sets no
     * color, so the row keeps whatever color it had before.
     */
    private void setScoreColor(int score, BookshelfViewHolder holder) {
        if (score >= 0 && score < 60) {
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.score_very_red));
        } else if (score >= 60 && score < 80) {
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.score_yellow));
        } else if (score >= 80 && score <= 100) {
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.score_blue));
        }
    }

    /**
     * Caches one row's child views, so bindView looks them up only once per inflated row.
     */
    public class BookshelfViewHolder{
        public LinearLayout layout = null;
        public RelativeLayout imgLayout = null;
        public ImageView bgImage = null;
        public ImageView buyImage = null;
        public TextView nameText = null;
        public TextView progressText = null;
        public TextView scoreText;
        public TextView readCountText = null;
        public RelativeLayout noDownloadLayout = null;
    }

    @Override
    public int getCount() {
        // An empty or null book list counts as zero rows.
        return CheckUtil.isEmpty(books) ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        // With no books, this returns a boxed integer 0 in place of a ReadBook, so a caller
        // casting the result to ReadBook needs the list to be non-empty.
        return CheckUtil.isEmpty(books) ? 0 : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return CheckUtil.isEmpty(books) ? 0 : position;
    }

    /**
     * Receives the position read from the clicked row's tag, which bindView sets to the row's
     * index in the books list.
     */
    public interface BookshelfItemListener {
        void onItemClick(int p);
    }
}
