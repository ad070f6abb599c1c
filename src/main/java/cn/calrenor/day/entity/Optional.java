/*
 * Maps one quote product to the ORMLite table "optional", with one column per annotated field, so
 * a parsed quote and a stored row are the same object type. Every price and time is stored as a
 * string, so any arithmetic parses it first, and a missing value stays null rather than zero. The
 * price fields have getters but no setters in this class, while naming, session hours, local flags
 * and ordering ints can be changed and written back. Only treaty carries a database index, so
 * lookups by contract code are the ones the table is built to serve.
 */
package cn.calrenor.day.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 行情品种（自选表 Optional）。行情字段与服务器行情 JSON 同名，由 Gson 直接填充；
 * localId、optional、hostory、drag、top 是本地状态，只存在数据库里。
 */
@DatabaseTable(tableName = "optional")
public class Optional implements Serializable {

    /** 本地主键 */
    @DatabaseField(generatedId = true)
    private int localId;
    /**
     * Goods id as a plain int, 0 when absent; it has a getter only.
     */
    @DatabaseField
    private int goodsid;
    /** 合约代码 */
    @DatabaseField(index = true)
    private String treaty;
    /** 行情推送用的品种代码 */
    @DatabaseField
    private String productCode;
    @DatabaseField
    private String customCode;
    @DatabaseField
    private String title;
    /** 交易所，见 QuoteConfig.EXCHANGE_* */
    @DatabaseField
    private String type;
    /** 最新价 */
    @DatabaseField
    private String newest;
    /** 昨收 */
    @DatabaseField
    private String closed;
    /** 开盘 */
    @DatabaseField
    private String opening;
    /** 最高 */
    @DatabaseField
    private String highest;
    /** 最低 */
    @DatabaseField
    private String lowest;
    /** 昨结算 */
    @DatabaseField
    private String lastClear;
    /** 卖一价 */
    @DatabaseField
    private String sellone;
    /** 行情时间 HH:mm:ss */
    @DatabaseField
    private String time;
    /** 行情时间 yyyy-MM-dd HH:mm:ss */
    @DatabaseField
    private String add_time;
    /** 开市时间 */
    @DatabaseField
    private String baksourceStart;
    /** 午间时间 */
    @DatabaseField
    private String baksourceMiddle;
    /** 收市时间 */
    @DatabaseField
    private String baksourceEnd;
    /** 是否已有行情数据 */
    @DatabaseField
    private boolean initData;
    /** 是否加入自选 */
    @DatabaseField
    private boolean optional;
    /**
     * ORMLite takes the column name from the field name by default, so renaming hostory or any
     * other field here changes the table schema and leaves stored values behind.
     */
    @DatabaseField
    private boolean hostory;
    /** 拖拽排序 */
    @DatabaseField
    private int drag;
    /** 置顶 */
    @DatabaseField
    private int top;

    /**
     * Stays 0 on a new object until ORMLite's create assigns the generated key.
     */
    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public String getTreaty() {
        return treaty;
    }

    public void setTreaty(String treaty) {
        this.treaty = treaty;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewest() {
        return newest;
    }

    public String getClosed() {
        return closed;
    }

    public String getOpening() {
        return opening;
    }

    public String getHighest() {
        return highest;
    }

    public String getLowest() {
        return lowest;
    }

    public String getLastClear() {
        return lastClear;
    }

    public String getSellone() {
        return sellone;
    }

    public String getTime() {
        return time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getBaksourceStart() {
        return baksourceStart;
    }

    public void setBaksourceStart(String baksourceStart) {
        this.baksourceStart = baksourceStart;
    }

    public String getBaksourceMiddle() {
        return baksourceMiddle;
    }

    public void setBaksourceMiddle(String baksourceMiddle) {
        this.baksourceMiddle = baksourceMiddle;
    }

    public String getBaksourceEnd() {
        return baksourceEnd;
    }

    public void setBaksourceEnd(String baksourceEnd) {
        this.baksourceEnd = baksourceEnd;
    }

    /**
     * False by default, so a new product counts as having no quote data until this is set.
     */
    public boolean isInitData() {
        return initData;
    }

    public void setInitData(boolean initData) {
        this.initData = initData;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isHostory() {
        return hostory;
    }

    public void setHostory(boolean hostory) {
        this.hostory = hostory;
    }

    /**
     * Drag order and top both default to 0. Rows never reordered or pinned therefore tie at 0, and
     * any ordering by these columns leaves their relative order to the query.
     */
    public int getDrag() {
        return drag;
    }

    public void setDrag(int drag) {
        this.drag = drag;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
