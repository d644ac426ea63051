/*
 * Downloads unit and book zip packages and unpacks them. The static flows first check connectivity
 * and then ask NetLoading for a download URL. Next they show a confirm dialog, which adds a
 * question when Wi-Fi is off, and fetch the zip into the library resource path. Each flow unzips
 * the file into a folder named by cutting the path at ".zip" and then tells the screen: it calls
 * onUnitDownloaded on a BaseUnitActivity or sends a broadcast. Every flow shares the DialogManager
 * singleton and sets it cancelable right before each showDialog. Instances only hold request
 * settings: url, save path, progress message and callback.
 */
package com.nordaza.code.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.nordaza.code.activity.BaseUnitActivity;
import com.nordaza.code.activity.practice.PracticeUnitActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.QiNiuLoadFileModel;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.util.ZipUtil;
import com.nordaza.code.widget.DialogManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileLoadInfo {
	
	public Map<String , Object> params =  new HashMap<String , Object>();
	
	
	
	boolean isShowBar = true;
	boolean isResurt = true;
	
	String url = "";
	String savePath = "";
	/**
	 * Default progress text. Both constructors keep it when the message passed in is empty.
	 */
	public String showBarMsg = "数据加载中……";
	public NetRequest.NetRequestCallback netRequestCallback = null;
	
	public Context context= null;
	
	/**
	 * This constructor leaves isShowBar and isResurt at their default of true.
	 */
	public FileLoadInfo(Context context ,String url, String savePath, String showBarMsg,
			NetRequest.NetRequestCallback netRequestCallback) {
		
		this.url = url;
		this.savePath = savePath;
		if(!CheckUtil.isEmpty(showBarMsg)){
			this.showBarMsg = showBarMsg;
		}
		this.context = context;
		this.netRequestCallback = netRequestCallback;
	}

	public FileLoadInfo(boolean isShowBar, boolean isResurt, String url,
			String savePath, String showBarMsg, Context context,
			NetRequest.NetRequestCallback netRequestCallback) {
		this.isShowBar = isShowBar;
		this.isResurt = isResurt;
		this.url = url;
		this.savePath = savePath;
		if(!CheckUtil.isEmpty(showBarMsg)){
			this.showBarMsg = showBarMsg;
		}
		this.context = context;
		this.netRequestCallback = netRequestCallback;
	}
	
	/**
	 * On OK this saves the zip under the resource path with the given file name, then calls
	 * downLoadFileFinish only on status 200. Any other status shows the failure message, and
	 * Cancel does nothing.
	 */
	public static void showDownloadDialog(final BaseActivity context , String title , String noteTip , final String downUrl , final  String saveFileName){
		boolean isWapNet = NetworkUtils.isWifiConnected(context);
		// The singleton's cancelable flag may have been changed by an earlier dialog, so it is
		// reset here before every show.
		DialogManager.getInstance().setCancelable(true);
		DialogManager.getInstance().showDialog(context, "", isWapNet ? noteTip : noteTip + "\n"+ "未连接WIFI，是否下载!"+ "\n", null,"下载", "取消", new DialogManager.DialogCallback() {
			@Override
			public void clickOk(String content) {
				String savePath = KutingshuoLibrary.getInstance().getResourcePath() + saveFileName;
				NetLoading.getInstance().downLoadFile(context, downUrl, savePath, new NetRequest.NetRequestCallback() {
					
					@Override
					public void requestSuccess(Exception e, int netStatus, String result, boolean isRead) {
						// Only HTTP 200 counts as success, and the exception argument is not
						// inspected.
						if(netStatus == 200){
							FileLoadInfo.downLoadFileFinish(context,saveFileName);
						}else{
							BaseActivity.showMessage(context, "下载失败!\n请检查网络或稍候重试!");
						}
					}
				});
				
			}
			
			@Override
			public void clickCancel() {
				
			}
		});
	}
	
	/**
	 * Same dialog-and-download flow as showDownloadDialog. On success it hands the ReadBook on to
	 * downLoadFileFinishRead instead of notifying a unit activity.
	 */
	public static void showDownloadDialogRead(final FragmentActivity context , String title , String noteTip , final String downUrl , final  String saveFileName, final ReadBook bookitem){
		boolean isWapNet = NetworkUtils.isWifiConnected(context);
		DialogManager.getInstance().setCancelable(true);
		DialogManager.getInstance().showDialog(context, "", isWapNet ? noteTip : noteTip + "\n"+ "未连接WIFI，是否下载!"+ "\n", null,"下载", "取消", new DialogManager.DialogCallback() {
			@Override
			public void clickOk(String content) {
				String savePath = KutingshuoLibrary.getInstance().getResourcePath() + saveFileName;
				NetLoading.getInstance().downLoadFile(context, downUrl, savePath, new NetRequest.NetRequestCallback() {
					
					@Override
					public void requestSuccess(Exception e, int netStatus, String result, boolean isRead) {
						if(netStatus == 200){
							FileLoadInfo.downLoadFileFinishRead(context,saveFileName,bookitem);
						}else{
							BaseActivity.showMessage(context, "下载失败\n请检查网络或稍候重试!");
						}
					}
				});
				
			}
			
			@Override
			public void clickCancel() {
				
			}
		});
	}
	
	/**
	 * Unzips resourcePath + saveFileName into a folder named by cutting the name at its first
	 * ".zip". For example, "curriculum_en_book_3_unit_7.zip" unpacks into
	 * ".../curriculum_en_book_3_unit_7". The activity then receives that folder name without the
	 * resource path. A missing file does nothing at all. A name without ".zip" makes substring
	 * throw, and so does a context that is not a BaseUnitActivity; both land in the catch and show
	 * the failure message.
	 */
	public static void downLoadFileFinish(BaseActivity context , String saveFileName){
		try {
			
			if(new File(KutingshuoLibrary.getInstance().getResourcePath() + saveFileName).exists()){
				ZipUtil.unzip(new File(KutingshuoLibrary.getInstance().getResourcePath() + saveFileName), new File(KutingshuoLibrary.getInstance().getResourcePath() + saveFileName.substring(0, saveFileName.indexOf(".zip"))));
				((BaseUnitActivity)context).onUnitDownloaded(saveFileName.substring(0, saveFileName.indexOf(".zip")));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			BaseActivity.showMessage(context, "下载失败\n请检查网络或稍候重试!");
		}
	}

	/**
	 * Unzips the same way as downLoadFileFinish, then broadcasts "bookstorefragment.msg" with the
	 * ReadBook under the "msg" extra.
	 */
	public static void downLoadFileFinishRead(FragmentActivity context , String saveFileName, ReadBook bookitem){
		try {
			
			if(new File(KutingshuoLibrary.getInstance().getResourcePath() + saveFileName).exists()){
				ZipUtil.unzip(new File(KutingshuoLibrary.getInstance().getResourcePath() + saveFileName), new File(KutingshuoLibrary.getInstance().getResourcePath() + saveFileName.substring(0, saveFileName.indexOf(".zip"))));
				Intent intent = new Intent("bookstorefragment.msg");
				intent.putExtra("msg", bookitem);
				context.sendBroadcast(intent);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			BaseActivity.showMessage(context, "下载失败\n请检查网络或稍候重试!");
		}
	}
	/**
	 * Takes a full path rather than a name under the resource path. Errors are only printed and
	 * never shown to the user.
	 */
	public static void downLoadFileFinishBack(String saveFileName){
		try {
			
			if(new File(saveFileName).exists()){
				ZipUtil.unzip(new File(saveFileName), new File(saveFileName.substring(0, saveFileName.indexOf(".zip"))));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static boolean isContentStatus(Context ctx) {
		// Any one of the three checks passing counts as connected.
		boolean isConnect = NetworkUtils.isConnectNetwork(ctx) || NetworkUtils.isWifiConnected(ctx) || NetworkUtils.isWap(ctx);
		return isConnect;
	}
	
	/**
	 * Asks for the unit's download URL with unitid and "1", then builds the local zip name from
	 * the curriculum name, book and unit. The confirm dialog appears only on status 200 with a
	 * non-empty URL.
	 */
	public static void downLoadUtilZip(final BaseActivity ctx,int position, final String unitid, final String bookid,final String compeletePath) {
		if(!isContentStatus(ctx)){
			BaseActivity.showMessage(ctx, "没有网络哦,\n快把网络打开吧!");
			return;
		}
		NetLoading.getInstance().getZipDownloadUrl(ctx, unitid, "1", new NetRequest.NetRequestCallback() {
			
			@Override
			public void requestSuccess(Exception e, int netStatus, String result, boolean isRead) {
				try {
					
				// Parsing runs before the status check. If it throws, or data is missing, the
				// catch shows the "cannot get download address" toast instead of the
				// network-failure message.
				QiNiuLoadFileModel downLoadModel = ModelParser.parseModel(result, QiNiuLoadFileModel.class);
				if(netStatus == 200){
					if(CheckUtil.isEmpty(downLoadModel.data.url)){
						ToastUtil.toast("无法获取下载地址！");
					}else{
						if(!CheckUtil.isEmpty(downLoadModel)){
							String name = DebugConfig.getInstance().curriculumName; 
							String saveFileName =  "curriculum_" + name +  "_book_" + bookid + "_unit_" + unitid +	".zip";
							// Practice screens get an "_exercise_unit_" name, so a unit's lesson
							// zip and exercise zip do not overwrite each other. For example,
							// "curriculum_en_book_3_unit_7.zip" versus
							// "curriculum_en_book_3_exercise_unit_7.zip".
							if(ctx instanceof PracticeUnitActivity){
								saveFileName =  "curriculum_" + name + "_book_" + bookid + "_exercise_unit_" + unitid +	".zip";
							}
							showDownloadDialog(ctx, "", "内容未下载哦!", downLoadModel.data.url, saveFileName);
						}
					}
				}else{
					BaseActivity.showMessage(ctx, "下载失败\n请检查网络或稍候重试!");
				}
				
				} catch (Exception ex) {
					ToastUtil.toast("无法获取下载地址！");
				}
			}
		});

	}
	/**
	 * Read-book flow. The URL request is keyed by the logged-in member id and the book id, not by
	 * the unit. Success leads through showDownloadDialogRead to the bookstore broadcast.
	 */
	public static void downLoadUtilZipRead(final FragmentActivity ctx , final String unitid, final String bookid,final String compeletePath,final ReadBook bookitem) {
		if(!isContentStatus(ctx)){
			BaseActivity.showMessage(ctx, "没有网络哦,\n快把网络打开吧!");
			return;
		}
		// The member id comes from the key Register.setPreference writes. It is "" when no one has
		// logged in.
		String datas = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		NetLoading.getInstance().getZipDownloadUrlRead(ctx, datas, bookid, "1", new NetRequest.NetRequestCallback() {
			
			@Override
			public void requestSuccess(Exception e, int netStatus, String result, boolean isRead) {
				try {
				if(netStatus == 200){
					QiNiuLoadFileModel downLoadModel = ModelParser.parseModel(result, QiNiuLoadFileModel.class);
					if(CheckUtil.isEmpty(downLoadModel.data.url)){
						ToastUtil.toast("无法获取下载地址！");
					}else{
						if(!CheckUtil.isEmpty(downLoadModel)){
							String name = DebugConfig.getInstance().curriculumName; 
							String saveFileName =  "curriculum_" + name +  "_book_" + bookid + "_unit_" + unitid +	".zip";
							File f = new File(saveFileName);
							if(f.exists()){
								f.delete();
							}
							File fold = new File(saveFileName.substring(0, saveFileName.indexOf(".zip")));
							if(fold.exists()){
								fold.delete();
							}
							showDownloadDialogRead(ctx, "", "内容未下载哦!", downLoadModel.data.url, saveFileName,bookitem);
						}
					}
				}else{
					BaseActivity.showMessage(ctx, "下载失败\n请检查网络或稍候重试!");
				}
				
				} catch (Exception ex) {
					ToastUtil.toast("无法获取下载地址！");
				}
			}
		});

	}

	/**
	 * Callbacks supplied by the caller. downLoadZip reports every error only through
	 * dialogNetStatusDialog, and the other two methods are not called here.
	 */
	public interface DownLoadFileInterface {
		void getUnitSencentdataMsg(String msg);

		void dialogNetStatusDialog(Context context, String msg);

		void fragmengSendBroadcast(ReadBook book);
	}

	/** Downloads and unzips a reading unit, then broadcasts the book to the bookshelf screens. */
	public static void downLoadUtilZipRead(Activity ctx, DownLoadFileInterface face, String unitid, String bookid, String name, NewReadBook book) {
		// Full local path, for example resourcePath + "curriculum_en_book_3_unit_7.zip". This
		// overload is chosen over the FragmentActivity one by its Activity and
		// DownLoadFileInterface parameters.
		String zip = KutingshuoLibrary.getInstance().getResourcePath() + "curriculum_" + DebugConfig.getInstance().curriculumName + "_book_" + bookid + "_unit_" + unitid + ".zip";
		// The broadcast is built up front but sent only after the zip downloads and unzips.
		Intent done = new Intent(IntentKeys.ACTION_ADD_TO_BOOKSHELF);
		done.putExtra("msg", book);
		downLoadZip(ctx, face, bookid, zip, done);
	}

	/** Downloads and unzips a listening book; the broadcast carries the zip path. */
	public static void downLoadUtilZipMusic(Activity ctx, DownLoadFileInterface face, String appId, String bookId) {
		// For example, appId "12" and bookId "5" give "appid_12_bookid_5.zip", which unpacks into
		// a folder "appid_12_bookid_5".
		String zip = KutingshuoLibrary.getInstance().getResourcePath() + "appid_" + appId + "_bookid_" + bookId + ".zip";
		Intent done = new Intent(IntentKeys.ACTION_DOWNLOAD_ZIP_FINISH);
		done.putExtra(IntentKeys.EXTRA_DOWNLOAD_ZIP_PATH, zip);
		downLoadZip(ctx, face, bookId, zip, done);
	}

	/**
	 * Shared flow for both public entry points: connectivity check, URL request, confirm dialog,
	 * download, unzip, then broadcast of the prepared intent. Every failure path ends in
	 * face.dialogNetStatusDialog, so the caller controls how errors look.
	 */
	private static void downLoadZip(final Activity ctx, final DownLoadFileInterface face, String bookid, final String zipPath, final Intent done) {
		if (!isContentStatus(ctx)) {
			face.dialogNetStatusDialog(ctx, "没有网络哦,\n快把网络打开吧!");
			return;
		}
		String memberId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		NetLoading.getInstance().getZipDownloadUrlRead(ctx, memberId, bookid, "1", new NetRequest.NetRequestCallback() {
			@Override
			public void requestSuccess(Exception e, int netStatus, String result, boolean isRead) {
				QiNiuLoadFileModel model = ModelParser.parseModel(result, QiNiuLoadFileModel.class);
				// One guard covers a non-200 status, an unparsable body, a missing data object and
				// an empty URL. Each of these reports the same failure and stops before any dialog
				// opens.
				if (netStatus != 200 || model == null || model.data == null || CheckUtil.isEmpty(model.data.url)) {
					face.dialogNetStatusDialog(ctx, "下载失败\n请检查网络或稍候重试!");
					return;
				}
				final String url = model.data.url;
				String tip = NetworkUtils.isWifiConnected(ctx) ? "内容未下载哦!" : "内容未下载哦!\n未连接WIFI，是否下载!\n";
				DialogManager.getInstance().setCancelable(true);
				DialogManager.getInstance().showDialog(ctx, "", tip, null, "下载", "取消", new DialogManager.DialogCallback() {
					@Override
					public void clickOk(String content) {
						NetLoading.getInstance().downLoadFile(ctx, url, zipPath, new NetRequest.NetRequestCallback() {
							@Override
							public void requestSuccess(Exception e, int netStatus, String result, boolean isRead) {
								try {
									if (netStatus == 200) {
										// The folder name is the path up to the first ".zip". Both
										// callers build paths ending in ".zip", so this strips
										// that suffix.
										ZipUtil.unzip(new File(zipPath), new File(zipPath.substring(0, zipPath.indexOf(".zip"))));
										// The intent is sent only after the unzip succeeds.
										// Listeners can therefore assume the unpacked folder
										// already exists.
										ctx.sendBroadcast(done);
										return;
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								face.dialogNetStatusDialog(ctx, "下载失败\n请检查网络或稍候重试!");
							}
						});
					}

					@Override
					public void clickCancel() {
					}
				});
			}
		});
	}
}
