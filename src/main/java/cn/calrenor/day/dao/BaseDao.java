package cn.calrenor.day.dao;

/**
 * Base of the DAOs. Each DAO keeps its own Context and reaches the tables through
 * DatabaseManager, opening and closing the database around every call.
 */
public class BaseDao implements DaoContract {
}
