/*
 * Maps FavoriteAddress entities to the six-column "favorite" table with greenDAO: bindValues
 * writes entity fields into statement parameters, readEntity and readKey read them back from a
 * cursor at a given offset, and tagConverter turns the Tag enum into an integer column and back.
 * The deep-load methods add a LEFT JOIN to the address table, read the favorite columns first and
 * the address columns right after them, and attach the loaded Address to the favorite. They reach
 * AddressDao through the session, so they need a DAO built with the two-argument constructor.
 * Inserts copy the new row id back into the entity.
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
 * DAO for table "favorite".
*/
public class FavoriteAddressDao extends AbstractDao<FavoriteAddress, Long> {

    public static final String TABLENAME = "favorite";

    /**
     * Properties of entity FavoriteAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions used as cursor offsets in readEntity; the bind
         * indices in bindValues are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Tag is stored as an INTEGER produced by tagConverter, not as the enum itself.
         */
        public final static Property Tag = new Property(3, Integer.class, "tag", false, "TAG");
        public final static Property CreatedAt = new Property(4, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property Language = new Property(5, String.class, "language", false, "LANGUAGE");
    }

    /**
     * Set only by the two-argument constructor; deep queries and attachEntity read it.
     */
    private DaoSession daoSession;

    public FavoriteAddressDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

/** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "favorite" (...),
        // so it can run when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT primary key, so an insert without an id gets a new row id, which
        // updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"favorite\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"NAME\" TEXT," + // 2: name
                "\"TAG\" INTEGER," + // 3: tag
                "\"CREATED_AT\" INTEGER," + // 4: createdAt
                "\"LANGUAGE\" TEXT);"); // 5: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"favorite\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteAddress entity) {
        // The statement is reused, and null fields are skipped rather than bound, so without this
        // clear they would keep the previous entity's values; after it they bind as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // A null tag leaves parameter 4 unbound, which stores NULL.
        FavoriteAddress.Tag tag = entity.getTag();
        if (tag != null) {
            stmt.bindLong(4, tagConverter.convertToDatabaseValue(tag));
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(6, language);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteAddress entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must keep the same parameter order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        FavoriteAddress.Tag tag = entity.getTag();
        if (tag != null) {
            stmt.bindLong(4, tagConverter.convertToDatabaseValue(tag));
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(6, language);
        }
    }

    @Override
    protected final void attachEntity(FavoriteAddress entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base attachment; a DAO built without a
        // session hands it null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at the given offset; a NULL id comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteAddress readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order 0 to 5; each NULL column becomes null,
        // and tag is turned back into the enum by tagConverter.
        FavoriteAddress entity = new FavoriteAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : tagConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // tag
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // createdAt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // language
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteAddress entity, int offset) {
        // Refreshes an existing entity in place from the same six columns, overwriting every
        // field, including those that are NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : tagConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLanguage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteAddress entity, long rowId) {
        // The SQLite row id becomes the entity id; this holds because _id is an INTEGER PRIMARY
        // KEY and so is the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteAddress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteAddress entity) {
        // A new entity with no id yet reports false, which marks it as not stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached SQL for the joined select, built on first use and reused afterwards.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Builds SELECT T.<favorite columns>,T0.<address columns> FROM favorite T LEFT JOIN
            // address T0 ON T."ADDRESS_ID"=T0."_id" followed by a space, so a WHERE or other
            // clause can be appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAddressDao().getAllColumns());
            builder.append(" FROM favorite T");
            builder.append(" LEFT JOIN address T0 ON T.\"ADDRESS_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected FavoriteAddress loadCurrentDeep(Cursor cursor, boolean lock) {
        // Favorite columns start at 0 and the address columns follow, so their offset equals the
        // favorite column count, 6 here.
        FavoriteAddress entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Because of the LEFT JOIN, a favorite with no matching address row has NULL address
        // columns, and greenDAO then returns null for the address.
        Address address = loadCurrentOther(daoSession.getAddressDao(), cursor, offset);
        entity.setAddress(address);

        return entity;    
    }

    public FavoriteAddress loadDeep(Long key) {
        // Loading by key works only with a single-column primary key; the base check throws
        // otherwise.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is passed as a string query argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null and more than one row throws; e.g. a cursor with 2 rows fails
            // with "Expected unique result, but count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // A single row is read here, so it locks the identity scope for that row itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new FavoriteAddress objects. */
    public List<FavoriteAddress> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count.
        int count = cursor.getCount();
        List<FavoriteAddress> list = new ArrayList<FavoriteAddress>(count);
        
        // An empty cursor gives an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch, with room reserved for count entries,
            // so each row loads with lock false; the finally block unlocks it even if a row fails.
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
    
    protected List<FavoriteAddress> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading throws, which loadAllDeepFromCursor on its own does
        // not do.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FavoriteAddress> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the joined select, so it has to start with a
        // clause keyword such as WHERE and use the aliases T and T0; values go in selectionArg as
        // ? parameters.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Used by both bindValues overloads and both readEntity overloads to map Tag to and from its
     * integer column; field initializers run at construction, so it is set before any of them is
     * called.
     */
    private final FavoriteAddress.TagConverter tagConverter = new FavoriteAddress.TagConverter();

}
