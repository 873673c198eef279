/*
 * ORMLite helper for a SQLite database holding two tables, AddressModel and CityModel, named from
 * a string resource and at version 5. The DAOs for both tables are created on first request and
 * cached in fields until close clears them. onCreate creates both tables. onUpgrade adds columns
 * for upgrades across versions 4 and 5; for any other step, or on any runtime failure, it drops
 * and recreates both tables, which loses their rows.
 */
package me.bradazo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.CityModel;
import me.bradazo.MyApplication;
import me.bradazo.R;

import timber.log.Timber;

/**
 * Handles reading/writing of database files
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Evaluated when the class loads, so MyApplication.getInstance() must already return the
     * application before this class is first touched.
     */
    private static final String DATABASE_NAME =
            MyApplication.getInstance().getString(R.string.db_name);

    private static final int DATABASE_VERSION = 5;

    private RuntimeExceptionDao<CityModel, Integer> cityDao = null;
    private RuntimeExceptionDao<AddressModel, Integer> addressDao = null;


    public DatabaseHelper(final Context context) {
        // R.raw.ormlite_config supplies precomputed table configuration to ORMLite.
        super(context.getApplicationContext(),
                DATABASE_NAME,
                null,
                DATABASE_VERSION,
                R.raw.ormlite_config);
    }

    /**
     * Removes all rows from the table of the given model class.
     */
    public <T> void clear(Class<T> clazz) {
        try {
            Timber.i("onClearTable %s", clazz.getName());
            // A SQLException is logged and swallowed here, so callers get no signal that the table
            // was not cleared.
            TableUtils.clearTable(connectionSource, clazz);
        } catch (final SQLException e) {
            Timber.e(e, "Can't clear table %s", clazz.getName());
            e.printStackTrace();
        }
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        // Dropping the cached DAOs makes the next getter call ask ORMLite for a DAO again instead
        // of reusing one tied to the closed connection.
        cityDao = null;
        addressDao = null;
    }

    public RuntimeExceptionDao<AddressModel, Integer> getAddressModelDao() {
        if (addressDao == null) {
            addressDao = getRuntimeExceptionDao(AddressModel.class);
        }
        return addressDao;
    }

    public RuntimeExceptionDao<CityModel, Integer> getCityModelDao() {
        if (cityDao == null) {
            cityDao = getRuntimeExceptionDao(CityModel.class);
        }
        return cityDao;
    }

    /**
     * Called when the database is created.
     */
    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AddressModel.class);
            TableUtils.createTable(connectionSource, CityModel.class);
        } catch (final Exception e) {
            Timber.e(e, "Can't create database");
            throw new RuntimeException(e);
        }
    }

    /**
     * Android calls this when the version of the database increased (downgrade is not supported)
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        // Examples: 3 to 5 takes the first branch and adds postCode, formatted_address and cityId;
        // 4 to 5 takes the second and adds only cityId; 1 to 3 matches neither and drops and
        // recreates both tables.
        if (oldVersion < newVersion) {
            try {
                if (newVersion >= 4 && oldVersion < 4) {
                    getAddressModelDao().executeRaw("ALTER TABLE `AddressModel` ADD COLUMN " + "postCode TEXT;");
                    getAddressModelDao().executeRaw("ALTER TABLE `AddressModel` ADD COLUMN " + "formatted_address TEXT;");
                    // the version 5 column is needed as well when skipping straight past version 4
                    if (newVersion >= 5) {
                        getAddressModelDao().executeRaw("ALTER TABLE `AddressModel` ADD COLUMN cityId" + " INTEGER;");
                    }

                } else if (newVersion >= 5 && oldVersion < 5) {
                    getAddressModelDao().executeRaw("ALTER TABLE `AddressModel` ADD COLUMN cityId" + " INTEGER;");

                } else {
                    try {
                        // The true argument makes dropTable ignore errors such as the table not
                        // existing.
                        TableUtils.dropTable(connectionSource, AddressModel.class, true);
                        TableUtils.dropTable(connectionSource, CityModel.class, true);
                        // after we drop the old databases, we create the new ones
                        onCreate(db, connectionSource);
                    } catch (final SQLException e) {
                        Timber.e(e, "Can't drop databases");
                        throw new RuntimeException(e);
                    }
                }
            } catch (final RuntimeException e) {
                try {
                    TableUtils.dropTable(connectionSource, AddressModel.class, true);
                    TableUtils.dropTable(connectionSource, CityModel.class, true);
                    // after we drop the old databases, we create the new ones
                    onCreate(db, connectionSource);
                } catch (final SQLException e1) {
                    Timber.e(e1, "Can't drop databases");
                    throw new RuntimeException(e1);
                }
            }
        }

    }


}
