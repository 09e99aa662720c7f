// Stand-in for xUtils 2's DbUtils (not served): stores objects in SQLite, one table per class
// (named by @Table), one column per field that is neither static nor @Transient, "id" as the key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;
    private final String path;
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private DbUtils(String path) {
        this.path = path;
        db = SQLiteDatabase.openOrCreateDatabase(path, null);
    }

    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        if (instance == null || !instance.path.equals(path)) {
            context.getDatabasePath(DB_NAME).getParentFile().mkdirs();
            instance = new DbUtils(path);
        }
        return instance;
    }

    /**
     * xUtils 2's DbUtils declares the checked DbException on saveOrUpdate, findAll and delete.
     * This stub declares nothing and reports reflection failures as an unchecked
     * IllegalArgumentException instead.
     */
    public synchronized void saveOrUpdate(Object entity) {
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (field.getName().equals("id") && ((Number) value).longValue() == 0) {
                    continue;
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long id = db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Field idField = entity.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.setLong(entity, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(entityType);
        try (Cursor cursor = db.query(table(entityType), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    Class<?> type = field.getType();
                    if (cursor.isNull(index)) {
                        continue;
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else if (type == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return list;
    }

    public synchronized void delete(Object entity) {
        try {
            Field idField = entity.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            db.delete(table(entity.getClass()), "id=?", new String[]{String.valueOf(idField.getLong(entity))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String table(Class<?> entityType) {
        String name = entityType.getAnnotation(Table.class).name();
        if (tables.add(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(entityType)) {
                if (!field.getName().equals("id")) {
                    boolean number = field.getType() == long.class || field.getType() == int.class;
                    sql.append(", ").append(field.getName()).append(number ? " INTEGER" : " TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Transient.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
