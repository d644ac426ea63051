/*
 * Shows one of three book lists, chosen by the activity_type extra. Value 0 shows the hot-read
 * list, value 1 the list for a level code and curriculum id, and value 2 a list fetched for one
 * book id, cached under hot-read slot 2. onCreate reads appId and the extras, then initListViews
 * wires the views and ends in loadBooks, which shows any cached list at once and then calls
 * requestBooks. Each network reply passes through handleResponse, which replaces books, marks the
 * entries whose unit is already unpacked, and feeds the single adapter. downloadAndOpenBook opens
 * an unpacked unit or starts its zip download, and onBookUpdated re-marks the list afterwards.
 */
package com.nordaza.code.activity.newread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.newread.adapter.BookListAdapter;
import com.nordaza.code.activity.newread.base.LibraryBaseNewReadActivity;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.pay.PayStatus;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新阅读-图书列表页面
 */
public class NewReadBookListActivity extends LibraryBaseNewReadActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleView;
    /**
     * Intent extra keys read in onCreate. activity_type picks the list (0, 1 or 2), level_code and
     * curriculum_id are required for type 1, and activity_type_2_bookID is required for type 2.
     */
    public static String activityTypeKey = "activity_type";
    public static String titleNameKey = "title_name";
    public static String levelCodeKey = "level_code";
    public static String curriculumIdKey = "curriculum_id";
    public static String activityTypeBookIdKey = "activity_type_2_bookID";

    private RecyclerView bookRecyclerView;
    private BookListAdapter adapter = null;
    private LinearLayout noNetworkLayout;
    /**
     * Stays -1 until onCreate. A missing activity_type extra becomes 0 there, which selects the
     * hot-read list.
     */
    private int listType = -1;
    /**
     * Reassigned to the cached list or to the parsed reply list rather than filled in place. An
     * empty reply instead clears whatever list it currently holds.
     */
    public List<NewReadBook> books = new ArrayList<NewReadBook>();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Overwritten in onCreate by getStringExtra, which gives null when the extra is absent.
     * loadBooks and requestBooks both check it with CheckUtil.isEmpty before use.
     */
    private String levelCode = "0";
    private String titleName = "";
    private String curriculumId = "";
    private String bookId = "";
    private int page = 0;
    private LinearLayoutManager layoutManager = null;
    private static LibraryNewReadFragmentActivity.NewReadFragmentCallback sharedCallback = null;
    /**
     * Replaced in onCreate by the preference stored under "appid". It is passed as the app id to
     * every cache lookup and request.
     */
    private int appId = 7;

    /**
     * Passed to FileLoadInfo.downLoadUtilZipRead. Of its three callbacks, only the network-status
     * one acts: it shows the shared dialog from BaseActivity.
     */
    FileLoadInfo.DownLoadFileInterface downloadListener = new FileLoadInfo.DownLoadFileInterface() {
        @Override
        public void getUnitSencentdataMsg(String msg) {
        }

        @Override
        public void dialogNetStatusDialog(Context context, String str) {
            BaseActivity.showNetStatusDialog(context, str);
        }

        @Override
        public void fragmengSendBroadcast(ReadBook book) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_read_book_list_layout);
        // Must be read before initViews, because initViews ends in loadBooks, which uses appId.
        appId = PreferencesUtil.getPreferences("appid", 7);
        listType = getIntent().getIntExtra(activityTypeKey, 0);
        titleName = getIntent().getStringExtra(titleNameKey);
        levelCode = getIntent().getStringExtra(levelCodeKey);
        curriculumId = getIntent().getStringExtra(curriculumIdKey);
        bookId = getIntent().getStringExtra(activityTypeBookIdKey);
        initListViews();
    }

    private void initListViews() {
        backLayout = (LinearLayout) findViewById(R.id.new_read_book_list_back_layout);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.new_read_book_list_title_tv);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.new_read_book_list_swipelayout);
        refreshLayout.setColorSchemeResources(R.color.score_blue);
        refreshLayout.setEnabled(true);
        // Pull-to-refresh requests with needLoading false. The spinner is stopped later by
        // handleResponse or by one of requestBooks' early returns.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);

                requestBooks(false);

            }
        });
        bookRecyclerView = (RecyclerView) findViewById(R.id.new_read_book_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        bookRecyclerView.setLayoutManager(layoutManager);
        bookRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        titleView.setText(titleName);

        noNetworkLayout = (LinearLayout) findViewById(R.id.book_list_no_network_layout);
        // The retry button on the offline panel requests with needLoading true.
        findViewById(R.id.no_network_refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBooks(true);
            }
        });

        // Runs last so that every view it and requestBooks touch is already found.
        loadBooks();
    }

    /**
     * Picks the cache for the list type: hot-read slot 0 or 2, or, for type 1, the grade list,
     * which is only read when both keys are non-empty. A non-empty cache is shown right away and
     * the request then runs with needLoading false; otherwise the flag is true. For example, type
     * 1 with a null level code reads no cache, and requestBooks(true) then returns early and stops
     * the spinner.
     */
    private void loadBooks() {
        boolean needRequest = true;
        List<NewReadBook> cacheList = null;
        if (listType == 0) {
            cacheList = NewReadBook.getHotReadList(0, appId);
        } else if (listType == 1) {
            if (!CheckUtil.isEmpty(levelCode) && !CheckUtil.isEmpty(curriculumId)) {
                cacheList = NewReadBook.getGradeBookList(levelCode, curriculumId, 1, appId);
            }
        } else if (listType == 2) {
            cacheList = NewReadBook.getHotReadList(2, appId);
        }
        if (!CheckUtil.isEmpty(cacheList)) {
            books = cacheList;
            markDownloadedBooks();
            needRequest = false;
            // The adapter is built once. Later loads reuse it with setData and
            // notifyDataSetChanged, and handleResponse builds an identical one if no cache was
            // found.
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new BookListAdapter(this, new BookListAdapter.BookClickListener() {
                    @Override
                    public void onBookClick(int position, NewReadBook book) {
                        // cachedBook is set before onBookClicked, so the book is already stored
                        // when the click handling runs.
                        cachedBook = book;
                        onBookClicked(book);
                    }
                });
                adapter.setData(books);
                bookRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(books);
                adapter.notifyDataSetChanged();
            }
        }

        requestBooks(needRequest);
    }

    /**
     * When offline, it stops the spinner and only swaps in the offline panel if no books are shown
     * yet, so a cached list stays visible. It then sends nothing. When online, it hides the panel
     * and sends the request for listType. Types 1 and 2 stop the spinner and return if their keys
     * are empty. The type 2 call takes no needLoading argument.
     */
    private void requestBooks(boolean needLoading) {
        if (isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            bookRecyclerView.setVisibility(View.VISIBLE);
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (CheckUtil.isEmpty(books)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                bookRecyclerView.setVisibility(View.GONE);
            }
            return;
        }

        if (listType == 0) {

            NetLoading.getInstance().getNewReadHotRead(this, needLoading, appId, new RequestInfo.NetRequestCallback() {
                @Override
                public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache) {
                    // Passes the listType field, which the handleResponse parameter then shadows.
                    handleResponse(statusCode, result, listType);
                }
            });
        } else if (listType == 1) {
            if (CheckUtil.isEmpty(levelCode) || CheckUtil.isEmpty(curriculumId)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            NetLoading.getInstance().getNewReadLevelDetail(this, needLoading, appId, levelCode, curriculumId, new RequestInfo.NetRequestCallback() {
                @Override
                public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache) {
                    handleResponse(statusCode, result, listType);
                }
            });
        } else if (listType == 2) {
            if (CheckUtil.isEmpty(bookId)) {
                refreshLayout.setRefreshing(false);
                return;
            }
            NetLoading.getInstance().ReadRelateList(this, bookId, appId, new RequestInfo.NetRequestCallback() {
                @Override
                public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache) {
                    handleResponse(statusCode, result, listType);
                }
            });
        }
    }

    /**
     * Only a 200 reply is parsed. Type 1 takes the book list of the first data group, and types 0
     * and 2 take data directly. If parsing yields nothing or CheckCode fails, books keeps its old
     * contents but is still re-marked and rebound. The spinner is stopped whatever the status.
     */
    private void handleResponse(int statusCode, String result, int listType) {
        if (statusCode == 200) {

            if (listType == 1) {

                LevelReadBook bookList = ModelParser.parseModel(result, LevelReadBook.class);
                if (!CheckUtil.isEmpty(bookList) && bookList.CheckCode()) {
                    // For example, data holding one group with an empty list clears the shown
                    // books, just as empty data does.
                    if (CheckUtil.isEmpty(bookList.getData()) || CheckUtil.isEmpty(bookList.getData().get(0).getList())) {
                        books.clear();
                    } else {
                        books = bookList.getData().get(0).getList();
                    }
                }
            } else if (listType == 0 || listType == 2) {
                NewReadBook bookList = ModelParser.parseModel(result, NewReadBook.class);
                if (!CheckUtil.isEmpty(bookList) && bookList.CheckCode()) {
                    if (CheckUtil.isEmpty(bookList.getData())) {
                        books.clear();
                    } else {
                        books = bookList.getData();
                    }
                }
            }
            markDownloadedBooks();
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new BookListAdapter(NewReadBookListActivity.this, new BookListAdapter.BookClickListener() {
                    @Override
                    public void onBookClick(int position, NewReadBook book) {
                        cachedBook = book;
                        onBookClicked(book);
                    }
                });
                adapter.setData(books);
                bookRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(books);
                adapter.notifyDataSetChanged();
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds resourcePath + "curriculum_<id>_book_<bookId>_unit_<unitId>/" and reports whether
     * map.xml exists there. For example, curriculum 5, book 12 and unit 3 check
     * ".../curriculum_5_book_12_unit_3/map.xml". The curriculum id comes from the static
     * CurriculumConfig.curriculumId, not from this activity's curriculumId field.
     */
    public boolean isBookDownloaded(NewReadBook book) {
        String path = KutingshuoLibrary.getInstance().getResourcePath();
        CurriculumConfig.getInstance();
        String unitdir = path + "curriculum_" + CurriculumConfig.curriculumId + "" + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/";
        File file = new File(unitdir + "map.xml");
        return file.exists();
    }

    /**
     * Sets the flag both ways on every entry, so a book whose files have gone reverts to not
     * downloaded.
     */
    public void markDownloadedBooks() {
        if (!CheckUtil.isEmpty(books)) {

            for (int i = 0; i < books.size(); i++) {
                if (isBookDownloaded(books.get(i))) {
                    books.get(i).setDownLoad(true);
                } else {
                    books.get(i).setDownLoad(false);
                }
            }
        }
    }

    /**
     * Uses the same map.xml path check as isBookDownloaded. If the file exists, the book goes
     * straight to onBookSelected; otherwise the unit zip is downloaded with downloadListener.
     */
    @Override
    public void downloadAndOpenBook(NewReadBook book) {
        String path = KutingshuoLibrary.getInstance().getResourcePath();
        CurriculumConfig.getInstance();
        String unitdir = path + "curriculum_" + CurriculumConfig.curriculumId + "" + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/";
        File file = new File(unitdir + "map.xml");
        if (file.exists()) {
            onBookSelected(book);
        } else {
            FileLoadInfo.downLoadUtilZipRead(this, downloadListener, book.getUnitId(), book.getBookId(), book.name, book);
        }
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_read_book_list_back_layout) {
            closeActivity();
        }
    }

    /**
     * Both the back layout and the hardware back key come here, so either way result code -2 is
     * set before finish.
     */
    private void closeActivity() {
        setResultCode(-2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Acting only on repeat count 0 closes the activity once while the key is held. Other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Recomputes the downloaded flags from disk and rebinds, but only if an adapter already
     * exists.
     */
    @Override
    public void onBookUpdated(boolean isComplete) {

        markDownloadedBooks();
        if (!CheckUtil.isEmpty(adapter)) {
            adapter.setData(books);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only when PayStatus asks for it (needRefresh, or payStatus 1). It resets payStatus
     * to 2 and clears needRefresh so the next resume does not repeat the request. Without a
     * refresh it returns before the broadcasts. After a refresh, type 0 sends BOOK_LIST_ACTION
     * with book_list_status 0, and type 1 sends "level_action".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PayStatus.getInstance().isNeedRefresh() || PayStatus.getInstance().payStatus == 1) {
            PayStatus.getInstance().payStatus = 2;
            PayStatus.getInstance().setNeedRefresh(false);
            requestBooks(true);
        } else {
            return;
        }

        if (!CheckUtil.isEmpty(listType) && listType == 0) {
            Intent intent = new Intent();
            intent.setAction(BaseNewReadActivity.BOOK_LIST_ACTION);
            intent.putExtra("book_list_status", 0);
            sendBroadcast(intent);
        } else if (listType == 1) {
            Intent intent = new Intent();
            intent.setAction("level_action");
            sendBroadcast(intent);
        }
    }
}
