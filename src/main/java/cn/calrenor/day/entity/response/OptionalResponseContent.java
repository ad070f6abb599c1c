/*
 * Plain holder for a list of Optional entries in results, with no logic beyond its getter and
 * setter; results is null until set.
 */
package cn.calrenor.day.entity.response;

import cn.calrenor.day.entity.Optional;

import java.util.List;

/**
 * 自选股列表
 */
public class OptionalResponseContent {

    private List<Optional> results;

    public List<Optional> getResults() {
        return results;
    }

    public void setResults(List<Optional> results) {
        this.results = results;
    }
}
