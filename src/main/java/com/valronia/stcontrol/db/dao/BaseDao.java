package com.valronia.stcontrol.db.dao;

// Wspólne operacje zapisu dla wszystkich DAO
public interface BaseDao<T> {

    /**
     * Implementations return the new row id that SQLite assigned.
     */
    long insert(T entity);

    void delete(T entity);

    void update(T entity);
}
