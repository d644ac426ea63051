/*
 * Hosts a two-page pager where page 0 is the bookshelf fragment and page 1 the bookstore fragment,
 * and keeps the two tab labels styled to match whichever page is showing. The fragments call back
 * into the activity to select a book (shown through DialogManager's book dialog), open it in the
 * reader or the look-and-say screen, or fetch share data. Opening a book builds a unit folder path
 * from the curriculum, book and unit ids, loads its map.xml into the shared unitModel and starts
 * the next screen for a result. onActivityResult reads the returned extras, saves the book and
 * sets the static needRefresh flag, which onResume consumes to jump back to the shelf. The
 * bookstore receiver is registered in onCreate and unregistered in onDestroy, and it relays books
 * added from the store into the same book dialog.
 */
package com.nordaza.code.activity.newread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.newread.adapter.BaseNewReadAdapter;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.newread.widget.BaseNewReadViewPager;
import com.nordaza.code.activity.pay.PayStatus;
import com.nordaza.code.activity.study.LookAndSayActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseNewReadActivity extends LibraryNewReadFragmentActivity implements View.OnClickListener,
        LibraryNewReadFragmentActivity.NewReadFragmentCallback,
        FileLoadInfo.DownLoadFileInterface,
        DialogManager.DialogCallback2 {

    /**
     * Extra key on the broadcast onResume sends to the bookstore page after a payment; the value
     * sent is 0.
     */
    public static final String BOOK_LIST_STATUS_KEY = "book_list_status";
    public static final String BOOK_LIST_ACTION = "new_read_pay_action";

    /**
     * Set in onActivityResult when a reading screen returns INTENT_RESULT_BACK true; onResume then
     * switches to the shelf and clears it. Being static, it is shared by every instance of this
     * activity.
     */
    public static boolean needRefresh = false;
    NewReadBook pendingBook;
    private LinearLayout titleBackLayout;
    private TextView bookshelfTab;
    private TextView bookstoreTab;
    private BaseNewReadViewPager viewPager;
    private BaseNewReadAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    // 书城刷新书架列表
    private BookStoreBroadcast bookStoreReceiver = new BookStoreBroadcast();
    /**
     * Default 7 until onCreate reads the "appid" preference (also defaulting to 7); it is sent
     * with every share request.
     */
    private int appId = 7;
    /**
     * The book last passed to openBook or openLookAndSay; onActivityResult updates and saves this
     * object when the launched screen returns.
     */
    private NewReadBook currentBook = null;
    /**
     * One model reused by every open call: its unit list is cleared and refilled each time rather
     * than replaced, so each launch carries only the latest unit's entries.
     */
    public NetUnitModel unitModel = new NetUnitModel();
    /**
     * Filled only by a share response that passes every check in shareBook.
     */
    public BannerEntity.ListenShareEntity shareEntity = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithScale(R.layout.new_read_base_layout);
        // Read before initViews so that any share request made later uses the stored app id.
        appId = PreferencesUtil.getPreferences("appid", 7);
        // 注册广播，接收从书城添加的书籍
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentKeys.ACTION_ADD_TO_BOOKSHELF);
        // Registered before the fragments exist, so a book added from the store can be handled as
        // soon as the activity is created.
        registerReceiver(bookStoreReceiver, filter);
        // 显示书架
        initViews();
        // 将切换书架监听设置为当前监听
        NewReadBookSelfFragment.setListener(new NewReadBookSelfFragment.BookSelfListener() {
            @Override
            public void onGoToBookstore(BaseNewReadActivity baseNewReadActivity) {
                // 切换书城页面
                updateTabStyle(1);
                // Smooth scroll to the store; onPageSelected then calls selectTab, which applies
                // the same style again.
                viewPager.setCurrentItem(1, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells DialogManager the screen is visible; onPause flips this back to true.
        DialogManager.getInstance().setPaused(false);
        // A payment that is marked paid, or that has payState 1, is handled once: payState moves
        // to 2 and paid is cleared, so a later resume skips this block. The visible page picks the
        // broadcast: the shelf gets DOWNLOAD_SECCESSFUL with msg 2, the store gets the pay action
        // with status 0.
        if (PayStatus.getInstance().isPaid() || PayStatus.getInstance().payState == 1) {
            PayStatus.getInstance().payState = 2;
            PayStatus.getInstance().setPaid(false);
            if (viewPager.getCurrentItem() == 0) {
                Intent intent = new Intent();
                intent.setAction("DOWNLOAD_SECCESSFUL");
                intent.putExtra("msg", 2);
                sendBroadcast(intent);
            } else if (viewPager.getCurrentItem() == 1) {
                Intent intent = new Intent();
                intent.setAction(payAction);
                // 发送广播
                intent.putExtra(BOOK_LIST_STATUS_KEY, 0);
                sendBroadcast(intent);
            }
        }
        // Runs after the payment block, so a payment broadcast can go to the store page even when
        // the screen then switches back to the shelf.
        if (needRefresh) {
            // 切换到书架
            updateTabStyle(0);
            // 第一页
            viewPager.setCurrentItem(0, true);
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogManager.getInstance().setPaused(true);
    }


    /**
     * The order in which fragments are added fixes the page indices: 0 is the shelf and 1 the
     * store, matching the positions used by updateTabStyle, selectTab and onClick.
     */
    private void initViews() {
        titleBackLayout = (LinearLayout) findViewById(R.id.new_read_title_back);
        titleBackLayout.setOnClickListener(this);
        bookshelfTab = (TextView) findViewById(R.id.new_read_bookself_tv);
        bookshelfTab.setOnClickListener(this);
        bookstoreTab = (TextView) findViewById(R.id.new_read_bookstore_tv);
        bookstoreTab.setOnClickListener(this);
        viewPager = (BaseNewReadViewPager) findViewById(R.id.new_read_viewpager);
        //第一页
        fragments.add(new NewReadBookSelfFragment(this, this));
        //第二页
        fragments.add(new NewReadBookStoreFragment(this, this));
        pagerAdapter = new BaseNewReadAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Restyles the tabs when the user swipes; only onPageSelected does any work.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the shelf with no animation, and the tab styles are set explicitly.
        updateTabStyle(0);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * 选中tab
     *
     * @param position
     */
    private void selectTab(int position) {
        // Positions other than 0 or 1 change nothing.
        if (position == 0) {
            // 书架页面
            updateTabStyle(0);
            viewPager.setCurrentItem(0, false);

        } else if (position == 1) {
            // 书城页面
            updateTabStyle(1);
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * 更新选中Tab样式
     *
     * @param moduelPostion
     */
    private void updateTabStyle(int moduelPostion) {
        // The selected tab gets white text on its "select" background, and the other tab gets
        // default blue on its "noselect" background. Any value other than 0 or 1 leaves both tabs
        // unchanged.
        if (moduelPostion == 0) {
            bookshelfTab.setTextColor(getResources().getColor(R.color.white));
            bookshelfTab.setBackgroundResource(R.mipmap.icon_new_read_bookself_select);
            bookstoreTab.setTextColor(getResources().getColor(R.color.default_blue));
            bookstoreTab.setBackgroundResource(R.mipmap.icon_new_read_bookstore_noselect);
        } else if (moduelPostion == 1) {
            bookshelfTab.setTextColor(getResources().getColor(R.color.default_blue));
            bookshelfTab.setBackgroundResource(R.mipmap.icon_new_read_bookself_noselect);
            bookstoreTab.setTextColor(getResources().getColor(R.color.white));
            bookstoreTab.setBackgroundResource(R.mipmap.icon_new_read_bookstore_select);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The back area closes the screen; the tab labels switch pages with the default smooth
        // scroll, which also fires onPageSelected.
        if (viewId == R.id.new_read_title_back) {
            finish();
        } else if (viewId == R.id.new_read_bookself_tv) {
            // 转到书架
            updateTabStyle(0);
            viewPager.setCurrentItem(0);
        } else if (viewId == R.id.new_read_bookstore_tv) {
            // 转到书城
            updateTabStyle(1);
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Marks DialogManager for refresh and loads the book's saved reading history into it before
     * the dialog opens; the dialog reports back to this activity.
     */
    @Override
    public void onBookSelected(NewReadBook book) {
        // 选中某本书籍
        if (!CheckUtil.isEmpty(book)) {
            DialogManager.getInstance().setRefresh(true);
            NewReadBook.loadHistoryBookMsg(book);
            DialogManager.getInstance().showBookDialog(this, book, this);
        }
    }

    @Override
    public void getUnitSencentdataMsg(String jsonModel) {
    }

    @Override
    public void dialogNetStatusDialog(Context context, String message) {
        BaseActivity.showNetStatusDialog(context, message);
    }

    @Override
    public void fragmengSendBroadcast(ReadBook readBook) {
        // 这里不需要发广播了
    }

    @Override
    public void openBook(NewReadBook item) {
        // Stored before any launch so the result handler can update and persist this book.
        this.currentBook = item;
        // A value of 1 sends the book to the end page (request 160) instead of the reader.
        if (item.getIsMoveToEndPage() == 1) {
            /**
             * 跳转到结尾页面
             */
            Intent intentEnd = new Intent(BaseNewReadActivity.this, ReadEndActivity.class);
            intentEnd.putExtra("READ_END_PARTITON", item);
            startActivityForResult(intentEnd, 160);
        } else {
            try {
                CurriculumConfig config = CurriculumConfig.getInstance();
                // For example, curriculum id 3, book id 12 and unit id 5 give
                // "curriculum_3_book_12_unit_5", and map.xml is read from that folder.
                String downPath = "curriculum_" + config.curriculumId +
                        "_book_" + item.getBookId() + "_unit_" + item.getUnitId();
                List<UnitXML> mapXMLData = UnitXML.getMapXMLData(downPath + "/map.xml");
                // The reader starts only when map.xml yields entries; otherwise nothing is
                // launched. Exceptions from loading or number parsing are printed and the method
                // ends without starting a screen.
                if (!CheckUtil.isEmpty(mapXMLData)) {
                    unitModel.unitXMLs.clear();
                    unitModel.unitXMLs.addAll(mapXMLData);
                    unitModel.isDownload = 1;
                    unitModel.setBookId(item.getBookId());
                    // The first unit entry next receives the unit id parsed from unitModel.id, so
                    // a unit id that is not numeric throws NumberFormatException.
                    unitModel.setId(item.getUnitId());
                    ((UnitXML) unitModel.getUnitXMLs().get(0)).unitId = Integer.parseInt(unitModel.id);
                    // 跳转阅读页
                    Intent intent = new Intent(this, ReadBookActivity.class);
                    intent.putExtra("ACTIVITY_INTENT_READLISTEN_BOOK", unitModel);
                    intent.putExtra("SHOPPING_CART_LIST", item);
                    // Request 151 marks a return from the reader in onActivityResult.
                    startActivityForResult(intent, 151);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openLookAndSay(NewReadBook item) {
        this.currentBook = item;
        // 判断所需的资源文件是否还存在
        CurriculumConfig config = CurriculumConfig.getInstance();
        String downPath = "curriculum_" + config.curriculumId +
                "_book_" + item.getBookId() + "_unit_" + item.getUnitId();
        List<UnitXML> mapXMLData = UnitXML.getMapXMLData(downPath + "/map.xml");
        // Unlike openBook, no try block surrounds this, so an exception from loading map.xml or
        // from parseInt reaches the caller.
        if (!CheckUtil.isEmpty(mapXMLData)) {
            unitModel.unitXMLs.clear();
            unitModel.unitXMLs.addAll(mapXMLData);
            unitModel.isDownload = 1;
            unitModel.setBookId(item.getBookId());
            unitModel.setId(item.getUnitId());
            ((UnitXML) unitModel.getUnitXMLs().get(0)).unitId = Integer.parseInt(unitModel.id);
            Intent intent = new Intent(BaseNewReadActivity.this, LookAndSayActivity.class);
            intent.putExtra(IntentKeys.EXTRA_FROM_NEW_READ, true);
            intent.putExtra(IntentKeys.EXTRA_BOOK_NAME, item.name);
            intent.putExtra(IntentKeys.EXTRA_BOOK_ID, item.getBookId());
            intent.putExtra(IntentKeys.EXTRA_UNIT_XML, (Serializable) unitModel.getUnitXMLs().get(0));
            // Request 1105 marks a return from look-and-say.
            startActivityForResult(intent, 1105);
        }
    }

    @Override
    public void shareBook(final NewReadBook book) {
        // 获取分享接口
        if (BaseActivity.isNetworkAvailable(BaseNewReadActivity.this)) {
            if (!CheckUtil.isEmpty(book)) {
                NetLoading.getInstance().getReadbookShareData(this, book.getBookId(), appId, new RequestInfo.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception error, int code, String resultStr, boolean fromCache) {
                        // A share dialog needs status 200, a parsed entity that passes CheckCode,
                        // non-empty data and a non-empty data id. Each failing level shows its own
                        // toast. The dialog receives the book id as a string, type 5 and "-1".
                        if (code == 200) {
                            BannerEntity.ListenShareEntity replyreadEntity = ModelParser.parseModel(resultStr, BannerEntity.ListenShareEntity.class);
                            if (!CheckUtil.isEmpty(replyreadEntity) && replyreadEntity.CheckCode()) {
                                if (!CheckUtil.isEmpty(replyreadEntity.data)) {
                                    if (!CheckUtil.isEmpty(replyreadEntity.data.getId())) {
                                        shareEntity = replyreadEntity.data;
                                        BaseActivity.showShareDialog(BaseNewReadActivity.this, shareEntity,
                                                String.valueOf(book.getBookId()), 5, "-1");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every reading-related request code shares one handler; other codes are ignored.
        switch (requestCode) {
            case 151:
            case 152:
            case 153:
            case 160:
            case 1105:
                // No result data means nothing is updated, including the saveOrUpdateMsg call
                // below.
                if (data == null) {
                    break;
                }
                // 阅读相关页面返回
                boolean isreRecard = data.getBooleanExtra("INTENT_RESULT_BACK", false);
                int readEndTpye = data.getIntExtra(IntentKeys.EXTRA_READ_END_TYPE, -1);
                int correctcourseId = data.getIntExtra(IntentKeys.EXTRA_COURSE_ID, -1);
                // A stored course id of 1 or less is replaced by the returned EXTRA_COURSE_ID. If
                // that extra is missing, this gives -1; for example, course id 0 becomes -1.
                if (currentBook.getCourseId() <= 1) {
                    currentBook.setCourseId(correctcourseId);
                }
                // Cleared first, so the shelf refresh happens only when INTENT_RESULT_BACK is
                // true. Type -10 also flags DialogManager to refresh; any other type reopens the
                // book dialog for the same book.
                needRefresh = false;
                if (isreRecard) {
                    needRefresh = true;
                    if (readEndTpye == -10) {
                        // 返回书架
                        needRefresh = true;
                        DialogManager.getInstance().setRefresh(true);

                    } else if (!CheckUtil.isEmpty(currentBook)) {
                        // 直接重读
                        onBookSelected(currentBook);
                    }
                }
                // Persists the book, including any corrected course id, after every result that
                // carries data.
                NewReadBook.saveOrUpdateMsg(currentBook);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注册
        unregisterReceiver(bookStoreReceiver);
    }

    /**
     * Inner class, so it uses the activity's sendBroadcast and onBookSelected. A book passed in
     * the "msg" extra first triggers DOWNLOAD_SECCESSFUL with msg 1, and then opens the book
     * dialog for that book.
     */
    public class BookStoreBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 从书城添加进去
            NewReadBook model = (NewReadBook) intent.getSerializableExtra("msg");
            // 如果有要添加书籍
            if (!CheckUtil.isEmpty(model)) {
                Intent msgIntent = new Intent();
                msgIntent.setAction("DOWNLOAD_SECCESSFUL");
                msgIntent.putExtra("msg", 1);
                sendBroadcast(msgIntent);
                onBookSelected(model);
            }
        }
    }

}
