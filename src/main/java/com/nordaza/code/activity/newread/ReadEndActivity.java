/*
 * Shows the end-of-reading screen for the picture book passed in the launching Intent under
 * "READ_END_PARTITON". The screen has the cover, a status badge, buttons to reread, practise or
 * leave, and a three-column grid of related books. onCreate reads the book and builds the grid
 * once, and each onResume refills it: first from the locally stored hot-read list of type 2, then
 * from a network request whose success replaces the list and saves it back. The back, exit and
 * same-book paths write their outcome through setResultCode, and a caller that extends
 * LibraryBaseNewReadActivity acts on it in onActivityResult. openBook and openLookAndSay rebuild
 * readUnitModel before each launch.
 */
package com.nordaza.code.activity.newread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/***
 * 阅读完成
 * 
 * 
 */
public class ReadEndActivity extends LibraryBaseNewReadActivity implements
		OnClickListener {

	private ImageView bookImage = null;
	private NewReadBook book = null;
	private ImageView statusImage; // 书的状态 推荐／限免／已购
	/**
	 * Read from the "READ_END_PARTITON_ISREAD" extra, defaulting to false. When true, choosing to
	 * reread the book just finished closes this screen instead of starting another reader.
	 */
	private boolean isRead = false;

	/**
	 * openBook and openLookAndSay share this model, and each call clears and refills its unitXMLs
	 * before sending it on.
	 */
	public NetUnitModel readUnitModel = new NetUnitModel(); // 用来存储阅读的unitModel

	/**
	 * Replaced in onCreate by the "appid" preference, which has the same default of 7. It keys
	 * both the related-books request and the local hot-read cache.
	 */
	private int currentAppId = 7;

	/**
	 * Holds the latest related-books response. While it is null, loadRelatedBooks seeds the grid
	 * from the local cache before asking the network.
	 */
	private NewReadBook relatedBooks = null;
	private NewReadBookAdapter adapter = null;
	private XRecyclerView recyclerView = null;

	/**
	 * Set only by shareBook, and only when the server returns share data with a non-empty id.
	 */
	public BannerEntity.ListenShareEntity shareEntity = null;

	@Override
	public void onResume() {
		// onResume always follows onCreate, so the adapter built in initMoreBooks already exists.
		// Reloading here refreshes the grid after returning from a reader or list screen.
		super.onResume();
		loadRelatedBooks();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readend_activity);
		currentAppId = PreferencesUtil.getPreferences("appid", 7).intValue();
		bookImage = (ImageView) findViewById(R.id.readbook_bookimg);
		statusImage = (ImageView) findViewById(R.id.readbook_status_img);
		// The extra may be missing, so the cover and badge are set only when a book is present.
		book = (NewReadBook) getIntent().getSerializableExtra(
				"READ_END_PARTITON");
		isRead = getIntent().getBooleanExtra("READ_END_PARTITON_ISREAD", false);
		if (!CheckUtil.isEmpty(book)) {
			ImageLoading.getInstance().downLoadImage(
					bookImage,
					CurriculumConfig.getInstance().photoUrlPrefix
							+ book.getPhoto(), R.mipmap.default_book_img, 0);
			// Status "0", "1" and "2" each pick a badge image. Any other value, or an empty
			// status, hides the badge.
			if (!CheckUtil.isEmpty(book.getStatus())) {
				statusImage.setVisibility(View.VISIBLE);
				if (book.getStatus().compareTo("0") == 0) {
					statusImage.setImageResource(R.mipmap.icon_readbook_recommend);
				} else if (book.getStatus().compareTo("1") == 0) {
					statusImage.setImageResource(R.mipmap.icon_readbook_limitfree);
				} else if (book.getStatus().compareTo("2") == 0) {
					statusImage.setImageResource(R.mipmap.icon_readbook_bought);
				} else {
					statusImage.setVisibility(View.GONE);
				}
			} else {
				statusImage.setVisibility(View.GONE);
			}
		}
		initMoreBooks();
	}

	/**
	 * Hides the related section and its "more" link until data arrives. The link opens
	 * NewReadBookListActivity with list type 2 and this book's id, under request code 151.
	 */
	public void initMoreBooks() {
		findViewById(R.id.read_more_book_layout).setVisibility(View.GONE);
		findViewById(R.id.read_more_book_more).setVisibility(View.GONE);
		((TextView) findViewById(R.id.read_more_book_title)).setText("看完此绘本的人还看了");
		findViewById(R.id.read_more_book_more).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ReadEndActivity.this,
								NewReadBookListActivity.class);
						intent.putExtra(NewReadBookListActivity.activityTypeKey, 2);
						intent.putExtra(NewReadBookListActivity.activityTypeBookIdKey, book.getBookId());
						intent.putExtra(NewReadBookListActivity.titleNameKey, "看完此绘本的人还看了");
						startActivityForResult(intent, 151);
					}
				});
		recyclerView = (XRecyclerView) findViewById(R.id.read_more_book_recycle);
		// Taps on a grid item go to onBookClicked in the base class, which chooses between
		// opening, downloading, payment and a no-network hint.
		adapter = new NewReadBookAdapter(ReadEndActivity.this,
				new NewReadBookAdapter.OnBookClickListener() {
					@Override
					public void onBookClick(NewReadBook clickedBook) {
						onBookClicked(clickedBook);
					}
				});
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The adapter is initialised before it is attached to the view.
		adapter.initData();
		recyclerView.setAdapter(adapter);
	}
	
	/**
	 * First fills the grid from the cache, then asks the network. The cache seed happens only
	 * while relatedBooks is null, so only on the first resume; it fills the adapter but leaves the
	 * section hidden. A 200 response with non-empty data shows the section, saves the list to the
	 * type-2 cache under currentAppId and replaces the grid. Any other status, or empty data,
	 * hides the section.
	 */
	private void loadRelatedBooks(){
		if (!CheckUtil.isEmpty(book.getBookId())) {
			if (CheckUtil.isEmpty(relatedBooks)) {
				relatedBooks = new NewReadBook();
				relatedBooks.setData(NewReadBook.getHotReadList(2, currentAppId));
				if (!CheckUtil.isEmpty(relatedBooks.getData())) {
					adapter.setData(relatedBooks.data);
				}
			}
			NetLoading.getInstance().ReadRelateList(this,
					book.getBookId(), currentAppId,
					new RequestInfo.NetRequestCallback() {
						@Override
						public void requestSuccess(Exception e,
								int httpSatus, String json,
								boolean fromCache) {
							if (httpSatus == 200) {
								relatedBooks = ModelParser
										.parseModel(json,
												NewReadBook.class);

								if (!CheckUtil
										.isEmpty(relatedBooks)
										&& !CheckUtil
												.isEmpty(relatedBooks.data)) {
									findViewById(
											R.id.read_more_book_layout)
											.setVisibility(
													View.VISIBLE);
									NewReadBook.saveOrUpdateHotReadList(
											relatedBooks.getData(),
											2,
											currentAppId);
									adapter.setData(relatedBooks.data);
									// Returning here skips the hide step below, which handles
									// every failure case.
									return;
								}
							}
							findViewById(R.id.read_more_book_layout)
									.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	protected void initTitleBar() {
		setLeftButton(R.string.string_back, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResultCode(Activity.RESULT_OK);
				finish();
			}
		});
		setCenterText("");
		setRightButton(R.mipmap.icon_black_share, new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareBook(book);
			}
		});

	}
	
	@Override
	protected void setResultCode(int callbackType) {
		Intent intent = new Intent();
		intent.putExtra(IntentKeys.RESULT_CALLBACK_TYPE, callbackType);
		intent.putExtra("INTENT_RESULT_BACK", true);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResultCode(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResultCode(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBookUpdated(boolean isNoProgress) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clears the move-to-end flag and stores the book. A later open through the base openBook,
		// where flag 1 leads to this screen, then goes straight to the reader.
		if (id == R.id.readbook_end_reread) {
			book.setIsMoveToEndPage(0);
			NewReadBook.saveOrUpdateMsg(book);
			openBook(book);
		} else if (id == R.id.readbook_end_practice) {
			openLookAndSay(book);
		} else if (id == R.id.readbook_end_back_self) {
			// -10 表示逐层退出
			setResultCode(-10);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 160:
				int callbackType = data.getIntExtra(IntentKeys.RESULT_CALLBACK_TYPE, -1);
				switch (callbackType) {
				case -10:
					setResultCode(-10);
					finish();
					break;
				}
				break;
			}
		}
	}

	@Override
	public void openBook(NewReadBook book) {
		if (isRead && !CheckUtil.isEmpty(this.book.getBookId())
				&& book.getBookId().compareTo(this.book.getBookId()) == 0) {
			setResultCode(Activity.RESULT_CANCELED);
			finish();
		} else {
			try {
				// For example, curriculum 3, book 12 and unit 5 give
				// "curriculum_3_book_12_unit_5/map.xml". This is a relative path with no
				// resource-root prefix, passed to UnitXML.getMapXMLData as it stands.
				String bookDirectory = "curriculum"
						+ "_"
						+ CurriculumConfig.getInstance().curriculumId
						+ "_" + "book" + "_" + book.getBookId() + "_"
						+ "unit" + "_" + book.getUnitId();
				String xmlPath = bookDirectory + "/map.xml";
				List<UnitXML> unitXMLs = UnitXML
						.getMapXMLData(xmlPath);
				if (!CheckUtil.isEmpty(unitXMLs)) {
					readUnitModel.unitXMLs.clear();
					readUnitModel.unitXMLs.addAll(unitXMLs);
					readUnitModel.isDownload = 1;
					readUnitModel.setBookId(book.getBookId());
					readUnitModel.setId(book.getUnitId());
					// The first unit entry gets the unit id, parsed as an int from the id that was
					// just copied from the book.
					readUnitModel.getUnitXMLs().get(0).unitId = Integer
							.parseInt(readUnitModel.id);

					Intent intent = new Intent(this,
							ReadBookActivity.class);
					intent.putExtra(
							"ACTIVITY_INTENT_READLISTEN_BOOK",
							readUnitModel);
					intent.putExtra(
							"SHOPPING_CART_LIST",
							book);
					startActivityForResult(intent, 151);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void openLookAndSay(NewReadBook book) {
		String bookDirectory = "curriculum"
				+ "_"
				+ CurriculumConfig.getInstance().curriculumId
				+ "_" + "book" + "_" + book.getBookId() + "_"
				+ "unit" + "_" + book.getUnitId();
		String xmlPath = bookDirectory + "/map.xml";
		List<UnitXML> unitXMLs = UnitXML
				.getMapXMLData(xmlPath);
		if (!CheckUtil.isEmpty(unitXMLs)) {
			readUnitModel.unitXMLs.clear();
			readUnitModel.unitXMLs.addAll(unitXMLs);
			readUnitModel.isDownload = 1;
			readUnitModel.setBookId(book.getBookId());
			readUnitModel.setId(book.getUnitId());
			readUnitModel.getUnitXMLs().get(0).unitId = Integer
					.parseInt(readUnitModel.id);

			Intent intent = new Intent(this,
					LookAndSayActivity.class);
			intent.putExtra(IntentKeys.IS_FROM_READ_BOOK, true);
			intent.putExtra(IntentKeys.BOOK_NAME,
					book.name);
			intent.putExtra(IntentKeys.BOOK_ID,
					book.getBookId());
			intent.putExtra(IntentKeys.UNIT_XML,
					(Serializable) readUnitModel.getUnitXMLs().get(0));
			startActivity(intent);
		}
	}

	@Override
	public void shareBook(final NewReadBook book) {
		if (BaseActivity.isNetworkAvailable(this)) {
			if (!CheckUtil.isEmpty(book)) {
				NetLoading.getInstance().getReadbookShareData(this,
						book.getBookId(), currentAppId,
						new RequestInfo.NetRequestCallback() {
							@Override
							public void requestSuccess(Exception e,
									int httpSatus, String json,
									boolean fromCache) {
								if (httpSatus == 200) {
									BannerEntity.ListenShareEntity entity = ModelParser
											.parseModel(
													json,
													BannerEntity.ListenShareEntity.class);
									if (!CheckUtil
											.isEmpty(entity)
											&& entity.CheckCode()
											&& !CheckUtil
													.isEmpty(entity.data)) {
										if (CheckUtil
												.isEmpty(entity.data
														.getId())) {
											ToastUtil
													.toast("该本书没有分享信息!");
										} else {
											shareEntity = entity.data;
											BaseActivity.showShareDialog(
													ReadEndActivity.this,
													shareEntity,
													String.valueOf(book
															.getBookId()),
													5,
															"-1");
										}
									} else {
										ToastUtil
												.toast("info 数据访问失败");
									}
								} else {
									ToastUtil
											.toast("info 分享信息获取失败错误码:"
													+ httpSatus);
								}
							}
						});
			}
		}
	}

}
