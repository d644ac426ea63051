/*
 * Shows the user's bookshelf as groups of books (LevelReadBook entries) in a RecyclerView.
 * loadIfReady runs loadLocalBooks once, when the view exists and the base class's visibleToUser
 * flag is set. loadLocalBooks shows the shelf stored for appId and then loadBooks fetches it from
 * the network, shows the reply and rewrites the stored copy. A receiver for DOWNLOAD_SECCESSFUL,
 * registered in onCreate and unregistered in onDestroy, redraws or reloads the shelf. A tapped
 * book is opened, downloaded, or sent to PayActivity depending on its is_free and has_buy values,
 * and the static BookSelfListener handles the bookstore buttons.
 */
package com.nordaza.code.activity.newread;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.newread.adapter.SelfBookAdapter;
import com.nordaza.code.activity.newread.base.LibraryNewReadFragmentActivity;
import com.nordaza.code.activity.newread.widget.BaseNewReadFragment;
import com.nordaza.code.activity.pay.PayActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.FileLoadInfo;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.debug.CurriculumConfig;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新阅读-书架页面
 */
public class NewReadBookSelfFragment extends BaseNewReadFragment {

    private LinearLayout loadingLayout;

    /**
     * Keeps the activity and callback in this class's own fields as well as passing them to the
     * base. The code below reads these fields.
     */
    @SuppressLint("ValidFragment")
    public NewReadBookSelfFragment(BaseNewReadActivity activity, LibraryNewReadFragmentActivity.NewReadFragmentCallback callback) {
        super(activity, callback);
        this.activity = activity;
        this.callback = callback;
    }

    public NewReadBookSelfFragment() {
    }

    private RecyclerView bookRecyclerView;
    private SelfBookAdapter selfAdapter = null;
    /**
     * Holds the list last passed to showBooks. loadBooks uses it, when offline, to decide whether
     * to show the offline panel.
     */
    public List<LevelReadBook> selfBooks = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noNetworkLayout;
    private RelativeLayout noBookLayout;
    private RefreshHandler refreshHandler;
    /**
     * Ensures loadLocalBooks runs only on the first ready-and-visible check.
     */
    protected boolean firstLoad = true;
    protected boolean viewReady = false;
    private BaseNewReadActivity activity;
    private LibraryNewReadFragmentActivity.NewReadFragmentCallback callback;
    private LinearLayoutManager layoutManager;
    private int appId = 7;
    
    /**
     * The listener is static, so one value is shared by every instance of this fragment.
     */
    public static BookSelfListener getListener() {
        return listener;
    }
    
    public static void setListener(BookSelfListener listener) {
        NewReadBookSelfFragment.listener = listener;
    }
    /**
     * Flat list of every book in the cached groups. loadLocalBooks appends to it on each run.
     */
    private List<NewReadBook> allBooks = new ArrayList<>();
    private List<LevelReadBook> allLevelBooks = new ArrayList<>();
    
    private LinearLayout emptyLayout;
    
    private BookSelfBroadcast bookSelfReceiver;
    
    /**
     * Needs both flags. onCreateView sets viewReady and calls this method, and loadLocalBooks then
     * runs at most once because firstLoad is cleared.
     */
    @Override
    protected void loadIfReady() {
        if (viewReady && visibleToUser) {
            if (firstLoad) {
                loadLocalBooks();
                firstLoad = false;
            }
        }
    }
    
    private static BookSelfListener listener = null;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and rescales it by Library.screenWidthScale before the views are
        // looked up.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_read_bookself_layout, null);
        RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
        // Must be read before loadIfReady, because loadLocalBooks uses appId.
        appId = PreferencesUtil.getPreferences("appid", 7);
        noBookLayout = (RelativeLayout) view.findViewById(R.id.book_self_no_book_layout);
        bookRecyclerView = (RecyclerView) view.findViewById(R.id.new_read_bookself_recyclerview);
        layoutManager = new LinearLayoutManager(activity);
        bookRecyclerView.setLayoutManager(layoutManager);
        bookRecyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.new_read_bookself_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.score_blue);
        refreshLayout.setRefreshing(false);
        
        // Both branches call loadBooks(false). The offline branch stops the spinner first, because
        // loadBooks returns early when offline without stopping it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (BaseActivity.isNetworkAvailable(activity)) {
                    loadBooks(false);
                } else {
                    refreshLayout.setRefreshing(false);
                    loadBooks(false);
                }
            }
        });
        
        // Both bookstore buttons do nothing until a listener has been set through setListener.
        view.findViewById(R.id.go_to_bookstore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.isEmpty(listener)) {
                    listener.onGoToBookstore(activity);
                }
            }
        });
        
        //点击添加按钮进入书城
        view.findViewById(R.id.ll_add_readbook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckUtil.isEmpty(listener)) {
                    listener.onGoToBookstore(activity);
                }
            }
        });
        
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.book_self_no_network_layout);
        view.findViewById(R.id.no_network_refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBooks(true);
            }
        });
        refreshHandler = new RefreshHandler();
        
        // viewReady must be true before loadIfReady, or the first local load would be skipped.
        viewReady = true;
        loadIfReady();
        showBooks(selfBooks);
        return view;
    }
    
    //接收下载广播，刷新书架列表
    public class BookSelfBroadcast extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            int msg = intent.getIntExtra("msg", -1);
            if (msg == 1) {
                if (!CheckUtil.isEmpty(selfAdapter)) {
                    selfAdapter.notifyDataSetChanged();
                }
            } else if (msg == 2) {
                loadBooks(false);
            }
        }
    }
    
    /**
     * Registered here and unregistered in onDestroy through getActivity(), so both calls need the
     * fragment attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookSelfReceiver = new BookSelfBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOAD_SECCESSFUL");
        getActivity().registerReceiver(bookSelfReceiver, filter);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(bookSelfReceiver);
    }
    
    /**
     * Uses the same unit path check as the list activity. If map.xml exists, the book goes to
     * bookCallback when one is set; otherwise the unit zip is downloaded. bookCallback and
     * downloadListener come from the base class.
     */
    public void openBook(NewReadBook book) {
        String path = KutingshuoLibrary.getInstance().getResourcePath();
        CurriculumConfig.getInstance();
        String unitdir = path + "curriculum_" + CurriculumConfig.curriculumId + "" + "_book_" + book.getBookId() + "_unit_" + book.getUnitId() + "/";
        File file = new File(unitdir + "map.xml");
        if (file.exists()) {
            if (!CheckUtil.isEmpty(bookCallback)) {
                bookCallback.onBookSelected(book);
            }
        } else {
            FileLoadInfo.downLoadUtilZipRead(getActivity(), downloadListener, book.getUnitId(), book.getBookId(), book.name, book);
        }
    }
    
    /**
     * On message what == 1 it shows allLevelBooks and stores them as the shelf. Other messages do
     * nothing.
     */
    class RefreshHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if (msg.what == 1) {
                showBooks(allLevelBooks);
                saveBookSelfList(allLevelBooks);
            }
        }
    }
    
    //加载书架列表
    private void loadBooks(boolean isRefresh) {
        if (BaseActivity.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            bookRecyclerView.setVisibility(View.VISIBLE);
        } else {
            if (CheckUtil.isEmpty(selfBooks)) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                bookRecyclerView.setVisibility(View.GONE);
            }
            return;
        }
        
        NetLoading.getInstance().getNewReadBookSelfData(activity, isRefresh, appId, new RequestInfo.NetRequestCallback() {
            @Override
            public void requestSuccess(Exception e, int statusCode, String result, boolean fromCache) {
                if (statusCode == 200) {
                    LevelReadBook levelReadBook = ModelParser.parseModel(result, LevelReadBook.class);

                    // Checked separately from CheckCode. A reply with empty data hides the list
                    // and shows the no-book panel, and the list stays hidden until the next online
                    // call re-shows it.
                    if (!CheckUtil.isEmpty(levelReadBook) && CheckUtil.isEmpty(levelReadBook.getData())){
                        noNetworkLayout.setVisibility(View.GONE);
                        bookRecyclerView.setVisibility(View.GONE);
                        noBookLayout.setVisibility(View.VISIBLE);
                    } else {
                        noBookLayout.setVisibility(View.GONE);
                    }
                    if (!CheckUtil.isEmpty(levelReadBook) && levelReadBook.CheckCode()) {
                        Log.i("levelReadBook=="+levelReadBook.getData());
                        showBooks(levelReadBook.getData());

                        // This runs only when CheckCode passes. Empty or null data clears the stored
                        // shelf.
                        saveBookSelfList(levelReadBook.getData());
                    }
                }
                // The spinner is stopped for every status, including non-200 replies.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    //先显示本地缓存数据，再请求网络数据
    private void loadLocalBooks() {
        boolean needRequest = true;
        List<LevelReadBook> catchList = LevelReadBook.getBookSelfList(appId);
        if (!CheckUtil.isEmpty(catchList)) {
            needRequest = false;
            selfBooks=catchList;
            showBooks(catchList);
        }

        // Flattens the groups into allBooks. For example, groups holding 3 books, none, and 2
        // books add 5 entries.
        for (int i=0;i<catchList.size();i++){
            if(!CheckUtil.isEmpty(catchList.get(i).getList())){
                for (int j=0;j<catchList.get(i).getList().size();j++){
                    allBooks.add(catchList.get(i).getList().get(j));
                }
            }
        }
        loadBooks(needRequest);
    }

    //保存书架数据到本地库
    private void saveBookSelfList(final List<LevelReadBook> catchList) {
        if (!CheckUtil.isEmpty(catchList)) {
            LevelReadBook.delBookSelfList(appId);
            LevelReadBook.saveOrUpdateBookSelfList(catchList, appId);
        } else {
            LevelReadBook.delBookSelfList(appId);
        }
    }
    
    /**
     * The parameter hides the allBooks field. selfBooks is reassigned on every call, along with
     * the adapter data.
     */
    public void showBooks(List<LevelReadBook> allBooks) {
        
        // The adapter and its click handling are created once. Later calls only swap the data and
        // notify.
        if (CheckUtil.isEmpty(selfAdapter)) {
            selfAdapter = new SelfBookAdapter(activity, new SelfBookAdapter.SelfBookClickListener() {
                @Override
                public void onBookClick(NewReadBook book) {
                    if (!CheckUtil.isEmpty(book)) {
                        // An is_free of "0" opens the book. An is_free of "1" with has_buy "0"
                        // starts PayActivity with pay_book_id and is_from 1 when online, or shows
                        // the no-network dialog otherwise. An is_free of "1" with any other
                        // has_buy opens the book. Any other is_free value does nothing.
                        if (book.getIs_free().compareTo("0") == 0) {
                            openBook(book);
                        } else if (book.getIs_free().compareTo("1") == 0) {
                            if (book.getHas_buy().compareTo("0") == 0) {
                                if (BaseActivity.isNetworkAvailable(activity)) {
                                    Intent intent = new Intent(activity, PayActivity.class);
                                    intent.putExtra("pay_book_id", book.getBookId());
                                    intent.putExtra("is_from", 1);
                                    startActivity(intent);
                                } else {
                                    DialogManager.getInstance().showHintDialog(activity, true, null, "无网络提醒", "没有联网哦!\n快把网络打开吧!", "知道了", new DialogManager.DialogCallback() {
                                        @Override
                                        public void clickOk(String str) {
                                        }
                                        
                                        @Override
                                        public void clickCancel() {
                                        }
                                    });
                                }
                            } else {
                                openBook(book);
                            }
                        }
                    }
                }

                @Override
                public void onItemClick(int adapterPosition) {

                }
            });
            selfBooks=allBooks;
            selfAdapter.setData(allBooks);
            bookRecyclerView.setAdapter(selfAdapter);
        } else {
            selfBooks=allBooks;
            selfAdapter.setData(allBooks);
            selfAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Implemented by the host to go to the bookstore. The fragment passes its activity field as
     * the argument.
     */
    public interface BookSelfListener {
        
        public void onGoToBookstore(BaseNewReadActivity activity);
    }
}
