/*
 * Maps LoginBean to the LOGIN_BEAN SQLite table for greenDAO. Static methods create or drop the
 * table, bindValues writes an entity into an insert or update statement, and readEntity rebuilds
 * an entity from a cursor row. The columns have a fixed order: _id at index 0, then twelve text
 * columns at 1..12. Property ordinals, the CREATE TABLE order, columnValues and readEntity offsets
 * must all agree, so adding a field means changing all four.
 */
package com.galnovik.patient.patientlibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_BEAN", as greenDAO's generator would write it for LoginBean.
 */
public class LoginBeanDao extends AbstractDao<LoginBean, Long> {

    public static final String TABLENAME = "LOGIN_BEAN";

    /**
     * Properties of entity LoginBean; column order is the cursor order.
     */
    public static class Properties {
        /**
         * The arguments are the cursor ordinal, Java type, property name, whether it is the
         * primary key, and the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Realname = new Property(4, String.class, "realname", false, "REALNAME");
        public final static Property Idcard = new Property(5, String.class, "idcard", false, "IDCARD");
        public final static Property Age = new Property(6, String.class, "age", false, "AGE");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
        public final static Property EaseName = new Property(8, String.class, "ease_name", false, "EASE_NAME");
        public final static Property EaseWord = new Property(9, String.class, "ease_word", false, "EASE_WORD");
        public final static Property DoctorId = new Property(10, String.class, "doctor_id", false, "DOCTOR_ID");
        public final static Property DoctorName = new Property(11, String.class, "doctor_name", false, "DOCTOR_NAME");
        public final static Property Login = new Property(12, String.class, "login", false, "LOGIN");
    }

    public LoginBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS stops creation from failing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"TOKEN\" TEXT ," + // 2: token
                "\"MOBILE\" TEXT ," + // 3: mobile
                "\"REALNAME\" TEXT ," + // 4: realname
                "\"IDCARD\" TEXT ," + // 5: idcard
                "\"AGE\" TEXT ," + // 6: age
                "\"IMAGE\" TEXT ," + // 7: image
                "\"EASE_NAME\" TEXT ," + // 8: ease_name
                "\"EASE_WORD\" TEXT ," + // 9: ease_word
                "\"DOCTOR_ID\" TEXT ," + // 10: doctor_id
                "\"DOCTOR_NAME\" TEXT ," + // 11: doctor_name
                "\"LOGIN\" TEXT);"); // 12: login
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS stops the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Array index i binds to statement parameter i+2, which is column ordinal i+1, so the order
     * must follow Properties.
     */
    private static String[] columnValues(LoginBean entity) {
        return new String[]{entity.getUid(), entity.getToken(), entity.getMobile(), entity.getRealname(),
                entity.getIdcard(), entity.getAge(), entity.getImage(), entity.getEase_name(),
                entity.getEase_word(), entity.getDoctor_id(), entity.getDoctor_name(), entity.getLogin()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginBean entity) {
        // Bindings are cleared first so a null field cannot keep the previous entity's value; an
        // unbound parameter is NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is _id; a null id stays unbound, so SQLite assigns a new row id on
            // insert.
            stmt.bindLong(1, id);
        }
        String[] values = columnValues(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // For example, uid at index 0 binds to parameter 2, the UID column.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginBean entity) {
        // The Android statement is wrapped so both overloads share the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start later in a cursor, as in a joined query; a NULL
        // _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginBean readEntity(Cursor cursor, int offset) {
        LoginBean entity = new LoginBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(readString(cursor, offset + 1));
        entity.setToken(readString(cursor, offset + 2));
        entity.setMobile(readString(cursor, offset + 3));
        entity.setRealname(readString(cursor, offset + 4));
        entity.setIdcard(readString(cursor, offset + 5));
        entity.setAge(readString(cursor, offset + 6));
        entity.setImage(readString(cursor, offset + 7));
        entity.setEase_name(readString(cursor, offset + 8));
        entity.setEase_word(readString(cursor, offset + 9));
        entity.setDoctor_id(readString(cursor, offset + 10));
        entity.setDoctor_name(readString(cursor, offset + 11));
        entity.setLogin(readString(cursor, offset + 12));
    }

    private static String readString(Cursor cursor, int index) {
        // Keeps a database NULL as a Java null.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginBean entity, long rowId) {
        // The new row id is written back so later updates or deletes of this object address the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginBean entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LoginBean entity) {
        // A non-null id means the entity has already been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows stored rows to be changed in place through update calls.
        return true;
    }
}
