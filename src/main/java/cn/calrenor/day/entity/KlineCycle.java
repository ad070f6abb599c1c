/*
 * Pairs a display name with a code; both are set only by the constructor and read through getters.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * K 线周期或指标选项：显示名与代码
 */
public class KlineCycle implements Serializable {
    private String name;
    private String code;

    public KlineCycle(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
