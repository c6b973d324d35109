/*
 * Stand-in for LitePal's DataSupport: base class of the stored beans, with the static queries and
 * writes on a bean's table and the instance save/update/delete. Mapping rules are in Tables.
 */
package org.litepal.crud;

import android.content.ContentValues;

import java.util.List;

public class DataSupport {

    /** Row id of this object; 0 until it is saved or loaded. */
    long baseObjId;

    /** Fields that update(id) writes even though they hold their default value. */
    private final java.util.Set<String> fieldsToSetToDefault = new java.util.HashSet<String>();

    /** Starts a query; conditions[0] is an SQL where clause and the rest fill its ? marks. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    /** Starts a query that loads only the given columns (and id). */
    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    /** The row with that id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Largest value of the column, as columnType; 0 when the table is empty. */
    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return new ClusterQuery().aggregate(modelClass, "max(" + columnName + ")", columnType);
    }

    /** Writes the values (column name to value) into the row with that id; returns rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Tables.db().update(Tables.name(modelClass), values, Tables.where(conditions), Tables.args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** Deletes the rows matching the conditions, or every row when none are given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.db().delete(Tables.name(modelClass), Tables.where(conditions), Tables.args(conditions));
    }

    /**
     * Inserts this object as a new row (its id field is not written) and sets id to the new row's
     * id; an object already saved or loaded has its row updated instead. Null fields are not
     * written, so their columns keep the table default.
     */
    public synchronized boolean save() {
        ContentValues values = Tables.values(this, null);
        if (isSaved()) {
            if (values.size() > 0) update(getClass(), values, baseObjId);
            return true;
        }
        long id = Tables.db().insert(Tables.name(getClass()), "id", values);
        if (id == -1) return false;
        Tables.setId(this, id);
        return true;
    }

    /**
     * Writes into the row with that id only the fields whose value differs from a freshly
     * constructed object of the same class, and those named by setToDefault; returns rows changed.
     */
    public synchronized int update(long id) {
        ContentValues values;
        try {
            java.lang.reflect.Constructor<? extends DataSupport> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            DataSupport blank = constructor.newInstance();
            values = Tables.values(this, blank);
            if (!fieldsToSetToDefault.isEmpty()) {
                ContentValues defaults = Tables.values(blank, null);
                for (String field : fieldsToSetToDefault) {
                    if (defaults.containsKey(field)) values.put(field, defaults.getAsString(field));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return values.size() == 0 ? 0 : update(getClass(), values, id);
    }

    /** Makes update(id) write this field with its default value too. */
    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName);
    }

    /** Deletes this object's row if it is saved; returns rows deleted. */
    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = delete(getClass(), baseObjId);
        clearSavedState();
        return rows;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Forgets the row, so the next save() inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }
}
