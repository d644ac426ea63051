/*
 * Shows the end-of-book screen for the book passed in "READ_END_PARTITON": its cover, a
 * three-column grid of related books fetched by book id, and buttons that close the screen with a
 * result code. The title bar offers back, which gives result -1, and share, which fetches share
 * data for the same book. Tapping a related book opens it the way the main reading screen does: it
 * starts the end page for a result, or starts the reader or look-and-say without one. All opens
 * reuse one unit model, filled from the unit's map.xml.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.newread.adapter.NewReadBookAdapter;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

import java.io.Serializable;
import java.util.List;

public class ChooseStatusActivity extends LibraryBaseNewReadActivity implements View.OnClickListener {
    private ImageView bookImage = null;
    /**
     * Default 7 until onCreate reads the "appid" preference; it is used for both the related-list
     * and share requests.
     */
    private int appId2 = 7;
    /**
     * Read from the intent in onCreate; setupViews, openBook and the share button all rely on it.
     */
    NewReadBook endBook = null;
    /**
     * Reused by each open call: its unit list is cleared and refilled instead of replaced.
     */
    public NetUnitModel unitModel2 = new NetUnitModel();
    /**
     * Parsed related-list response; its data list is what the grid shows.
     */
    private NewReadBook relatedBooks = null;
    private NewReadBookAdapter relatedAdapter = null;
    private XRecyclerView relatedList = null;
    public BannerEntity.ListenShareEntity shareEntity = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_readbook_choose);
        // String.valueOf("appid") is just the "appid" key, the same one BaseNewReadActivity reads.
        appId2 = PreferencesUtil.getPreferences(String.valueOf("appid"), 7);
        bookImage = (ImageView) findViewById(R.id.readbook_bookimg);
        endBook = (NewReadBook) getIntent().getSerializableExtra("READ_END_PARTITON");
        // The cover loads only when both the book and its photo are non-empty; the URL is
        // imageBaseUrl followed by the photo path, with a default placeholder image.
        if (!CheckUtil.isEmpty(endBook)) {
            if (!CheckUtil.isEmpty(endBook.getPhoto())) {
                ImageLoading.getInstance().downLoadImage(bookImage, CurriculumConfig.getInstance().imageBaseUrl + endBook.getPhoto(),
                        R.mipmap.default_book_img, 0);
            }
        }
        setupViews();
    }

    public void setupViews() {
        // 猜你喜欢
        TextView titleView;
        // The related section starts hidden and is shown only when the request below returns data.
        findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
        findViewById(R.id.read_more_book_more).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.read_more_book_title);
        titleView.setText("看完此绘本的人还看了");
        View viewMore = findViewById(R.id.read_more_book_more);
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the related-book list (type 2) for this book id, then closes this screen.
                Intent intent = new Intent(ChooseStatusActivity.this, NewReadBookListActivity.class);
                intent.putExtra(NewReadBookListActivity.activityTypeKey, 2);
                intent.putExtra(NewReadBookListActivity.activityTypeBookIdKey, endBook.getBookId());
                intent.putExtra(NewReadBookListActivity.titleNameKey, "看完此绘本的人还看了");
                startActivityForResult(intent, 151);
                finish();
            }
        });

        relatedList = (XRecyclerView) findViewById(R.id.read_more_book_recycle);
        relatedAdapter = new NewReadBookAdapter(this, new NewReadBookAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(NewReadBook item) {
                // 点击事件
                onBookClicked(item);
            }
        });
        // 设置动画
        relatedList.setItemAnimator(new DefaultItemAnimator());
        // Three books per row; load-more is turned off because the whole list arrives in one
        // response.
        relatedList.setLayoutManager(new GridLayoutManager(this, 3));
        // 上拉加载更多是否可以
        relatedAdapter.disableLoadMore();
        relatedList.setAdapter(relatedAdapter);
        // No request is made when the end book has an empty id, so the section stays hidden.
        if (!CheckUtil.isEmpty(endBook.getBookId())) {
            NetLoading.getInstance().ReadRelateList(this, endBook.getBookId(), appId2, new RequestInfo.NetRequestCallback() {
                @Override
                public void requestSuccess(Exception error, int code, String resultStr, boolean fromCache) {
                    // Only status 200 with a non-empty data list shows the section, stores the
                    // list with type 2 under appId2 and fills the adapter before returning. Any
                    // other outcome falls through and hides the section.
                    if (code == 200) {
                        relatedBooks = ModelParser.parseModel(resultStr, NewReadBook.class);
                        if (!CheckUtil.isEmpty(relatedBooks) && !CheckUtil.isEmpty(relatedBooks.data)) {
                            findViewById(R.id.read_more_book_layout).setVisibility(View.VISIBLE);
                            // 数据库存储 根据bookId
                            NewReadBook.saveOrUpdateHotReadList(relatedBooks.getData(), 2, appId2);
                            relatedAdapter.setData(relatedBooks.data);
                            return;
                        }
                    }
                    findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    protected void initTitleBar() {
        setLeftButton(R.string.string_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result -1 is also what openBook sets when the tapped book is this same book.
                setResultCode(-1);
                finish();
            }
        });
        setCenterText("");
        setRightButton(R.mipmap.icon_black_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调转至分享界面
                shareBook(endBook);
            }
        });
    }

    @Override
    public void onBookUpdated(boolean isEnd) {

    }

    @Override
    public void onClick(View v) {
        // Each button finishes with its own result code: 0 to read again, 2 for practice, -10 to
        // return to the shelf. The value -10 is the same readEndTpye value BaseNewReadActivity
        // checks for returning to the shelf.
        int vid = v.getId();
        if (vid == R.id.readbook_end_reread) {
            // 再读一遍
            setResultCode(0);
            finish();
        } else if (vid == R.id.readbook_end_practice) {
            // 跟读练习
            setResultCode(2);
            finish();
        } else if (vid == R.id.readbook_end_back_self) {
            // 返回书架
            setResultCode(-10);
            finish();
        }
    }

    @Override
    public void openBook(NewReadBook item) {

        // Tapping the book this screen is about only sets result -1 and stays open. Equality is
        // tested with compareTo, and only when the end book's id is non-empty.
        if (!CheckUtil.isEmpty(endBook.getBookId()) && item.getBookId().compareTo(endBook.getBookId()) == 0) {
            setResultCode(-1);
        } else {
            if (item.getIsMoveToEndPage() == 1) {
                /**
                 * 跳转到结尾页面
                 */
                Intent intentEnd = new Intent(ChooseStatusActivity.this, ChooseStatusActivity.class);
                intentEnd.putExtra("READ_END_PARTITON", item);
                startActivityForResult(intentEnd, 160);
            } else {
                try {
                    CurriculumConfig config = CurriculumConfig.getInstance();
                    String downPath = "curriculum_" + config.curriculumId +
                            "_book_" + item.getBookId() + "_unit_" + item.getUnitId();
                    List<UnitXML> mapXMLData = UnitXML.getMapXMLData(downPath + "/map.xml");
                    // The reader starts only when map.xml yields entries. Exceptions from loading
                    // or from parsing the unit id are printed, and nothing is launched.
                    if (!CheckUtil.isEmpty(mapXMLData)) {
                        unitModel2.unitXMLs.clear();
                        unitModel2.unitXMLs.addAll(mapXMLData);
                        unitModel2.isDownload = 1;
                        unitModel2.setBookId(item.getBookId());
                        // The first unit entry next receives the unit id parsed from
                        // unitModel2.id.
                        unitModel2.setId(item.getUnitId());
                        ((UnitXML) unitModel2.getUnitXMLs().get(0)).unitId = Integer.parseInt(unitModel2.id);
                        // 跳转阅读页
                        Intent intent = new Intent(ChooseStatusActivity.this, ReadBookActivity.class);
                        intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", unitModel2);
                        intent.putExtra("SHOPPING_CART_LIST", item);
                        // Started without a request code, so no result comes back here from the
                        // reader.
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void openLookAndSay(NewReadBook item) {
        // 判断所需的资源文件是否还存在
        CurriculumConfig config = CurriculumConfig.getInstance();
        // The same folder format as openBook, for example "curriculum_3_book_12_unit_5".
        String downPath = "curriculum_" + config.curriculumId +
                "_book_" + item.getBookId() + "_unit_" + item.getUnitId();
        List<UnitXML> mapXMLData = UnitXML.getMapXMLData(downPath + "/map.xml");
        // No try block surrounds this, so an exception from loading map.xml or from parseInt
        // reaches the caller.
        if (!CheckUtil.isEmpty(mapXMLData)) {
            unitModel2.unitXMLs.clear();
            unitModel2.unitXMLs.addAll(mapXMLData);
            unitModel2.isDownload = 1;
            unitModel2.setBookId(item.getBookId());
            unitModel2.setId(item.getUnitId());
            ((UnitXML) unitModel2.getUnitXMLs().get(0)).unitId = Integer.parseInt(unitModel2.id);
            Intent intent = new Intent(ChooseStatusActivity.this, LookAndSayActivity.class);
            intent.putExtra(IntentKeys.EXTRA_FROM_NEW_READ, true);
            intent.putExtra(IntentKeys.EXTRA_BOOK_NAME, item.name);
            intent.putExtra(IntentKeys.EXTRA_BOOK_ID, item.getBookId());
            intent.putExtra(IntentKeys.EXTRA_UNIT_XML, (Serializable) unitModel2.getUnitXMLs().get(0));
            // Started without a result, as with the reader.
            startActivity(intent);
        }
    }

    @Override
    public void shareBook(final NewReadBook book) {
        // 获取分享接口
        if (BaseActivity.isNetworkAvailable(this)) {
            if (!CheckUtil.isEmpty(book)) {
                NetLoading.getInstance().getReadbookShareData(this, book.getBookId(), appId2, new RequestInfo.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception error, int code, String resultStr, boolean fromCache) {
                        // Same checks and toasts as in BaseNewReadActivity.shareBook, but the
                        // share dialog is opened with type 2 instead of 5.
                        if (code == 200) {
                            BannerEntity.ListenShareEntity replyreadEntity = ModelParser.parseModel(resultStr, BannerEntity.ListenShareEntity.class);
                            if (!CheckUtil.isEmpty(replyreadEntity) && replyreadEntity.CheckCode()) {
                                if (!CheckUtil.isEmpty(replyreadEntity.data)) {
                                    if (!CheckUtil.isEmpty(replyreadEntity.data.getId())) {
                                        shareEntity = replyreadEntity.data;
                                        BaseActivity.showShareDialog(ChooseStatusActivity.this, shareEntity,
                                                String.valueOf(book.getBookId()), 2, "-1");
                                    } else {
                                        ToastUtil.toast("该本书没有分享信息!");
                                    }
                                } else {
                                    ToastUtil.toast("info 数据访问失败");
                                }
                            } else {
                                ToastUtil.toast("info 数据访问失败");
                            }
                        } else {
                            ToastUtil.toast("info 分享信息获取失败错误码:" + code);
                        }
                    }
                });
            }
        }
    }
}
