/*
 * Maps Address to the "address" SQLite table through greenDAO. The table's columns, the statement
 * bind indexes and the cursor offsets all use the same order: id, the six text parts, latitude,
 * longitude, and language. Changing one of them means changing all three. The point is split into
 * two REAL columns when written and put back together by the Address row constructor when read.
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
 * DAO for table "address", written as greenDAO generates one; the point is kept as two columns.
 */
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "address";

    /**
     * Properties of entity Address; ordinals are the column positions.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset from the start of the row, as readEntity
         * reads it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalityName = new Property(1, String.class, "localityName", false, "LOCALITY_NAME");
        public final static Property Street = new Property(2, String.class, "street", false, "STREET");
        public final static Property House = new Property(3, String.class, "house", false, "HOUSE");
        public final static Property Building = new Property(4, String.class, "building", false, "BUILDING");
        public final static Property Corps = new Property(5, String.class, "corps", false, "CORPS");
        public final static Property Porch = new Property(6, String.class, "porch", false, "PORCH");
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
    }

    public AddressDao(DaoConfig config) {
        super(config);
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating the table on an existing database does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"address\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCALITY_NAME\" TEXT," + // 1: localityName
                "\"STREET\" TEXT," + // 2: street
                "\"HOUSE\" TEXT," + // 3: house
                "\"BUILDING\" TEXT," + // 4: building
                "\"CORPS\" TEXT," + // 5: corps
                "\"PORCH\" TEXT," + // 6: porch
                "\"LATITUDE\" REAL," + // 7: latitude
                "\"LONGITUDE\" REAL," + // 8: longitude
                "\"LANGUAGE\" TEXT);"); // 9: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"address\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Clearing first leaves null fields as SQL NULL, not as values bound for an earlier
        // entity.
        stmt.clearBindings();
        // The list order matters because item i is bound at index i + 2. Bind indexes start at 1,
        // and index 1 is the id, so these fill indexes 2 to 7.
        String[] texts = {entity.localityName, entity.street, entity.house, entity.building, entity.corps, entity.porch};
        // A null id leaves _id unbound, so AUTOINCREMENT assigns one on insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) stmt.bindString(i + 2, texts[i]);
        }
        // An address without a point still has the sentinel location, so -180 is stored in both
        // columns rather than NULL.
        if (entity.location != null) {
            stmt.bindDouble(8, entity.location.latitude);
            stmt.bindDouble(9, entity.location.longitude);
        }
        if (entity.getLanguage() != null) stmt.bindString(10, entity.getLanguage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // This delegates to the DatabaseStatement overload, so both statement types bind the same
        // way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Each nullable column is read as null, not as 0 or an empty string. The Address
        // constructor then turns a NULL coordinate into the no-point value.
        return new Address( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localityName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // street
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // house
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // building
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // corps
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // porch
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitude
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // language
        );
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Reading into a fresh object and copying its fields reuses the null and point handling of
        // the first readEntity.
        Address read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.localityName = read.localityName;
        entity.street = read.street;
        entity.house = read.house;
        entity.building = read.building;
        entity.corps = read.corps;
        entity.porch = read.porch;
        entity.location = read.location;
        entity.setLanguage(read.getLanguage());
    }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Stores the new row id on the entity, so later updates and deletes of that object find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        // A null entity has no key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows readEntity to refresh an existing Address in place.
        return true;
    }
}
