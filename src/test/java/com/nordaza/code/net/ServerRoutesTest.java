/*
 * Starts a local ApiServer on a free port for each test, points DebugConfig.homeUrl at it and
 * calls the app's NetLoading methods, so requests pass through the app's own networking to the
 * server's routes. The call helper sends one request, then idles the main looper until the
 * callback has set a body. It requires status 200 and returns the text, which each test parses
 * into the app's model classes with ModelParser. The legacy helper does the same for the
 * class-joining calls, which report through an UploadProgressListener. Server state written by one
 * call, such as a registration, a password change or a paid mark, is read back by later calls in
 * the same test.
 */
package com.nordaza.code.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.BookDB.ReadBook;
import com.nordaza.code.model.ClassIDInfo;
import com.nordaza.code.model.DefaultModel;
import com.nordaza.code.model.NetResult;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.model.QiNiuLoadFileModel;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.model.StudentMsg;
import com.nordaza.code.model.UpdateModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.model.entity.City;
import com.nordaza.code.model.entity.Forgetpwd;
import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.model.entity.UpdateMobileEntity;
import com.nordaza.code.model.entity.UpdatePwd;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.util.ModelParser;
import com.nordaza.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

/** Every route group of the stand-in server, reached through the app's own NetLoading calls. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoutesTest {

	/**
	 * Wraps any NetLoading call together with its callback, so call can run each route the same
	 * way.
	 */
	interface Req {
		void send(NetRequest.NetRequestCallback cb);
	}

	private ApiServer server;
	private Activity act;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; server.url() then gives the address to use.
		server = ApiServer.start(0);
		DebugConfig.getInstance();
		DebugConfig.homeUrl = server.url();
		// A plain activity serves as the context passed to every NetLoading call.
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// 1001 is the id of user demo in the server data: a nickname change for 1001 shows up on
		// demo's next login.
		Token.getInstance().userMsgModel.id = "1001";
	}

	@After
	public void tearDown() {
		// Clearing apiserver.data makes the next server start use its default data folder after
		// the zip test has redirected it.
		server.stop();
		System.clearProperty("apiserver.data");
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about 5 seconds, idling the main looper each time
	 * so that callbacks posted there can run; the final check fails with "timed out" if the
	 * condition never holds.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/** Runs one request and returns the body of its 200 answer. */
	static String call(Req r) throws Exception {
		// One-element arrays carry results out of the callback, because anonymous classes and
		// lambdas can only capture effectively final locals.
		final String[] body = {null};
		final int[] status = {0};
		r.send(new NetRequest.NetRequestCallback() {
			@Override
			public void requestSuccess(Exception e, int s, String msg, boolean b) {
				status[0] = s;
				// A null body is stored as "", so the wait on a non-null body still ends.
				body[0] = msg == null ? "" : msg;
			}
		});
		waitFor(() -> body[0] != null);
		// Only a 200 answer counts; refusals are carried in the body's code, which callers check
		// after parsing.
		assertEquals(200, status[0]);
		return body[0];
	}

	/**
	 * With noClass true, joinClassNoClass is sent with a, "2020" and b; otherwise joinClass is
	 * sent with a alone. The result is whatever object the listener received.
	 */
	static Object legacy(final boolean noClass, final String a, final String b) throws Exception {
		final Object[] out = {null};
		final boolean[] done = {false};
		UploadProgressListener l = new UploadProgressListener() {
			@Override
			public void doUpProgress(Object result, boolean sucess, String info) {
				out[0] = result;
				done[0] = true;
			}
		};
		// A static method has no access to the test's activity, so it builds its own.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		if (noClass) {
			NetLoading.getInstance().joinClassNoClass(act, "", a, "2020", b, l);
		} else {
			NetLoading.getInstance().joinClass(act, "", a, l);
		}
		waitFor(() -> done[0]);
		return out[0];
	}

	private UserMsgModel login(String name, String pwd) throws Exception {
		// Logs in with type 1 and parses the reply as a UserMsgModel.
		return ModelParser.parseModel(call(cb -> NetLoading.getInstance().getUserLogin(act, 1, name, pwd, cb)), UserMsgModel.class);
	}

	@Test
	public void registeredUserLogsInOnlyWithItsPassword() throws Exception {
		UserMsgModel reg = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getUserRegister(act, 1, "lily", "pw1", "13911112222", cb)), UserMsgModel.class);
		assertTrue(reg.CheckCode());
		// A second registration under the taken name "lily" is refused.
		assertFalse(ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getUserRegister(act, 1, "lily", "x", "", cb)), UserMsgModel.class).CheckCode());
		assertFalse(login("lily", "bad").CheckCode());
		UserMsgModel in = login("lily", "pw1");
		assertTrue(in.CheckCode());
		// Logging in returns the same user id and mobile that registration created.
		assertEquals(reg.data.id, in.data.id);
		assertEquals("13911112222", in.data.getMobile());
	}

	@Test
	public void nicknamePhoneAndPasswordChangesFollowTheRules() throws Exception {
		NetLoading nl = NetLoading.getInstance();
		assertTrue(ModelParser.parseModel(call(cb -> nl.updataUserName(act, "1001", "小红", cb)), Forgetpwd.class).CheckCode());
		// The nickname change is visible on demo's next login.
		assertEquals("小红", login("demo", "123456").data.getNickname());

		// The server answers 1015 for a matching name and mobile, 1016 for a wrong mobile and
		// 10002 for an unknown name.
		assertEquals(1015, ModelParser.parseModel(call(cb -> nl.checkUserNameOrMobile(act, "demo", "13800000000", cb)), UpdatePwd.class).code);
		assertEquals(1016, ModelParser.parseModel(call(cb -> nl.checkUserNameOrMobile(act, "demo", "1", cb)), UpdatePwd.class).code);
		assertEquals(10002, ModelParser.parseModel(call(cb -> nl.checkUserNameOrMobile(act, "nobody", "1", cb)), UpdatePwd.class).code);

		// A wrong third argument gives 10005, both arguments equal to the current number give
		// 10006, and the correct current number gives 0.
		assertEquals(10005, ModelParser.parseModel(call(cb -> nl.updateMobile(act, "1001", "13900000009", "1", cb)), UpdateMobileEntity.class).getCode());
		assertEquals(10006, ModelParser.parseModel(call(cb -> nl.updateMobile(act, "1001", "13800000000", "13800000000", cb)), UpdateMobileEntity.class).getCode());
		assertEquals(0, ModelParser.parseModel(call(cb -> nl.updateMobile(act, "1001", "13900000009", "13800000000", cb)), UpdateMobileEntity.class).getCode());

		// The change needs the right old password; afterwards the old password fails, and the new
		// mobile with "new1" logs in, so login accepts a mobile as the name.
		assertFalse(ModelParser.parseModel(call(cb -> nl.getChangePassword(act, "1001", "new1", "wrong", cb)), Forgetpwd.class).CheckCode());
		assertTrue(ModelParser.parseModel(call(cb -> nl.getChangePassword(act, "1001", "new1", "123456", cb)), Forgetpwd.class).CheckCode());
		assertFalse(login("demo", "123456").CheckCode());
		assertTrue(login("13900000009", "new1").CheckCode());
	}

	@Test
	public void otherLoginFindsOrCreatesTheUserOfAnOpenId() throws Exception {
		// Calling with openA twice returns the same user id, and openB gets a different one.
		Req first = cb -> NetLoading.getInstance().getUserOtherLogin(act, "openA", "Amy", 3, cb);
		String id = ModelParser.parseModel(call(first), UserMsgModel.class).data.id;
		assertEquals(id, ModelParser.parseModel(call(first), UserMsgModel.class).data.id);
		assertNotEquals(id, ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getUserOtherLogin(act, "openB", "Bob", 3, cb)), UserMsgModel.class).data.id);
	}

	@Test
	public void areasSchoolsAndJoiningAClass() throws Exception {
		City areas = ModelParser.parseModel(call(cb -> NetLoading.getInstance().getCityName(act, cb)), City.class);
		// The area tree nests data, then city, then county, each with a name.
		assertEquals("北京", areas.data.get(0).name);
		assertEquals("海淀区", areas.data.get(0).city.get(1).name);
		assertEquals("西湖区", areas.data.get(1).city.get(0).county.get(0).name);
		SchoolNameEntity schools = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getSchoolName(act, "110108", "2", cb)), SchoolNameEntity.class);
		assertEquals("海淀实验小学", schools.data.H.get(0).name);

		// The unknown class id gives 9004; 20210901 succeeds, and the user info then carries that
		// class and its school.
		assertEquals(9004, ((NetResult) legacy(false, "20219999", null)).code);
		assertEquals(NetUtil.RESULT_SUCESS, ((NetResult) legacy(false, "20210901", null)).code);
		StudentMsg msg = ModelParser.parseModel(call(cb -> NetLoading.getInstance().getUserMsg(act, "1001", cb)), StudentMsg.class);
		assertEquals("20210901", msg.data.classId);
		assertEquals("海淀实验小学", msg.data.schoolName);
		assertEquals("2", msg.data.classinfo.name);

		// With first argument 4 the reply parses as a ClassIDInfo listing class ids; with 5 and 6
		// it is a NetResult, succeeding and giving 3016 respectively.
		assertEquals("20210901,f1", ((ClassIDInfo) legacy(true, "4", "504")).data.classIds);
		assertEquals(NetUtil.RESULT_SUCESS, ((NetResult) legacy(true, "5", "504")).code);
		assertEquals(3016, ((NetResult) legacy(true, "6", "504")).code);
	}

	@Test
	public void booksAndUnitsFollowTheUsersChoice() throws Exception {
		// A newly registered user has chosen no book yet, so studyBook is refused until
		// studyChooseBook picks "12".
		Token.getInstance().userMsgModel.id = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getUserRegister(act, 1, "kim", "pw", "", cb)), UserMsgModel.class).data.id;
		NetBookModel.SNetBookModel none = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().studyBook(act, cb)), NetBookModel.SNetBookModel.class);
		assertFalse(none.CheckCode());
		NetBookModel list = ModelParser.parseModel(call(cb -> NetLoading.getInstance().studyBookList(act, cb)), NetBookModel.class);
		assertEquals(3, list.data.size());
		assertEquals("12", ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().studyChooseBook(act, "12", cb)), NetBookModel.SNetBookModel.class).data.id);

		// getChooseBook finishes in the background, so the test polls until the stored book id
		// becomes 12.
		NetBookModel.getChooseBook();
		waitFor(() -> NetBookModel.getBookId() == 12);
		assertEquals("12", ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getNewStudyBook(act, cb)), NetBookModel.class).data.get(0).id);
		NetUnitModel units = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().studyBookUnitList(act, cb)), NetUnitModel.class);
		assertEquals(3, units.data.size());
		// The first unit is free and the second is not.
		assertEquals("1", units.data.get(0).is_free);
		assertEquals("0", units.data.get(1).is_free);
	}

	private static NewCourseModel row(int sentence, int score, String mp3) {
		NewCourseModel c = new NewCourseModel();
		c.studentId = "1001";
		c.bookId = 11;
		c.unitId = 1101;
		c.courseId = 1;
		c.curriculumId = sentence;
		c.listen = 1;
		c.record = 1;
		c.score = score;
		c.recordmp3 = mp3;
		// createTime is in seconds, not milliseconds.
		c.createTime = System.currentTimeMillis() / 1000;
		return c;
	}

	@Test
	public void uploadsAnswerPerRowFlagsAndFeedTheDayReport() throws Exception {
		final ArrayList<NewCourseModel> rows = new ArrayList<>(Arrays.asList(row(1, 90, "rec/1.mp3"), row(2, 70, "")));
		Req up = cb -> NetLoading.getInstance().studyUploadSentenceScore(act, rows, cb);
		// The first upload flags "1" for the row with a recording and "0" for the one without;
		// sending the same rows again flags "2" for both.
		assertArrayEquals(new String[]{"1", "0"}, ModelParser.parseModel(call(up), DefaultModel.class).data.flag);
		assertArrayEquals(new String[]{"2", "2"}, ModelParser.parseModel(call(up), DefaultModel.class).data.flag);

		ReportList report = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getReportList(act, "1001", "1", "20", cb)), ReportList.class);
		ReportList unit = report.data.get(0).list.get(0);
		assertEquals("Unit 1 Hello", unit.name);
		// 80 equals the mean of the uploaded scores 90 and 70, and "2" matches the two uploaded
		// rows.
		assertEquals("80", unit.courseList.get(0).score);
		assertEquals("2", unit.courseList.get(0).record);

		QiNiuLoadFileModel token = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getUploadToken(act, "rec/1.mp3", cb)), QiNiuLoadFileModel.class);
		assertFalse(token.data.token.isEmpty());
		KutingshuoLibrary.getInstance().initHttpTools();
		// Only the 200 status is required here; the returned body is not inspected.
		call(cb -> NetRequest.getInstance().upLoadFile(new FileLoadInfo(act, server.url() + "test/result", "", "", cb))); // a body under 100 bytes
	}

	@Test
	public void readingBooksStayUnpaidUntilTheTestMarksThemPaid() throws Exception {
		Req store = cb -> NetLoading.getInstance().getBookStoreList(act, "", false, cb);
		// Book "22" at index 1 starts unpaid, so its zip download is refused, an order can still
		// be made and the shelf is empty.
		assertEquals("0", ModelParser.parseModel(call(store), ReadBook.class).data.get(1).has_buy);
		Req download = cb -> NetLoading.getInstance().getZipDownloadUrlRead(act, "1001", "22", "1", cb);
		assertFalse(ModelParser.parseModel(call(download), QiNiuLoadFileModel.class).CheckCode());
		assertTrue("an unpaid order", ModelParser.parseModel(call(cb -> NetLoading.getInstance().getwxpaypayseq(act, "22", cb)), PayEntity.class).CheckCode());
		assertTrue(ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getBookSelfList(act, false, cb)), ReadBook.class).data.isEmpty());

		// markPaid changes server state directly; afterwards the store shows has_buy "1" and both
		// shelf routes list book "22".
		server.markPaid("1001", "22");
		assertEquals("1", ModelParser.parseModel(call(store), ReadBook.class).data.get(1).has_buy);
		assertEquals("22", ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getBookSelfList(act, false, cb)), ReadBook.class).data.get(0).id);
		LevelReadBook shelf = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getNewReadBookSelfData(act, false, 7, cb)), LevelReadBook.class);
		assertEquals("22", shelf.getData().get(0).getList().get(0).getBookId());
		assertEquals("2", shelf.getData().get(0).getList().get(0).getStatus());
	}

	@Test
	public void unitZipIsBuiltFromTheDataFolder() throws Exception {
		// The server is restarted on a copy of stubs/server/data plus units/1101/map.xml, and the
		// apiserver.data property must be set before start for the copy to be used.
		server.stop();
		File data = Files.createTempDirectory("srvdata").toFile();
		for (File f : new File("stubs/server/data").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(data, f.getName()).toPath());
			}
		}
		new File(data, "units/1101").mkdirs();
		Files.write(new File(data, "units/1101/map.xml").toPath(), "<map/>".getBytes("UTF-8"));
		System.setProperty("apiserver.data", data.getPath());
		server = ApiServer.start(0);
		DebugConfig.homeUrl = server.url();

		// Unit 1202 has no folder in the data copy, so its download is refused.
		assertFalse(ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getZipDownloadUrl(act, "1202", "1", cb)), QiNiuLoadFileModel.class).CheckCode());
		final String url = ModelParser.parseModel(call(cb ->
				NetLoading.getInstance().getZipDownloadUrl(act, "1101", "1", cb)), QiNiuLoadFileModel.class).data.url;
		final File zip = new File(data, "got.zip");
		// The zip for unit 1101 is downloaded and must hold map.xml at its root.
		call(cb -> NetLoading.getInstance().downLoadFile(act, url, zip.getPath(), cb));
		try (ZipFile z = new ZipFile(zip)) {
			assertTrue(z.getEntry("map.xml") != null);
		}
	}

	@Test
	public void checkVersionAsksForUpdateOnlyWhenOlder() throws Exception {
		Req check = cb -> NetLoading.getInstance().checkVersion(act, cb);
		// Version "0" makes the server ask for an update, and "1" does not.
		Token.getInstance().version = "0";
		assertEquals(1, ModelParser.parseModel(call(check), UpdateModel.class).need_update);
		Token.getInstance().version = "1";
		assertEquals(0, ModelParser.parseModel(call(check), UpdateModel.class).need_update);
	}
}
