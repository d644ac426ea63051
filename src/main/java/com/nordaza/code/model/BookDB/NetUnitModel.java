/*
 * Maps one unit of a book to the net_unit1 table and holds both server data and local state: the
 * downloaded version, a download flag and the last playback page. updateUnitList only sends the
 * request; the caller parses the reply, runs switchSaveVersion and then saveOrUpdateList.
 * saveOrUpdateList clears the whole table and writes the new units, tagging any unit without a
 * book id with the chosen book from NetBookModel.getBookId. getAllList then reads back the units
 * of one book.
 */
package com.nordaza.code.model.BookDB;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.BaseEntity;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.XML.UnitXML;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.NetRequest;
import com.nordaza.code.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name="net_unit1")
public class NetUnitModel extends BaseEntity {
    /**
     * Has no Column annotation, and it starts as an empty list rather than null.
     */
    public List<UnitXML> unitXMLs = new ArrayList<UnitXML>();
    @Column(name = "id",isId = true)
    public String id = "";
    @Column(name = "name")
    public String name = "";
    @Column(name = "url")
    public String url = "";
    @Column(name = "is_free")
    public String is_free = "";
    @Column(name = "hasCartoon")
    public String hasCartoon = "";
    @Column(name = "swf_url")
    public String swf_url = "";
    /**
     * Filter key for getAllList; saveOrUpdateList fills it from the chosen book when it arrives
     * empty.
     */
    @Column(name = "bookId")
    public String bookId = "";
    @Column(name = "version")
    public String version = ""; //最新

    /**
     * switchSaveVersion copies version here only when this is empty, so an existing value is kept.
     */
    @Column(name = "oldversion")
    public String oldversion = "";//本地最新下载

    @Column(name = "mp3")
    public String mp3 = "";

    //是否下载
    @Column(name = "isDownload")
    public int isDownload = 0;
    //播放位置
    @Column(name = "lastPage")
    public int lastPage = 0;

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    //列表打开
    public boolean isOpen = false;

    public List<UnitXML> getUnitXMLs() {
        return unitXMLs;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getOldversion() {
        return oldversion;
    }

    public String getVersion() {
        return version;
    }

    //是否下载
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getIsDownload() {
        return isDownload;
    }

    /**
     * Any nonzero value counts as downloaded, so 1 and 2 both give true.
     */
    public boolean getDownLoadStatus(){
        return isDownload!=0;
    }

    public void setOldversion(String oldversion) {
        this.oldversion = oldversion;
    }

    public void setUnitXMLs(List<UnitXML> unitXMLs) {
        this.unitXMLs = unitXMLs;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Holds the unit array when a list response is parsed into this class; it starts as an empty
     * list.
     */
    public List<NetUnitModel> getData() {
        return data;
    }

    public String getHasCartoon() {
        return hasCartoon;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getSwf_url() {
        return swf_url;
    }

    public String getUrl() {
        return url;
    }

    public void setData(List<NetUnitModel> data) {
        this.data = data;
    }

    public void setHasCartoon(String hasCartoon) {
        this.hasCartoon = hasCartoon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwf_url(String swf_url) {
        this.swf_url = swf_url;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //List
    public List<NetUnitModel> data = new ArrayList<>();

    public NetUnitModel() {
    }

    /**
     * Builds a unit with a preset name, id and book id.
     */
    public NetUnitModel(boolean isxml) {
        this.name = "Text";
        this.id = "1619";
        this.bookId = "148";
    }

    public static boolean clearTable() {
        try {
            KutingshuoLibrary.getInstance().dbTools.deleteAll(NetUnitModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns only the rows whose bookId column equals the argument, and null when the query
     * throws.
     */
    public static List<NetUnitModel> getAllList(String bookId) {
        List list = null;
        try {
            list = KutingshuoLibrary.getInstance().dbTools.findAll(Selector.from(NetUnitModel.class).where(WhereBuilder.b("bookId", "==", bookId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean save(NetUnitModel obj) {
        try {
            KutingshuoLibrary.getInstance().dbTools.save(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Tries replace, then save if replace throws; returns true either way.
     */
    public static boolean saveOrUpdate(NetUnitModel obj) {
        try {
            KutingshuoLibrary.getInstance().dbTools.replace(obj);
        } catch (Exception e) {
            e.printStackTrace();
            save(obj);
        }
        return true;
    }

    /**
     * Returns true even when the update throws.
     */
    public static boolean update(NetUnitModel netUnitModel){
        try{
            KutingshuoLibrary.getInstance().dbTools.update(netUnitModel);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Deletes every unit of every book before writing, so afterwards the table holds only the
     * units from objList.
     */
    public static boolean saveOrUpdateList(List<NetUnitModel> objList) {
        try {

            //首先清空数据
            KutingshuoLibrary.getInstance().dbTools.deleteAll(NetUnitModel.class);
            //保存所属的单元
            for(NetUnitModel unitModel:objList){
                // A unit with an empty bookId, saved while the chosen book id is 25, gets "25";
                // with no usable choice it gets "0".
                if(CheckUtil.isEmpty(unitModel.bookId)){
                    unitModel.bookId = NetBookModel.getBookId()+"";
                }
                // Each unit goes through saveOrUpdate, which catches its own exceptions, so one
                // failed row does not stop the loop; the method returns true even if the delete
                // throws.
                saveOrUpdate(unitModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Must run before saveOrUpdateList so the stored rows carry it. Version "3" with an empty
     * oldversion sets oldversion to "3"; an oldversion of "2" stays "2".
     */
    public static void switchSaveVersion(List<NetUnitModel> netUnitModels){
        for(NetUnitModel unitModel:netUnitModels){
            if(CheckUtil.isEmpty(unitModel.oldversion)){
                unitModel.oldversion = unitModel.version;
            }
        }
    }

    /**
     * Only starts the request; the callback receives the raw response and does the parsing and
     * saving.
     */
    public static void updateUnitList(NetRequest.NetRequestCallback requestCallback){
        NetLoading.getInstance().studyBookUnitList(KutingshuoLibrary.getInstance().appContext, requestCallback);
    }

    @Override
    public String toString() {
        // Lists the mapped columns; unitXMLs, isOpen and data are not included.
        return "net_unit1{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", is_free='" + is_free + '\'' +
                ", hasCartoon='" + hasCartoon + '\'' +
                ", swf_url='" + swf_url + '\'' +
                ", bookId='" + bookId + '\'' +
                ", version='" + version + '\'' +
                ", oldversion='" + oldversion + '\'' +
                ", mp3='" + mp3 + '\'' +
                ", isDownload=" + isDownload +
                ", lastPage=" + lastPage +
                '}';
    }
}
