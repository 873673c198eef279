/*
 * Maps Place entities to the SQLite table "place" through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity's six columns, and readEntity and
 * readKey read them back by position. The column order is fixed by the Properties indices 0 to 5,
 * and it must match the CREATE TABLE statement, the bind indices 1 to 6 and the cursor offsets.
 * The deep-load methods join each place row to its address row in a single query and attach the
 * Address with setAddress, which needs the DAO session given to the two-argument constructor.
 */
package me.bradazo.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "place".
*/
public class PlaceDao extends AbstractDao<Place, Long> {

    public static final String TABLENAME = "place";

    /**
     * Properties of entity Place.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to the "_id" primary key. These properties are used in query conditions, as in
         * Place.deleteByAddressId's AddressId.in(ids).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property PlaceID = new Property(2, String.class, "placeID", false, "PLACE_ID");
        public final static Property PlaceName = new Property(3, String.class, "placeName", false, "PLACE_NAME");
        public final static Property Language = new Property(4, String.class, "language", false, "LANGUAGE");
        public final static Property PlaceTypes = new Property(5, String.class, "placeTypes", false, "PLACE_TYPES");
    }

    /**
     * The join SQL is built on the first deep query and reused after that.
     */
    private String selectDeep;
    /**
     * One converter instance is shared by the bind and read paths for the comma-joined types
     * column.
     */
    private final Place.TypesConverter placeTypesConverter = new Place.TypesConverter();
    /**
     * This stays null with the one-argument constructor. The deep-load methods dereference it, so
     * they require the two-argument constructor.
     */
    private DaoSession daoSession;


    public PlaceDao(DaoConfig config) {
        super(config);
    }
    
    public PlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS "place" (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When a row is inserted with a null _id, SQLite assigns the id through AUTOINCREMENT, and
        // updateKeyAfterInsert copies it back to the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"place\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"PLACE_ID\" TEXT," + // 2: placeID
                "\"PLACE_NAME\" TEXT," + // 3: placeName
                "\"LANGUAGE\" TEXT," + // 4: language
                "\"PLACE_TYPES\" TEXT);"); // 5: placeTypes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"place\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Place entity) {
        // Clearing first leaves a skipped null field as SQL NULL, instead of a value left on the
        // reused statement by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String placeID = entity.getPlaceID();
        if (placeID != null) {
            stmt.bindString(3, placeID);
        }
 
        String placeName = entity.getPlaceName();
        if (placeName != null) {
            stmt.bindString(4, placeName);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
 
        String[] placeTypes = entity.getPlaceTypes();
        if (placeTypes != null) {
            // The array is stored as one string, so ["a","b"] binds "a,b".
            stmt.bindString(6, placeTypesConverter.convertToDatabaseValue(placeTypes));
        }
    }

    /**
     * Binds the same six columns for Android's SQLiteStatement. Keep both bindValues methods in
     * step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Place entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String placeID = entity.getPlaceID();
        if (placeID != null) {
            stmt.bindString(3, placeID);
        }
 
        String placeName = entity.getPlaceName();
        if (placeName != null) {
            stmt.bindString(4, placeName);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
 
        String[] placeTypes = entity.getPlaceTypes();
        if (placeTypes != null) {
            stmt.bindString(6, placeTypesConverter.convertToDatabaseValue(placeTypes));
        }
    }

    @Override
    protected final void attachEntity(Place entity) {
        super.attachEntity(entity);
        // Handing over the session lets getAddress resolve the address and lets delete, refresh
        // and update work on the entity.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reads work when this entity's columns begin later in a joined
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Place readEntity(Cursor cursor, int offset) {
        // The six-argument constructor leaves the address unresolved until getAddress is first
        // called.
        Place entity = new Place( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // placeID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // placeName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // language
            cursor.isNull(offset + 5) ? null : placeTypesConverter.convertToEntityProperty(cursor.getString(offset + 5)) // placeTypes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Place entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlaceID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlaceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL column gives a null array. Otherwise the text is split on commas.
        entity.setPlaceTypes(cursor.isNull(offset + 5) ? null : placeTypesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Place entity, long rowId) {
        // The row id returned by the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Place entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Place entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds "SELECT T.<place columns>,T0.<address columns> FROM place T LEFT JOIN address T0 ON
     * T."ADDRESS_ID"=T0."_id" ". The trailing space lets a WHERE clause be appended directly. LEFT
     * JOIN keeps places that have no matching address row.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAddressDao().getAllColumns());
            builder.append(" FROM place T");
            
            builder.append(" LEFT JOIN address T0 ON T.\"ADDRESS_ID\"=T0.\"_id\"");

            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Place loadCurrentDeep(Cursor cursor, boolean lock) {
        Place entity = loadCurrent(cursor, 0, lock);
        // The address columns start right after the six place columns, so the offset is 6.
        int offset = getAllColumns().length;

        Address address = loadCurrentOther(daoSession.getAddressDao(), cursor, offset);
        // setAddress also updates addressId and the resolved key from the loaded address, so a
        // later getAddress does not query again.
        entity.setAddress(address);

        return entity;    
    }

    public Place loadDeep(Long key) {
        // Deep loading by key needs a single-column primary key. A null key returns null without
        // running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, which is bound to the key as a string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null, and more than one row throws. The finally block closes the
            // cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Place objects. */ 
    public List<Place> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Place> list = new ArrayList<Place>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked for the whole batch with room reserved for count rows,
            // so loadCurrentDeep is called with lock false. The finally block unlocks it even when
            // reading throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Place> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Place> queryDeep(String where, String... selectionArgs) {
        // The where text is appended straight after the select. It must begin with its clause
        // keyword and use the T or T0 prefixes, as in queryDeep("WHERE T."PLACE_NAME"=?", name).
        // The cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
