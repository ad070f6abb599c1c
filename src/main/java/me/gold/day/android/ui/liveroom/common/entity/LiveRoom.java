/*
 * Serializable description of a live room: identity, texts, picture, ordering, visit counters,
 * status codes, voice channel details (yy* fields), rule-breaking details, a local drawable and
 * the room's analysts. Instances are filled through setters after the no-argument constructor, or
 * built from an id, caption and drawable. Only setRpic changes its input, prefixing relative
 * picture paths with the image host. The analyst list is created empty with each instance and
 * handed out by reference.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveRoom implements Serializable {
    public LiveRoom(){

    }

    /**
     * Fills only roomid, caption and drawablId; all other fields keep their defaults and
     * analystsList starts empty.
     */
    public LiveRoom(long id, String c, int drawable){
        roomid = id;
        caption = c;
        drawablId = drawable;

    }

    /**
     * Status codes: 1 for on, -1 for off; roomstatus is a plain int and is not checked against
     * them.
     */
    public static final int ROOM_STATUS_ON = 1;
    public static final int ROOM_STATUS_OFF = -1;


    public long getRoomid() {
        return roomid;
    }

    public void setRoomid(long roomid) {
        this.roomid = roomid;
    }

    /**
     * roomid is declared after its accessors, which is legal because field order within a class
     * does not matter.
     */
    private long roomid;
    private String caption;
    private String intro;
    private String notice;
    private String topic;
    private String rpic;
    private long rpicid;
    private int rtop;
    private int sort;
    private long visitday;
    private long visitsum;
    private long createtime;
    private long uansid;
    /**
     * roomstatus, todaystatus and yystatus are stored as given; this class never maps them to
     * meanings.
     */
    private int roomstatus;
    private int todaystatus;
    private int qasum;
    private int yystatus;
    private String yyurl;
    private String yypassword;

    /**
     * Open and close times of the yy channel are stored as raw longs with no ordering check
     * between them.
     */
    private long yyopentime;
    private long yyclosetime;

    private String yyvisitpower;

    /**
     * The break-rule type, status and free-text reason are independent values with no consistency
     * enforced here.
     */
    private int breakruletype;
    private int breakrulestatus;
    private String breakotherreason;
    private long visitnewsum;
    private long createdate;
    private long historyid;

    /**
     * Int drawable reference supplied by the three-argument constructor; it is 0 otherwise.
     */
    private int drawablId;


    /**
     * Package-private and initialised to an empty ArrayList, so a new room never returns a null
     * list unless setAnalystsList(null) is called.
     */
    List<Analysts> analystsList = new ArrayList<>();



    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getRpic() {
        return rpic;
    }

    public void setRpic(String rpic) {
        if (rpic != null && rpic.trim().length() > 0 && !rpic.startsWith("http")) {
            rpic = "http://image.host.example/" + rpic;
        }

        this.rpic = rpic;
    }

    public long getRpicid() {
        return rpicid;
    }

    public void setRpicid(long rpicid) {
        this.rpicid = rpicid;
    }

    public int getRtop() {
        return rtop;
    }

    public void setRtop(int rtop) {
        this.rtop = rtop;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getVisitday() {
        return visitday;
    }

    public void setVisitday(long visitday) {
        this.visitday = visitday;
    }

    public long getVisitsum() {
        return visitsum;
    }

    public void setVisitsum(long visitsum) {
        this.visitsum = visitsum;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUansid() {
        return uansid;
    }

    public void setUansid(long uansid) {
        this.uansid = uansid;
    }

    public int getRoomstatus() {
        return roomstatus;
    }

    public void setRoomstatus(int roomstatus) {
        this.roomstatus = roomstatus;
    }

    public int getTodaystatus() {
        return todaystatus;
    }

    public void setTodaystatus(int todaystatus) {
        this.todaystatus = todaystatus;
    }

    public int getQasum() {
        return qasum;
    }

    public void setQasum(int qasum) {
        this.qasum = qasum;
    }

    public int getYystatus() {
        return yystatus;
    }

    public void setYystatus(int yystatus) {
        this.yystatus = yystatus;
    }

    public String getYyurl() {
        return yyurl;
    }

    public void setYyurl(String yyurl) {
        this.yyurl = yyurl;
    }

    public String getYypassword() {
        return yypassword;
    }

    public void setYypassword(String yypassword) {
        this.yypassword = yypassword;
    }

    public long getYyopentime() {
        return yyopentime;
    }

    public void setYyopentime(long yyopentime) {
        this.yyopentime = yyopentime;
    }

    public long getYyclosetime() {
        return yyclosetime;
    }

    public void setYyclosetime(long yyclosetime) {
        this.yyclosetime = yyclosetime;
    }

    public String getYyvisitpower() {
        return yyvisitpower;
    }

    public void setYyvisitpower(String yyvisitpower) {
        this.yyvisitpower = yyvisitpower;
    }

    public int getBreakruletype() {
        return breakruletype;
    }

    public void setBreakruletype(int breakruletype) {
        this.breakruletype = breakruletype;
    }

    public int getBreakrulestatus() {
        return breakrulestatus;
    }

    public void setBreakrulestatus(int breakrulestatus) {
        this.breakrulestatus = breakrulestatus;
    }

    public String getBreakotherreason() {
        return breakotherreason;
    }

    public void setBreakotherreason(String breakotherreason) {
        this.breakotherreason = breakotherreason;
    }

    public long getVisitnewsum() {
        return visitnewsum;
    }

    public void setVisitnewsum(long visitnewsum) {
        this.visitnewsum = visitnewsum;
    }

    /**
     * Returns the field itself, not a copy, so adding or removing analysts through the result
     * changes this room.
     */
    public List<Analysts> getAnalystsList() {
        return analystsList;
    }

    /**
     * Replaces the list reference outright; later changes to the passed list show through this
     * room.
     */
    public void setAnalystsList(List<Analysts> analystsList) {
        this.analystsList = analystsList;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public long getHistoryid() {
        return historyid;
    }

    public void setHistoryid(long historyid) {
        this.historyid = historyid;
    }

    public int getDrawablId() {
        return drawablId;
    }

    public void setDrawablId(int drawablId) {
        this.drawablId = drawablId;
    }
}
