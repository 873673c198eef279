/*
 * Maps PayCard entities to rows of the pay_card table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into a prepared statement, and readKey and the
 * readEntity methods turn a cursor row back into a card. All of these share the column positions,
 * so the Properties ordinals, the CREATE TABLE column order, the bind indices and the cursor
 * offsets must change together.
 */
package me.bradazo.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "pay_card", written as greenDAO generates one.
 */
public class PayCardDao extends AbstractDao<PayCard, Long> {

    public static final String TABLENAME = "pay_card";

    /**
     * Properties of entity PayCard; ordinals are the column positions.
     */
    public static class Properties {
        /**
         * The key column is named _id, and its nullable Long lets an unsaved card carry no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MaskedPan = new Property(1, String.class, "maskedPan", false, "MASKED_PAN");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
    }

    public PayCardDao(DaoConfig config) {
        super(config);
    }

    public PayCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY takes a row id from SQLite when the bound id is NULL.
        // AUTOINCREMENT keeps the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"pay_card\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MASKED_PAN\" TEXT," + // 1: maskedPan
                "\"USER_ID\" TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pay_card\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayCard entity) {
        // Statements are reused, so clearing first makes a null field bind as SQL NULL instead of
        // the previous card's value.
        stmt.clearBindings();
        // Bind indices are 1-based: column ordinal 0 binds at 1, and ordinal 2 binds at 3.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getMaskedPan() != null) stmt.bindString(2, entity.getMaskedPan());
        if (entity.getUserId() != null) stmt.bindString(3, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayCard entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PayCard readEntity(Cursor cursor, int offset) {
        return new PayCard( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // maskedPan
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
    }

    @Override
    public void readEntity(Cursor cursor, PayCard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // maskedPan and userId have no setters, so they are written straight into the
        // package-private fields.
        entity.maskedPan = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.userId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(PayCard entity, long rowId) {
        // Copies the new row id into the card, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PayCard entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PayCard entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
