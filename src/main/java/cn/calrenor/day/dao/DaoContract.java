/*
 * An empty interface with no methods, constants or type parameters.
 */
package cn.calrenor.day.dao;

public interface DaoContract {
}
