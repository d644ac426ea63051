/*
 * Maps a textbook record to the net_book1 table and holds the static steps that load, store and
 * select books. updateBookList fetches the book list, fills each book's grade name from the stored
 * grades, replaces the whole table and then starts ServiceKTS with start type 999. getChooseBook
 * fetches the user's chosen book, writes its fields to preferences and then requests the unit
 * list, which ends by starting ServiceKTS with start type 1000. The chosen and listen book ids are
 * kept in preferences under keys suffixed with the current user's id from Token, so Token must
 * hold a user before those methods run.
 */
package com.nordaza.code.model.BookDB;

import android.content.Intent;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.nordaza.code.base.AppConstants;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;

import java.util.List;

@Table(name="net_book1")
public class NetBookModel extends BaseEntity {
    /**
     * Primary key column; its value is also what saveChooseBookMsg and saveListenData store in
     * preferences as the chosen or listen book id.
     */
    @Column(name = "id",isId = true)
    public String id = "";
    /**
     * Compared as a string against GradeModel ids in compareSetGradeName to fill gradeName.
     */
    @Column(name = "grade")
    public String grade = "";
    @Column(name = "sequence")
    public String sequence = "";
    @Column(name = "curriculumId")
    public String curriculumId = "";

    @Column(name = "name")
    public String name = ""; //名称
    @Column(name = "img")
    public String img = "";
    @Column(name = "photo")
    public String photo = ""; //封面
    @Column(name = "imghead")
    public String imghead = ""; //头像
    @Column(name = "imgcenter")
    public String imgcenter = ""; //中间图

    /**
     * Set by compareSetGradeName from the stored grades before updateBookList saves the list; it
     * keeps its previous value when no grade id matches.
     */
    @Column(name = "gradeName")
    public String gradeName = ""; //年级名称

    @Column(name = "type")
    public String type = "";

    @Column(name = "version")
    public String version = "";

    //价格
    @Column(name = "price")
    public String price = "";

    @Column(name = "season")
    public String season = "";

    @Column(name = "title")
    public String title = "";

    @Column(name = "has_buy")
    public String has_buy = "";

    /**
     * Carries no Column annotation, unlike the fields above.
     */
    public String userid = "";

    public void setHas_buy(String has_buy) {
        this.has_buy = has_buy;
    }

    public void setImgcenter(String imgcenter) {
        this.imgcenter = imgcenter;
    }

    public void setImghead(String imghead) {
        this.imghead = imghead;
    }

    public String getHas_buy() {
        return has_buy;
    }

    public String getImgcenter() {
        return imgcenter;
    }

    public String getImghead() {
        return imghead;
    }


    public String getPrice() {
        return price;
    }

    public String getSeason() {
        return season;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getGrade() {
        return grade;
    }

    public String getTitle() {
        return title;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public String getId() {
        return id;
    }

    public String getSequence() {
        return sequence;
    }

    /**
     * Holds the book array when a whole list response is parsed into this class, as updateBookList
     * does, and is null until then; like userid, the field has no Column annotation.
     */
    public List<NetBookModel> getData() {
        return data;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setData(List<NetBookModel> data) {
        this.data = data;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    //List
    public List<NetBookModel> data = null;

    /**
     * Reads every stored book; it returns null rather than an empty list when the query throws, so
     * callers must check for null.
     */
    public static List<NetBookModel> getAllList() {
        List list = null;
        try {
            list = KutingshuoLibrary.getInstance().dbTools.findAll(NetBookModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes all rows; the result is true even when the delete throws, because the exception is
     * only printed.
     */
    public static boolean clearTable() {
        try {
            KutingshuoLibrary.getInstance().dbTools.deleteAll(NetBookModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Inserts one row; returns false only when the insert throws.
     */
    public static boolean save(NetBookModel obj) {
        try {
            KutingshuoLibrary.getInstance().dbTools.save(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Tries replace first and falls back to a plain save if that throws; the result is true in
     * both cases, so a failed fallback shows only as save's printed stack trace.
     */
    public static boolean saveOrUpdate(NetBookModel obj) {
        try {
            KutingshuoLibrary.getInstance().dbTools.replace(obj);
        } catch (Exception e) {
            save(obj);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Empties the table before writing, so books missing from objList are dropped rather than
     * kept; returns false if either call throws.
     */
    public static boolean saveOrUpdateList(List<NetBookModel> objList) {
        try {
            //首先清空数据
            KutingshuoLibrary.getInstance().dbTools.deleteAll(NetBookModel.class);
            KutingshuoLibrary.getInstance().dbTools.replaceAll(objList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //匹配找出年级名称
    public static void compareSetGradeName(List<NetBookModel> objList) {
        // Loads all grades once, then for each book takes the first grade whose id, turned into a
        // string, equals the book's grade; nothing changes when either list is empty or no id
        // matches.
        List<GradeModel> gradeList = GradeModel.getAllList();
        if (!CheckUtil.isEmpty(objList) && !CheckUtil.isEmpty(gradeList)) {
            for (NetBookModel bookModel : objList) {
                for (GradeModel gradeModel : gradeList) {
                    // compareTo returning 0 means the strings are exactly equal, e.g. grade "3"
                    // matches a grade with id 3, but "03" does not.
                    if ((bookModel.getGrade().compareTo(gradeModel.id + "")) == 0) {
                        bookModel.gradeName = gradeModel.name;
                        // Stops at the first match so a later grade with the same id cannot
                        // overwrite the name.
                        break;
                    }
                }
            }
        }
    }

    public static void updateBookList() {
        NetLoading.getInstance().studyBookList(KutingshuoLibrary.getInstance().appContext, new NetRequest.NetRequestCallback() {
            @Override
            public void requestSuccess(Exception ex, int statusCode, String response, boolean fromCache) {
                NetBookModel netBookModel = ModelParser.parseModel(response, NetBookModel.class);
                // The list is only processed when the status is 200, the body parses, CheckCode
                // passes and data is non-empty; otherwise the stored table is left as it was.
                if (statusCode == 200 && !CheckUtil.isEmpty(netBookModel) && netBookModel.CheckCode() && !CheckUtil.isEmpty(netBookModel.data)) {
                    // Grade names must be filled before saving, because saveOrUpdateList writes
                    // the objects exactly as they are.
                    compareSetGradeName(netBookModel.data);
                    saveOrUpdateList(netBookModel.data);
                }
                // Runs each time this callback runs, whether or not the list was saved, so
                // ServiceKTS gets start type 999 even after a failed check.
                Intent intent = new Intent(KutingshuoLibrary.getInstance(), ServiceKTS.class);
                intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 999);
                KutingshuoLibrary.getInstance().startService(intent);
            }
        });
    }

    public static void saveChooseBookMsg(NetBookModel netBookModel) {

        // Only the book id key is suffixed with the user id; the other keys below are shared by
        // all users and hold whichever choice was saved last.
        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK" + Token.getInstance().userMsgModel.id, netBookModel.id);
        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME", netBookModel.name);
        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_GRADE", netBookModel.gradeName);
        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_IMG", netBookModel.photo);
        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_BUY", netBookModel.has_buy);
        PreferencesUtil.putPreferences("CHOOSE_BOOK_PRICE", netBookModel.price);
        PreferencesUtil.putPreferences("CHOOSE_BOOK_TYPE", netBookModel.type);

        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_IMG_HEAD", netBookModel.imghead);
        PreferencesUtil.putPreferences("USER_CHOOSE_BOOK_NAME_IMG_CENTER", netBookModel.imgcenter);
    }

    public static int getBookId() {
        int bookId = 0;
        try {
            // Reads the per-user chosen id with "0" as the default, e.g. a stored "25" gives 25; a
            // value that is not an integer, such as an empty string, throws and leaves 0.
            bookId = Integer.parseInt(PreferencesUtil.getPreferences("USER_CHOOSE_BOOK" + Token.getInstance().userMsgModel.id, "0"));
        } catch (Exception e) {

        }
        return bookId;
    }

    //听课本(type "4")
    public static void saveListenData(NetBookModel netBookModel) {
        // Stores the listen book id per user; getListenBookId returns it as a string and does not
        // parse it the way getBookId does.
        PreferencesUtil.putPreferences("USER_LISTEN_BOOK" + Token.getInstance().userMsgModel.id, netBookModel.id);
    }

    //无听课本: 回到默认
    public static void refreshListenData() {
        // Writes "0", the same value getListenBookId returns when nothing was ever stored, so both
        // states read alike.
        PreferencesUtil.putPreferences("USER_LISTEN_BOOK" + Token.getInstance().userMsgModel.id, "0");
    }

    public static String getListenBookId() {
        return PreferencesUtil.getPreferences("USER_LISTEN_BOOK" + Token.getInstance().userMsgModel.id, "0");
    }

    /**
     * Response wrapper whose data holds a single book, used by getChooseBook.
     */
    public class SNetBookModel extends BaseEntity {
        public NetBookModel data = null;
    }

    public static void getChooseBook() {
        NetLoading.getInstance().studyBook(KutingshuoLibrary.getInstance().appContext, new NetRequest.NetRequestCallback() {
            @Override
            public void requestSuccess(Exception ex, int statusCode, String response, boolean fromCache) {
                SNetBookModel netBookModel = ModelParser.parseModel(response, SNetBookModel.class);
                // Both steps run only on a 200 status with a passing CheckCode; otherwise nothing
                // is saved and no unit request is made.
                if (statusCode == 200 && !CheckUtil.isEmpty(netBookModel) && netBookModel.CheckCode()) {
                    saveChooseBookMsg(netBookModel.data);
                    // The unit request comes after the preferences are written, so
                    // NetUnitModel.saveOrUpdateList can fall back to the new book id through
                    // getBookId.
                    getUnitList(netBookModel.data.id);
                }
            }
        });
    }

    //获取单元信息
    public static void getUnitList(String id) {
        // An empty id skips the request entirely; the id itself is not sent, as updateUnitList
        // takes only the callback.
        if (!CheckUtil.isEmpty(id)) {

            NetUnitModel.updateUnitList(new NetRequest.NetRequestCallback() {
                @Override
                public void requestSuccess(Exception ex, int statusCode, String response, boolean fromCache) {
                    NetUnitModel netUnitModel = ModelParser.parseModel(response, NetUnitModel.class);
                    if (statusCode == 200 && !CheckUtil.isEmpty(netUnitModel) && netUnitModel.CheckCode() && !CheckUtil.isEmpty(netUnitModel.data)) {
                        // oldversion must be filled before saving so each unit is stored with both
                        // versions.
                        NetUnitModel.switchSaveVersion(netUnitModel.data);
                        NetUnitModel.saveOrUpdateList(netUnitModel.data);
                    }
                    // Started after every answer, even one that failed the check, with start type
                    // 1000.
                    Intent intent = new Intent(KutingshuoLibrary.getInstance(), ServiceKTS.class);
                    intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 1000);
                    KutingshuoLibrary.getInstance().startService(intent);
                }
            });
        }
    }

    @Override
    public String toString() {
        // Prefixed with the table name; userid and data are left out.
        return "net_book1{" +
                "id='" + id + '\'' +
                ", grade='" + grade + '\'' +
                ", sequence='" + sequence + '\'' +
                ", curriculumId='" + curriculumId + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", photo='" + photo + '\'' +
                ", imghead='" + imghead + '\'' +
                ", imgcenter='" + imgcenter + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", price='" + price + '\'' +
                ", season='" + season + '\'' +
                ", title='" + title + '\'' +
                ", has_buy='" + has_buy + '\'' +
                '}';
    }
}
