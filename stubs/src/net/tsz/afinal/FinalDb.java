// Stand-in for the afinal library's FinalDb: keeps entity objects in SQLite, a table per class, its declared fields as columns and "id" as the key.
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
	}

	/** Inserts every field but id, then sets the new row's id on the entity's id field. */
	public void save(Object entity) {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field field : columns(entity.getClass())) {
			// Only a field named id is taken as the key, whereas afinal also accepts a field named
			// _id or one marked with @Id.
			if (!field.getName().equals("id")) {
				names.append(names.length() > 0 ? "," : "").append(field.getName());
				marks.append(marks.length() > 0 ? ",?" : "?");
				values.add(get(field, entity));
			}
		}
		db.execSQL("INSERT INTO " + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")",
				values.toArray());
		// Here save itself writes the new row id back to the entity, whereas in afinal that is
		// done by saveBindId and save only inserts.
		Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
		try {
			for (Field field : columns(entity.getClass())) {
				if (field.getName().equals("id") && cursor.moveToFirst()) {
					field.set(entity, read(cursor, 0, field.getType()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}

	/** Writes the entity's non-null fields but id to the rows matching where. */
	public void update(Object entity, String where) {
		StringBuilder sets = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field field : columns(entity.getClass())) {
			Object value = get(field, entity);
			if (value != null && !field.getName().equals("id")) {
				sets.append(sets.length() > 0 ? "," : "").append(field.getName()).append("=?");
				values.add(value);
			}
		}
		db.execSQL("UPDATE " + table(entity.getClass()) + " SET " + sets + " WHERE " + where, values.toArray());
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.execSQL("DELETE FROM " + table(clazz) + " WHERE id=?", new Object[] { id });
	}

	/** Every row of the class's table, in the order of their ids. */
	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM " + table(clazz) + " ORDER BY id", null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columns(clazz)) {
					int i = cursor.getColumnIndex(field.getName());
					if (i >= 0 && !cursor.isNull(i)) {
						field.set(entity, read(cursor, i, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The class's table name, creating the table when it is missing. */
	private String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(clazz)) {
			if (!field.getName().equals("id")) {
				sql.append(",").append(field.getName());
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	/** The declared non-static fields of the class, made accessible. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object read(Cursor cursor, int i, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(i) != 0;
		}
		return cursor.getString(i);
	}
}
