/*
 * Builds the app's server requests and hands them to the NetRequest singleton; results come back
 * to the caller through a NetRequestCallback. Each method fills a RequestInfo with a route and
 * string parameters, most of them the current user's id from Token.getInstance().userMsgModel and
 * the applicationId from DebugConfig, then calls NetRequest.getInstance().request. File transfers
 * go through FileLoadInfo instead. The three log-upload methods turn a list of records into one
 * JSON body before sending it. Methods that read userMsgModel.id need Token to hold a user model
 * before they are called; a few methods return early and send nothing.
 */
package com.nordaza.code.net;

import android.app.Activity;
import android.content.Context;

import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.nordaza.code.activity.practice.PracticeUnitActivity;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.ClassIDInfo;
import com.nordaza.code.model.NetResult;
import com.nordaza.code.model.XML.PracticeQuestionXML;
import com.nordaza.code.net.NetRequest.NetRequestCallback;
import com.nordaza.code.util.CheckUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request state: every method builds a fresh RequestInfo or FileLoadInfo and passes
 * it on. The only instance field, httpTools, is not read anywhere in this class.
 */
public class NetLoading {

	/**
	 * Lazily created single instance; it is only read and assigned inside the synchronized
	 * getInstance.
	 */
	private static NetLoading netLoading;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private NetLoading() {

	}

	/**
	 * Synchronized on the class, so two threads making the first call at the same time still get
	 * one shared instance; later calls also take the lock.
	 */
	public synchronized static NetLoading getInstance() {
		if (netLoading == null) {
			netLoading = new NetLoading();
		}
		return netLoading;
	}

	/**
	 * Public and mutable, so other code may assign it; this class only sets it to null.
	 */
	public HttpTools httpTools;
	{
		// Instance initializer; it runs during construction before the constructor body and sets
		// the field to null.
		httpTools = null;
	}

	/**
	 * 获取URL地址
	 * 
	 * @param url
	 *            路由
	 * @return URL的链接
	 */
	public String getNetImgUrl(String url) {
		// Plain string concatenation with no encoding or slash handling, e.g. "img/a.png" is
		// appended directly after the fixed base; a null route yields a string ending in "null".
		return "http://api.learning-app.example/" + url;
	}

	/**
	 * 给后台推送DeviceToken
	 * 
	 * @param activity
	 *            请求页面
	 * @param deviceToken
	 *            设备Token
	 * @param listener
	 *            回调函数
	 */
	public void postUmengDeviceToken(Context activity,
			String deviceToken, NetRequestCallback listener) {
		// Passes null where most user routes pass Token's public request info, and hides the
		// dialog below, so registering the device token gives no visible progress.
		RequestInfo info = new RequestInfo(activity, false, 0,
				0, "umeng/index", "加载",
				null, listener);
		info.isShowBar = false;
		// Reads the id of the current user model; if Token has no userMsgModel yet, this throws
		// before any request is made. The same holds for every method that reads userMsgModel.id.
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("token", deviceToken);
		// type and system are sent as fixed string literals, not taken from the caller.
		info.put("type", "1");
		info.put("system", "0");
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 点读测试
	 * 
	 * @param activity
	 *            页面
	 * @param path
	 *            参数
	 * @param listener
	 *            回调函数
	 */
	public void postTestData(Activity activity, String path,
			NetRequestCallback listener) {
		RequestInfo info = new RequestInfo(activity, true, 1,
				0, "test/result", "加载...",
				null, listener);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 文件下载
	 * 
	 * @param activity
	 *            页面
	 * @param fileUrl
	 *            下载文件的url
	 * @param localPath
	 *            本地路径
	 * @param listener
	 *            回调
	 */
	public void downLoadFile(Activity activity, String fileUrl,
			String localPath, NetRequestCallback listener) {
		// Downloads skip RequestInfo, so no user id or applicationId is added here;
		// NetRequest.downLoadFile receives only the URL, the local path and the listener.
		FileLoadInfo fileInfo = new FileLoadInfo(activity, fileUrl, localPath, "",
				listener);
		NetRequest.getInstance().downLoadFile(fileInfo);
	}

	/**
	 * 文件上传
	 * 
	 * @param context
	 *            上下文
	 * @param localPath
	 *            上传的文件路径
	 * @param key
	 *            文件key
	 * @param listener
	 *            回调
	 */
	public void upLoadFile(Context context, String localPath,
			String key, NetRequestCallback listener) {
		// Same FileLoadInfo shape as the download, but the second and third slots carry the local
		// file and its key; the dialog flag is cleared before NetRequest.upLoadFile runs.
		FileLoadInfo fileInfo = new FileLoadInfo(context, localPath, key, "", listener);
		fileInfo.isShowBar = false;// 是否需要对话框
		NetRequest.getInstance().upLoadFile(fileInfo);
	}

	/**
	 * 用户信息登录
	 * 
	 * @param activity
	 *            页面
	 * @param type
	 *            参数
	 * @param listener
	 *            回调函数
	 */
	public void getUserLogin(Activity activity, int type, String userName,
			String password, NetRequestCallback listener) {
		// Login routes pass Token's public request info as the seventh constructor argument;
		// routes that pass null instead send without it.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/login", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		// Parameters are added as strings, so the int is turned into decimal text by
		// concatenation, e.g. 2 becomes "2".
		info.put("type", type + "");
		info.put("username", userName);
		info.put("password", password);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 第三方登录
	 * 
	 * @param activity
	 *            页面
	 * @param openId
	 *            第三方openId
	 * @param name
	 *            名称
	 * @param source
	 *            来源
	 * @param listener
	 *            回调函数
	 */
	public void getUserOtherLogin(Activity activity, String openId,
			String name, int source, NetRequestCallback listener) {
		// Same shape as password login, but the server receives openId, name and source instead of
		// credentials; no user id is needed, so this works before a user model exists.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/otherlogin", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("openId", openId);
		info.put("name", name);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.put("source", source + "");
		NetRequest.getInstance().request(info);
	}

	/**
	 * 第三方登录 绑定
	 * 
	 * @param activity
	 *            页面
	 * @param openId
	 *            第三方openId
	 * @param name
	 *            名称
	 * @param source
	 *            来源
	 * @param listener
	 *            回调函数
	 */
	public void getUserOtherbindLogin(Activity activity,
			String openId, String name, int source,
			NetRequestCallback listener) {
		// Unlike third-party login, binding attaches the current user id, so the user must already
		// be logged in.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/third-bind-member", "绑定中...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("openId", openId);
		info.put("name", name);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.put("source", source + "");
		info.isShowBar = true;
		NetRequest.getInstance().request(info);

	}

	/**
	 * 第三方登录 解绑
	 * 
	 * @param activity
	 *            页面
	 * @param index
	 *            绑定列表中的位置
	 * @param listener
	 *            回调函数
	 */
	public void getUserOtherunbindLogin(Activity activity, final int index,
			NetRequestCallback listener) {
		// Only sends when index is inside the current third_bind list: with two bound accounts,
		// index 1 sends the second entry and index 2 takes the else branch.
		if (index < Token.getInstance().userMsgModel.third_bind.size()) {
			RequestInfo info = new RequestInfo(activity, true,
					0, 0,
					"user/third-unbind-member", "加载...",
					Token.getInstance().getPubRequestInfo(), listener);
			info.put("id", Token.getInstance().userMsgModel.id);
			// openId, name and source all come from the same third_bind entry, so the server gets
			// one consistent binding to remove.
			info.put("openId",
					Token.getInstance().userMsgModel.third_bind.get(index).id);
			info.put("name",
					Token.getInstance().userMsgModel.third_bind.get(index).name);
			info.put("applicationId", DebugConfig.getInstance().applicationId);
			info.put(
					"source",
					Token.getInstance().userMsgModel.third_bind.get(index).source
							+ "");
			NetRequest.getInstance().request(info);

		} else {
			// The out-of-range case makes no network call: the listener is called at once on the
			// caller's thread with a null result, code 201 and false, so callers must handle that
			// code.
			listener.requestSuccess(null, 201,
					null, false);
		}
	}

	/**
	 * 用户注册
	 * 
	 * @param activity
	 *            页面
	 * @param type
	 *            参数
	 * @param listener
	 *            回调函数
	 */
	public void getUserRegister(Activity activity, int type, String userName,
			String password, String mobile, NetRequestCallback listener) {
		// Registration forces the progress dialog on and sends type, username, password and
		// mobile.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/register", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("type", type + "");
		info.put("username", userName);
		info.put("password", password);
		info.put("mobile", mobile);
		info.isShowBar = true;
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);

	}

	/**
	 * 用户修改密码
	 * 
	 * @param activity
	 *            页面
	 * @param listener
	 *            回调函数
	 */
	public void getChangePassword(Activity activity, String userId,
			String newPwd, String oldPwd, NetRequestCallback listener) {
		// The new password goes under "password" and the old one under "oldpassword"; the user id
		// comes from Token, not from the userId argument.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/resetpassword", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("password", newPwd);
		info.put("oldpassword", oldPwd);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 获取地区城市
	 * 
	 * @param activity
	 *            页面
	 * @param listener
	 *            回调函数
	 */
	public void getCityName(Activity activity, NetRequestCallback listener) {
		// The area list needs no user, so only applicationId is sent; the third constructor
		// argument is 1 here, as on several other routes, while the rest pass 0.
		RequestInfo info = new RequestInfo(activity, true,
				1, 0,
				"user/arealist", "加载...", null, listener);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 获取对应地区的学校列表
	 * 
	 * @param activity
	 *            页面
	 * @param listener
	 *            回调函数
	 */
	public void getSchoolName(Activity activity, String areaId,
			String type, NetRequestCallback listener) {
		// Sends areaId and type as given, without checks, and forces the dialog on.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/classlist", "加载...", null, listener);
		info.put("areaId", areaId);
		info.put("type", type);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.isShowBar = true;
		NetRequest.getInstance().request(info);
	}

	/**
	 * 加入班级
	 * 
	 * @param activity
	 *            页面
	 * @param userId
	 *            用户ID
	 * @param classId
	 *            班级ID
	 * @param listener
	 *            回调函数
	 */
	public void joinClass(Activity activity, String userId, String classId,
			NetRequestCallback listener) {
		// Also the target of the joinClass overload that takes an UploadProgressListener, which
		// wraps that listener and calls this method.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/joinclass", "加载...", null, listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("classId", classId);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);

	}

	/**
	 * 用户行为统计
	 * 
	 * @param activity
	 *            页面
	 * @param listener
	 *            回调函数
	 */
	public void userstat(Context activity, String provinceId,
			String cityId, String areaId, NetRequestCallback listener) {
		// Accepts any Context, not only an Activity, and sends the user id as "memberId"; the
		// three region ids go under province, city and county.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/userstat", "加载...", null, listener);
		info.put("memberId", Token.getInstance().userMsgModel.id);
		info.put("province", provinceId);
		info.put("city", cityId);
		info.put("county", areaId);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);

	}

	/**
	 * 加入班级(没有班级)
	 *
	 * @param activity
	 *            页面
	 * @param userId
	 *            用户ID
	 * @param classNo
	 *            班级号
	 * @param year
	 *            年份
	 * @param schoolId
	 *            学校ID
	 * @param listener
	 *            回调函数
	 */
	public void joinClassNoClass(Activity activity, String userId,
			String classNo, String year, String schoolId,
			NetRequestCallback listener) {
		// Also the target of the joinClassNoClass overload that takes an UploadProgressListener.
		RequestInfo info = new RequestInfo(activity, true,
				1, 0,
				"user/joinfalseclass", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("classNo", classNo);
		info.put("year", year);
		info.put("schoolId", schoolId);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 修改昵称
	 * 
	 * @param activity
	 *            页面
	 * @param id
	 *            用户ID
	 * @param nickname
	 *            新昵称
	 * @param listener
	 *            回调函数
	 */
	public void updataUserName(Activity activity, String id,
			String nickname, NetRequestCallback listener) {
		// The new nickname is sent under the key "username".
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/resetnickname", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("username", nickname);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param activity
	 *            页面
	 * @param usermsgId
	 *            用户ID
	 * @param listener
	 *            回调函数
	 */
	public void getUserMsg(Activity activity, String usermsgId,
			NetRequestCallback listener) {
		// The dialog is hidden, so the user-info refresh runs without visible progress.
		RequestInfo info = new RequestInfo(activity, true,
				1, 0,
				"user/getuserinfo", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.isShowBar = false;
		NetRequest.getInstance().request(info);
	}

	/**
	 * 忘记密码
	 * 
	 * @param activity
	 *            页面
	 * @param usermsgId
	 *            用户名
	 * @param newPwd
	 *            新密码
	 * @param listener
	 *            回调函数
	 */
	public void forgetPassword(Activity activity, String usermsgId,
			String newPwd, NetRequestCallback listener) {
		// Identifies the account only by the username argument and sends no user id, so it does
		// not need userMsgModel.
		RequestInfo info = new RequestInfo(activity, true,
				1, 0,
				"user/forgetpassword", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("username", usermsgId);
		info.put("password", newPwd);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 获取报告列表
	 * 
	 * @param activity
	 *            页面
	 * @param userId
	 *            用户ID
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param listener
	 *            回调函数
	 */
	public void getReportList(Activity activity, String userId,
			String startDate, String endDate, NetRequestCallback listener) {
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"book/getdayreport", "加载...", null, listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 更改手机
	 * 
	 * @param activity
	 *            页面
	 * @param newMobile
	 *            新手机号
	 * @param oldMobile
	 *            旧手机号
	 * @param listener
	 *            回调函数
	 */
	public void updateMobile(Activity activity, String userId,
			String newMobile, String oldMobile, NetRequestCallback listener) {
		// The new number goes under "mobile" and the old one under "oldmobile"; no public request
		// info is attached.
		RequestInfo info = new RequestInfo(activity, true,
				1, 0,
				"user/resetmobile", "加载...", null, listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("mobile", newMobile);
		info.put("oldmobile", oldMobile);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 更改地区省市县
	 * 
	 * @param activity
	 *            页面
	 * @param userId
	 *            用户ID
	 * @param provinceId
	 *            省ID
	 * @param cityId
	 *            市ID
	 * @param areaId
	 *            县ID
	 * @param listener
	 *            回调函数
	 */
	public void updateProvinceCityCounty(Activity activity, String userId,
			String provinceId, String cityId, String areaId,
			NetRequestCallback listener) {
		// The region ids are sent as provinceId, cityId and countyId with the dialog hidden;
		// userstat above uses different keys for the same three values.
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/areamodify", "加载...", null, listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("provinceId", provinceId);
		info.put("cityId", cityId);
		info.put("countyId", areaId);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.isShowBar = false;
		NetRequest.getInstance().request(info);
	}

	/**
	 * 检查用户名和手机号
	 * 
	 * @param activity
	 *            页面
	 * @param nickname
	 *            用户昵称
	 * @param mobile
	 *            手机号
	 * @param listener
	 *            回调函数
	 */
	public void checkUserNameOrMobile(Activity activity,
			String nickname, String mobile, NetRequestCallback listener) {
		// Sends no applicationId, unlike most user routes; the mobile argument goes under
		// "mOrnickname".
		RequestInfo info = new RequestInfo(activity, true,
				0, 0,
				"user/checkmember", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		info.put("username", nickname);
		info.put("mOrnickname", mobile);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 获取书城列表
	 * 
	 * @param p
	 *            页面
	 * @param info
	 *            参数
	 * @param isshowBar
	 *            是否显示对话框
	 * @param listener
	 *            回调函数
	 */
	public void getBookStoreList(Activity p, String info,
			boolean isshowBar, NetRequestCallback listener) {
		// Whether a dialog shows is left to the caller through isshowBar.
		RequestInfo rinfo = new RequestInfo(p, true,
				0, 0,
				"read/bookstore", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		rinfo.put("id", Token.getInstance().userMsgModel.id);
		rinfo.put("applicationId", DebugConfig.getInstance().applicationId);
		rinfo.isShowBar = isshowBar;
		NetRequest.getInstance().request(rinfo);
	}

	/**
	 * 获取书架列表
	 * 
	 * @param p
	 *            页面
	 * @param isshowBar
	 *            是否显示对话框
	 * @param listener
	 *            回调函数
	 */
	public void getBookSelfList(Activity p, boolean isshowBar,
			NetRequestCallback listener) {
		RequestInfo rinfo = new RequestInfo(p, true,
				0, 0,
				"read/bookshelf", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		rinfo.put("id", Token.getInstance().userMsgModel.id);
		rinfo.put("applicationId", DebugConfig.getInstance().applicationId);
		rinfo.isShowBar = isshowBar;
		NetRequest.getInstance().request(rinfo);
	}

	/**
	 * 检测版本
	 * 
	 * @param p
	 *            页面
	 * @param listener
	 *            回调函数
	 */
	public void checkVersion(Activity p, NetRequestCallback listener) {
		// Sends the fixed platform string "android" and the version Token holds, so the server can
		// compare it with its latest release.
		RequestInfo info = new RequestInfo(p, true,
				1, 0,
				"user/checkversion", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		info.put("type", "android");
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.put("version", Token.getInstance().version);// 版本号
		NetRequest.getInstance().request(info);
	}

	/**
	 * 学习选书
	 * 
	 * @param activity
	 *            页面
	 * @param studyBookId
	 *            书籍ID
	 * @param listener
	 *            回调
	 */
	public void studyChooseBook(Activity activity, String studyBookId,
			NetRequestCallback listener) {
		// No getPubRequestInfo() here, unlike studyBookList below.
		RequestInfo info = new RequestInfo(activity, true,
				1, 0,
				"book/bookmodify", "加载...", null, listener);

		// Sends the chosen book id with the current user id and applicationId.
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.put("bookId", studyBookId);
		NetRequest.getInstance().request(info);

	}

	/**
	 * 书籍列表
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调
	 */
	public void studyBookList(Context context, NetRequestCallback listener) {
		RequestInfo info = new RequestInfo(context, true,
				1, 0,
				"book/booklistget", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 书籍信息
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调
	 */
	public void studyBook(Context context, NetRequestCallback listener) {
		// Returns without calling the listener when there is no user id, so callers waiting for a
		// callback will get none in that case.
		if (CheckUtil.isEmpty(Token.getInstance().userMsgModel.id)) {
			return;
		}
		RequestInfo info = new RequestInfo(context, true,
				1, 0,
				"book/bookinfoget", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		info.put("id", Token.getInstance().userMsgModel.id);
		// Hidden dialog, so loading book info does not block the screen.
		info.isShowBar = false;
		NetRequest.getInstance().request(info);
	}

	/**
	 * 单元信息
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            回调
	 */
	public void studyBookUnitList(Context context, NetRequestCallback listener) {
		// The unit list is requested for the current user id only; which book it covers is not
		// sent here.
		RequestInfo info = new RequestInfo(context, true,
				1, 0,
				"book/unitlist", "加载...", Token.getInstance()
						.getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 跟读测试上传数据
	 */
	public void studyUploadReadSentenceScore(Context context,
			List<NewCourseModel> storeList, boolean isRead,
			boolean isUploadAll, NetRequestCallback listener) {
		// An empty list sends nothing and calls no listener.
		if (CheckUtil.isEmpty(storeList)) {
			return;
		}
		RequestInfo info = new RequestInfo(context, true,
				1, 0,
				"read/readlogsup", "加载...", null, listener);
		// The body built below has the form {"data":{"id":<first record's
		// studentId>,"list":[...one object per record...]}}.
		JSONArray array = new JSONArray();
		JSONObject jobm = new JSONObject();
		JSONObject jobms = new JSONObject();
		try {
			// 只上传与第一条记录同一学生的数据
			for (int i = 0; i < storeList.size(); i++) {
				// compareTo == 0 means the two strings are equal, so only records whose studentId
				// matches the first record's are sent: for ids A, A, B the list holds two entries
				// and the B record is left out.
				if (storeList.get(i).studentId.compareTo(storeList.get(0).studentId) == 0) {
					JSONObject jsonsto = new JSONObject();
					jsonsto.put("id", storeList.get(i).studentId);
					jsonsto.put("bookId", storeList.get(i).bookId + "");
					jsonsto.put("unitId", storeList.get(i).unitId + "");
					jsonsto.put("courseId", storeList.get(i).courseId + "");
					jsonsto.put("sentenceId", storeList.get(i).curriculumId + "");
					// Scores at or below zero are sent as "0", e.g. -5 gives "0" and 87 gives
					// "87".
					jsonsto.put("score", (storeList.get(i).score <= 0 ? 0
							: storeList.get(i).score) + "");
					jsonsto.put("listen", storeList.get(i).listen + "");
					jsonsto.put("record", storeList.get(i).record + "");
					jsonsto.put("created", storeList.get(i).createTime + "");
					// path is added only for records that have a recording file, so the server
					// must accept entries without it.
					if (!CheckUtil.isEmpty(storeList.get(i).recordmp3)) {
						jsonsto.put("path", storeList.get(i).recordmp3);
					}
					array.put(jsonsto);
				}
			}
			jobms.put("id", storeList.get(0).studentId);
			jobms.put("list", array);
			jobm.put("data", jobms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The JSON object is attached as the body and the dialog is hidden before sending.
		info.putJson(jobm);
		info.isShowBar = false;
		NetRequest.getInstance().request(info);
	}

	/**
	 * 朗读上传
	 * 
	 * @param context
	 *            上下文
	 * @param storeList
	 *            朗读记录
	 * @param listener
	 *            回调
	 */
	public void studyUploadSentenceScore(Context context,
			List<NewCourseModel> storeList, NetRequestCallback listener) {
		if (CheckUtil.isEmpty(storeList)) {
			return;
		}
		// Builds the same body from the same record fields as studyUploadReadSentenceScore, with
		// the same first-student filter and score clamp, but sends it to the "book/sentencelogsup"
		// route.
		RequestInfo info = new RequestInfo(context, true,
				1, 0,
				"book/sentencelogsup", "加载...", null, listener);
		JSONArray array = new JSONArray();
		JSONObject jobm = new JSONObject();
		JSONObject jobms = new JSONObject();
		try {
			// 只上传与第一条记录同一学生的数据
			for (int i = 0; i < storeList.size(); i++) {
				if (storeList.get(i).studentId.compareTo(storeList.get(0).studentId) == 0) {
					JSONObject jsonsto = new JSONObject();
					jsonsto.put("id", storeList.get(i).studentId);
					jsonsto.put("bookId", storeList.get(i).bookId + "");
					jsonsto.put("unitId", storeList.get(i).unitId + "");
					jsonsto.put("courseId", storeList.get(i).courseId + "");
					jsonsto.put("sentenceId", storeList.get(i).curriculumId
							+ "");
					jsonsto.put("score", (storeList.get(i).score <= 0 ? 0
							: storeList.get(i).score) + "");
					jsonsto.put("listen", storeList.get(i).listen + "");
					jsonsto.put("record", storeList.get(i).record + "");
					jsonsto.put("created", storeList.get(i).createTime + "");
					if (!CheckUtil.isEmpty(storeList.get(i).recordmp3)) {
						jsonsto.put("path", storeList.get(i).recordmp3);
					}
					array.put(jsonsto);
				}
			}
			jobms.put("id", storeList.get(0).studentId);
			jobms.put("list", array);
			jobm.put("data", jobms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.putJson(jobm);
		info.isShowBar = false;
		NetRequest.getInstance().request(info);
	}

	/*******
	 * 获取压缩包下载地址
	 * 
	 * @param context
	 *            界面
	 * @param unitId
	 *            单元ID
	 * @param packageSource
	 *            包来源
	 * @param listener
	 *            网络请求回调
	 */
	public void getZipDownloadUrl(Context context, String unitId,
			String packageSource, NetRequestCallback listener) {
		String url = "";
		// The route depends on the caller's runtime class: a PracticeUnitActivity gets
		// "exercise/uniturl" and any other Context gets "book/download".
		if (context instanceof PracticeUnitActivity) {
			url = "exercise/uniturl";
		} else {
			url = "book/download";
		}
		RequestInfo rinfo = new RequestInfo(context, true, 0,
				0, url, "加载...", null, listener);
		rinfo.put("unitId", unitId);
		// The same instanceof test decides the extra parameters, so the practice route receives
		// only unitId, while the book route also gets memberId and packageSource.
		if (!(context instanceof PracticeUnitActivity)) {
			rinfo.put("memberId", Token.getInstance().userMsgModel.id);
			rinfo.put("packageSource", packageSource);
		}
		NetRequest.getInstance().request(rinfo);
	}

	/*******
	 * 获取压缩包下载地址 阅读专用
	 * 
	 * @param p
	 *            界面
	 * @param memId
	 *            用户ID
	 * @param bookId
	 *            书籍ID
	 * @param source
	 *            包来源
	 * @param listener
	 *            网络请求回调
	 */
	public void getZipDownloadUrlRead(Context p, String memId,
			String bookId, String source, NetRequestCallback listener) {
		// Unlike getZipDownloadUrl, the member id comes from the caller, not from Token.
		RequestInfo rinfo = new RequestInfo(p, true, 0,
				0, "read/bookdownload", "加载...",
				null, listener);
		rinfo.put("bookId", bookId);
		rinfo.put("memberId", memId);
		rinfo.put("packageSource", source);
		NetRequest.getInstance().request(rinfo);
	}

	/*******
	 * 上传token获取
	 * 
	 * @param p
	 *            界面
	 * @param source
	 *            文件
	 * @param listener
	 *            网络请求回调
	 */
	public void getUploadToken(Context p, String source, NetRequestCallback listener) {
		RequestInfo rinfo = new RequestInfo(p, true, 0,
				0, "book/askfortoken", "加载...", null, listener);
		rinfo.isShowBar = false;
		// "file" is sent only when source is non-empty; otherwise the token request goes out with
		// no parameters.
		if (!CheckUtil.isEmpty(source)) {
			rinfo.put("file", source);
		}
		NetRequest.getInstance().request(rinfo);
	}

	/**
	 * 获取练习列表
	 * 
	 * @param p
	 * @param listener
	 */
	public void getPracticeUnitList(Context p, NetRequestCallback listener) {
		// Sends only the user id: no applicationId and no public request info.
		RequestInfo rinfo = new RequestInfo(p, true, 0,
				0, "exercise/unitlist", "加载...",
				null, listener);
		rinfo.put("id", Token.getInstance().userMsgModel.id);
		NetRequest.getInstance().request(rinfo);
	}

	/**
	 * 上传练习答题记录
	 * 
	 * @param context
	 * @param questionLog
	 * @param listener
	 */
	public void postPracticeLoginfoUnitList(Context context,
			List<PracticeQuestionXML> questionLog, NetRequestCallback listener) {
		if (CheckUtil.isEmpty(questionLog)) {
			return;
		}
		// The same list-to-JSON shape as the reading uploads: early return on an empty list, the
		// first-student filter, the score clamp and an optional path; each entry also carries the
		// question id, its type and the chosen answer.
		RequestInfo info = new RequestInfo(context, true, 1,
				0,
				"exercise/logquestionup", "加载...", null, listener);
		JSONArray array = new JSONArray();
		JSONObject jobm = new JSONObject();
		JSONObject jobms = new JSONObject();
		try {
			// 只上传与第一条记录同一学生的数据
			for (int i = 0; i < questionLog.size(); i++) {
				if (questionLog.get(i).studentId
						.compareTo(questionLog.get(0).studentId) == 0) {
					JSONObject jsonsto = new JSONObject();
					jsonsto.put("id", questionLog.get(i).studentId);
					jsonsto.put("bookId", questionLog.get(i).bookId + "");
					jsonsto.put("unitId", questionLog.get(i).unitId + "");
					jsonsto.put("courseId", questionLog.get(i).courseId + "");
					jsonsto.put("sentenceId", questionLog.get(i).sentenceId
							+ "");
					jsonsto.put("questionId", questionLog.get(i).id);
					jsonsto.put("type", questionLog.get(i).type);
					jsonsto.put("score",
							(questionLog.get(i).score <= 0 ? 0
									: questionLog.get(i).score) + "");
					jsonsto.put("record", questionLog.get(i).record + "");
					jsonsto.put("answer", questionLog.get(i).chooseAnswer + "");
					jsonsto.put("created", questionLog.get(i).createTime + "");
					// Both created and startTime are filled from createTime, so the two fields
					// always match.
					jsonsto.put("startTime", questionLog.get(i).createTime + "");
					if (!CheckUtil.isEmpty(questionLog.get(i).recordmp3)) {
						jsonsto.put("path", questionLog.get(i).recordmp3);
					}
					array.put(jsonsto);
				}
			}
			jobms.put("id", questionLog.get(0).studentId);
			jobms.put("list", array);
			jobm.put("data", jobms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.putJson(jobm);
		info.isShowBar = false;
		NetRequest.getInstance().request(info);
	}

	/**
	 * 微信支付
	 * 
	 * @param p
	 * @param bookId
	 * @param listener
	 */
	public void getweichatpayseq(Activity p, String bookId,
			NetRequestCallback listener) {
		// Sends the same parameters as getwxpaypayseq but to the "weichat/index" route; the dialog
		// is forced on with the payment message.
		RequestInfo rinfo = new RequestInfo(p, true, 0,
				0, "weichat/index", "支付...",
				Token.getInstance().getPubRequestInfo(), listener);

		rinfo.put("id", Token.getInstance().userMsgModel.id);
		rinfo.isShowBar = true;
		rinfo.put("bookId", bookId);
		rinfo.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(rinfo);
	}

	/**
	 * 微信支付
	 * 
	 * @param p
	 * @param bookId
	 * @param listener
	 */
	public void getwxpaypayseq(Activity p, String bookId,
			NetRequestCallback listener) {
		// Differs from getweichatpayseq only in its route, "wxpay/index".
		RequestInfo rinfo = new RequestInfo(p, true, 0,
				0, "wxpay/index", "支付...",
				Token.getInstance().getPubRequestInfo(), listener);
		rinfo.put("id", Token.getInstance().userMsgModel.id);
		rinfo.isShowBar = true;
		rinfo.put("bookId", bookId);
		rinfo.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(rinfo);

	}

	/**
	 * 微信支付seqUrl
	 * 
	 * @param p
	 * @param bookId
	 * @param listener
	 */
	public void getweichatpaysequrl(Activity p, String bookId,
			NetRequestCallback listener) {
		// Sends the same route and parameters as getweichatpayseq, so the two methods build
		// identical requests.
		RequestInfo rinfo = new RequestInfo(p, true, 0,
				0, "weichat/index",
				"支付...", Token.getInstance().getPubRequestInfo(), listener);
		rinfo.put("id", Token.getInstance().userMsgModel.id);
		rinfo.isShowBar = true;
		rinfo.put("bookId", bookId);
		rinfo.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(rinfo);
	}

	/**
	 * 第三方登录(type 为登录类型, 同 5 参数形式)
	 */
	public void getUserOtherLogin(Activity activity, int type, String openId,
			String name, int source, NetRequestCallback listener) {
		// Overload resolution picks the five-argument version, which takes openId before name and
		// has no int first, so the request is the same as a direct call to it.
		getUserOtherLogin(activity, openId, name, source, listener);
	}

	/**
	 * 加入班级(结果解析为 NetResult)
	 */
	public void joinClass(Activity activity, String userId, String classId,
			UploadProgressListener listener) {
		// LegacyResultCallback is passed where joinClass needs a NetRequestCallback, so this call
		// goes to the callback version above; the listener is wrapped together with
		// NetResult.class.
		joinClass(activity, userId, classId, new LegacyResultCallback(listener, NetResult.class));
	}

	/**
	 * 加入班级(没有班级, 结果解析为 ClassIDInfo)
	 */
	public void joinClassNoClass(Activity activity, String userId,
			String classNo, String year, String schoolId,
			UploadProgressListener listener) {
		// Same adapter pattern as joinClass, but with ClassIDInfo.class.
		joinClassNoClass(activity, userId, classNo, year, schoolId,
				new LegacyResultCallback(listener, ClassIDInfo.class));
	}

	/**
	 * 用户所选的学习书籍
	 */
	public void getNewStudyBook(Activity activity, NetRequestCallback listener) {
		// Same shape as studyBook but on "book/newbookinfoget", and without its check for an empty
		// user id.
		RequestInfo info = new RequestInfo(activity, true, 1, 0,
				"book/newbookinfoget", "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.put("id", Token.getInstance().userMsgModel.id);
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 阅读书籍分享数据
	 */
	public void getReadbookShareData(Activity activity, String bookId, int appId,
			NetRequestCallback listener) {
		// readInfo supplies the shared parameters; only bookId is added here.
		RequestInfo info = readInfo(activity, true, "read/sharedata", appId, listener);
		info.put("bookId", bookId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 相关阅读书籍
	 */
	public void ReadRelateList(Activity activity, String bookId, int appId,
			NetRequestCallback listener) {
		RequestInfo info = readInfo(activity, true, "read/relatelist", appId, listener);
		info.put("bookId", bookId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 热门阅读
	 */
	public void getNewReadHotRead(Activity activity, boolean showBar, int appId,
			NetRequestCallback listener) {
		// readInfo returns a finished request, so it is sent as is with no extra parameters.
		NetRequest.getInstance().request(readInfo(activity, showBar, "read/hotread", appId, listener));
	}

	/**
	 * 分级阅读书籍
	 */
	public void getNewReadLevelDetail(Activity activity, boolean showBar, int appId,
			String levelCode, String curriculumId, NetRequestCallback listener) {
		// Adds the level code and curriculum id to the shared read parameters.
		RequestInfo info = readInfo(activity, showBar, "read/leveldetail", appId, listener);
		info.put("levelCode", levelCode);
		info.put("curriculumId", curriculumId);
		NetRequest.getInstance().request(info);
	}

	/**
	 * 阅读书架
	 */
	public void getNewReadBookSelfData(Activity activity, boolean isRefresh, int appId,
			NetRequestCallback listener) {
		// isRefresh goes into readInfo's showBar slot, so the dialog shows only when isRefresh is
		// true.
		NetRequest.getInstance().request(readInfo(activity, isRefresh, "read/newbookshelf", appId, listener));
	}

	/**
	 * Shared setup for the read routes: the second constructor argument is always true, and the
	 * caller's showBar is applied afterwards through isShowBar. The info is returned unsent, so
	 * each caller must pass it to NetRequest itself.
	 */
	private RequestInfo readInfo(Activity activity, boolean showBar, String route, int appId,
			NetRequestCallback listener) {
		RequestInfo info = new RequestInfo(activity, true, 0, 0, route, "加载...",
				Token.getInstance().getPubRequestInfo(), listener);
		info.isShowBar = showBar;
		info.put("id", Token.getInstance().userMsgModel.id);
		// appId is the caller's int turned into text, e.g. 3 becomes "3"; it is sent next to, not
		// instead of, DebugConfig's applicationId.
		info.put("appId", appId + "");
		info.put("applicationId", DebugConfig.getInstance().applicationId);
		return info;
	}
}
