/*
 * Stand-in for LitePal's database layer: opens the SQLite database named in assets/litepal.xml,
 * creates a table per mapped class, and maps bean fields to columns and back.
 * Table = class simple name; column = field name; a field named id is the row id (integer primary
 * key autoincrement). Stored field types: int, long, float, double, boolean (1/0), String and Date
 * (millis), boxed or not; static fields and other types are not stored.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Tables {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();

    private Tables() {
    }

    /** The writable database of the running application, opened (and created) on first use. */
    static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            final List<Class<?>> classes = new ArrayList<Class<?>>();
            String name = null;
            int version = 1;
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                        if (e != XmlPullParser.START_TAG) continue;
                        if ("dbname".equals(parser.getName())) {
                            name = parser.getAttributeValue(null, "value");
                        } else if ("version".equals(parser.getName())) {
                            version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                        } else if ("mapping".equals(parser.getName())) {
                            try {
                                classes.add(Class.forName(parser.getAttributeValue(null, "class").trim(), false,
                                        Tables.class.getClassLoader()));
                            } catch (ClassNotFoundException ignored) {
                                // a mapped class missing from the build gets no table
                            }
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new RuntimeException("cannot read assets/litepal.xml", e);
            }
            if (!name.endsWith(".db")) name = name + ".db";
            helper = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> c : classes) createOrAddColumns(db, c);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // On a version change this stub only creates missing tables and adds missing
                    // columns; LitePal's upgrade also drops tables and columns that are no longer
                    // mapped.
                    for (Class<?> c : classes) createOrAddColumns(db, c);
                }
            };
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    /** Creates the class's table, or adds the columns an existing table lacks. */
    private static void createOrAddColumns(SQLiteDatabase db, Class<?> cls) {
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + name(cls) + "\")", null);
        try {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        } finally {
            c.close();
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE \"" + name(cls) + "\" (id integer primary key autoincrement");
        for (Field f : fields(cls)) {
            if (isId(f)) continue;
            String column = "\"" + f.getName() + "\" " + sqlType(f.getType());
            Column annotation = f.getAnnotation(Column.class);
            if (annotation != null && annotation.defaultValue().length() > 0) {
                column += " default '" + annotation.defaultValue().replace("'", "''") + "'";
            }
            if (existing.isEmpty()) {
                sql.append(", ").append(column);
            } else if (!existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE \"" + name(cls) + "\" ADD COLUMN " + column);
            }
        }
        if (existing.isEmpty()) db.execSQL(sql.append(")").toString());
    }

    static String name(Class<?> cls) {
        return cls.getSimpleName();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == String.class) return "text";
        return null;
    }

    static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    /** The stored fields of a class and its superclasses below DataSupport. */
    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<Field>();
            for (Class<?> c = cls; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Fields holding other mapped classes, or lists of them, are skipped here, so
                    // no association column or join table is ever made; LitePal turns such fields
                    // into foreign-key columns or intermediate tables.
                    if (Modifier.isStatic(f.getModifiers()) || sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(cls, list);
        }
        return list;
    }

    /** Column values of the non-null fields of obj except id; with blank, only those that differ from it. */
    static ContentValues values(Object obj, Object blank) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(obj.getClass())) {
                Object v = f.get(obj);
                if (isId(f) || v == null || (blank != null && v.equals(f.get(blank)))) continue;
                String k = f.getName();
                if (v instanceof Integer) values.put(k, (Integer) v);
                else if (v instanceof Long) values.put(k, (Long) v);
                else if (v instanceof Float) values.put(k, (Float) v);
                else if (v instanceof Double) values.put(k, (Double) v);
                else if (v instanceof Boolean) values.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) values.put(k, ((Date) v).getTime());
                else values.put(k, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Writes a row id into the object's id field and marks it saved. */
    static void setId(DataSupport obj, long id) {
        try {
            for (Field f : fields(obj.getClass())) {
                if (!isId(f)) continue;
                if (f.getType() == int.class || f.getType() == Integer.class) f.set(obj, (int) id);
                else if (f.getType() == long.class || f.getType() == Long.class) f.set(obj, id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        obj.baseObjId = id;
    }

    /** Builds an object of cls from the cursor's current row; columns the cursor lacks stay as constructed. */
    static <T> T read(Cursor c, Class<T> cls) {
        Map<String, Integer> index = new HashMap<String, Integer>();
        for (String column : c.getColumnNames()) index.put(column.toLowerCase(), index.size());
        try {
            java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T obj = constructor.newInstance();
            for (Field f : fields(cls)) {
                Integer i = index.get(f.getName().toLowerCase());
                if (i == null || isId(f)) continue;
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) f.set(obj, null);
                } else if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
                else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
                else if (t == boolean.class || t == Boolean.class) f.set(obj, c.getInt(i) != 0);
                else if (t == Date.class) f.set(obj, new Date(c.getLong(i)));
                else f.set(obj, c.getString(i));
            }
            if (obj instanceof DataSupport) setId((DataSupport) obj, c.getLong(index.get("id")));
            return obj;
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + cls.getName(), e);
        }
    }

    /** Column i of the cursor as columnType (int, long, float, double or String); NULL gives 0. */
    @SuppressWarnings("unchecked")
    static <T> T value(Cursor c, int i, Class<T> columnType) {
        Object v;
        if (columnType == int.class || columnType == Integer.class) v = c.getInt(i);
        else if (columnType == long.class || columnType == Long.class) v = c.getLong(i);
        else if (columnType == float.class || columnType == Float.class) v = c.getFloat(i);
        else if (columnType == double.class || columnType == Double.class) v = c.getDouble(i);
        else v = c.getString(i);
        return (T) v;
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
