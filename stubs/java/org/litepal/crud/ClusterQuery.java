/*
 * Stand-in for LitePal's ClusterQuery: a query built by DataSupport.where/select, run on a bean's
 * table by find, sum or count.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects where conditions, an order and a limit, then runs them on the model's table through
 * Tables: find reads each row into a bean, adding id to any selected columns, while sum and count
 * read one aggregate value.
 */
public class ClusterQuery {

    String[] columns;
    private String[] conditions;
    private String orderBy;
    private String limit;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** SQL order-by, e.g. "jzDate" or "number desc". */
    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String[] cols = columns;
        if (cols != null && !Arrays.asList(cols).contains("id")) {
            cols = Arrays.copyOf(cols, cols.length + 1);
            cols[cols.length - 1] = "id";
        }
        List<T> list = new ArrayList<T>();
        Cursor c = Tables.db().query(Tables.name(modelClass), cols, Tables.where(conditions), Tables.args(conditions),
                null, null, orderBy, limit);
        try {
            while (c.moveToNext()) list.add(Tables.read(c, modelClass));
        } finally {
            c.close();
        }
        return list;
    }

    /** Sum of the column over the matching rows, as columnType; 0 when none match. */
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        return aggregate(modelClass, "sum(" + columnName + ")", columnType);
    }

    public int count(Class<?> modelClass) {
        return aggregate(modelClass, "count(1)", int.class);
    }

    <T> T aggregate(Class<?> modelClass, String expression, Class<T> columnType) {
        Cursor c = Tables.db().query(Tables.name(modelClass), new String[]{expression}, Tables.where(conditions),
                Tables.args(conditions), null, null, null);
        try {
            c.moveToFirst();
            return Tables.value(c, 0, columnType);
        } finally {
            c.close();
        }
    }
}
