/*
 * The list is null, not empty, when the body lacks the key, so readers null-check it before
 * iterating.
 */
package cn.calrenor.day.entity.response;

import cn.calrenor.day.entity.EconomicCalenda;

import java.io.Serializable;
import java.util.List;

/**
 * 财经日历列表: the calendar feed's {"results":[...]} body.
 */
public class EconomicCalendaResponseContent implements Serializable {

    private List<EconomicCalenda> results;

    public List<EconomicCalenda> getResults() {
        return results;
    }
}
