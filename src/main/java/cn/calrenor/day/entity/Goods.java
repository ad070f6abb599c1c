/*
 * Maps one catalogue item to the goods table through ORMLite annotations. goodsId is the primary
 * key, so GoodsDao.createOrUpdate replaces a row with the same id. source is indexed for the
 * per-exchange lookups in GoodsDao.queryGoods.
 */
package cn.calrenor.day.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 商品目录中的品种（GoodsLoader 从服务器取得，GoodsDao 缓存）；source 为交易所
 */
@DatabaseTable(tableName = "goods")
public class Goods implements Serializable {

    /**
     * id = true makes goodsId a caller-supplied key rather than a generated one, so two goods with
     * the same id overwrite each other.
     */
    @DatabaseField(id = true)
    private int goodsId;
    @DatabaseField
    private String code;
    @DatabaseField
    private String sourceCode;
    @DatabaseField
    private String name;
    @DatabaseField
    private String customCode;
    /**
     * The column takes the field's name "source", which GoodsDao passes to queryForEq, so renaming
     * this field breaks that query.
     */
    @DatabaseField(index = true)
    private String source;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
