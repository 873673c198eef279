/*
 * Keeps address and city records in an ORMLite database reached through a helper obtained at
 * construction, reading whole tables and filtering addresses in memory. Favorite and "last"
 * addresses share one table and differ only by the isFavorite flag, so both kinds are saved
 * through the same create-or-update path. Duplicate removal reloads the filtered list and deletes
 * each stored entry whose name, street, house and locality all match the given address. Calling
 * finish closes and releases the helper taken in init.
 */
package me.bradazo.db

import android.content.Context

import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.DaoManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.sql.SQLException
import java.util.concurrent.Callable

import javax.inject.Inject
import javax.inject.Singleton

import me.bradazo.Models.AddressModel
import me.bradazo.Models.CityModel

@Singleton
class CacheUtils @Inject constructor(@ApplicationContext context: Context) {
    private val databaseHelper: DatabaseHelper

    init {
        // Clears ORMLite's cached DAOs before the helper is fetched, so DAOs looked up afterwards
        // are built anew instead of reused.
        DaoManager.clearCache()
        // OpenHelperManager counts this acquisition; finish() gives it back.
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper::class.java)
    }

    private val addressModels: ArrayList<AddressModel>
        get() {
            // The table is queried again on every access; if an SQLException is thrown, this empty
            // list is returned.
            var addressModels = ArrayList<AddressModel>()
            try {
                addressModels = databaseHelper.addressModelDao?.queryBuilder()?.prepare().let {
                    databaseHelper.addressModelDao?.query(
                        it
                    )
                } as ArrayList<AddressModel>
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            return addressModels
        }

    val cityModels: ArrayList<CityModel>
        get() {
            // The same whole-table read as addressModels, with the same empty-list result on
            // SQLException.
            var cityModels = ArrayList<CityModel>()
            try {
                cityModels =
                    databaseHelper.cityModelDao
                        ?.queryBuilder()
                        ?.prepare()
                        .let { databaseHelper.cityModelDao?.query(it) } as ArrayList<CityModel>
            } catch (e: SQLException) {
                e.printStackTrace()
            }
            return cityModels
        }

    //FAVORITES
    val favoriteAddressModels: List<AddressModel>
        get() {
            // Reads the table once, so the loop filters a single query result.
            val addressModels = this.addressModels
            val favoriteAddressModels: MutableList<AddressModel> =
                ArrayList<AddressModel>()
            for (addressModel in addressModels) {
                if (addressModel.isFavorite) {
                    favoriteAddressModels.add(addressModel)
                }
            }
            return favoriteAddressModels
        }

    //LAST
    val lastAddressModels: List<AddressModel>
        get() {
            val addressModels = this.addressModels
            val lastAddressModels: MutableList<AddressModel> = ArrayList<AddressModel>()
            for (addressModel in addressModels) {
                // Every non-favorite entry counts as a last address, so this list and the
                // favorites together cover the whole table.
                if (!addressModel.isFavorite) {
                    lastAddressModels.add(addressModel)
                }
            }
            return lastAddressModels
        }

    fun getLastAddress(): AddressModel? {
        var addressModel: AddressModel? = null
        var longTime: Long = 0

        lastAddressModels.forEach {
            // Keeps the entry with the largest createdAt, and the first one seen wins a tie: for
            // createdAt values 100, 300, 300, the first 300 entry is returned.
            if (addressModel == null || longTime < it.createdAt) {
                longTime = it.createdAt
                addressModel = it;
            }
        }
        return addressModel
    }

    fun addAddressModel(req: AddressModel) {
        // Stamps the time only when it is unset, so saving an existing entry again keeps its
        // original place in getLastAddress.
        if (req.createdAt == 0L) req.createdAt = System.currentTimeMillis()
        val countDao = databaseHelper.addressModelDao;
        // createOrUpdate inserts or updates by id; unlike addCitiModel, any exception here reaches
        // the caller.
        countDao.callBatchTasks(object : Callable<Void> {
            override fun call(): Void? {
                countDao.createOrUpdate(req)
                return null
            }
        })
    }

    fun addCitiModel(req: CityModel) {
        val countDao = databaseHelper.cityModelDao;
        try {
            countDao.callBatchTasks(object : Callable<Void> {
                override fun call(): Void? {
                    countDao.createOrUpdate(req)
                    return null
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The favorite flag must already be set on req, since the saved row is the only thing that
     * marks it as a favorite.
     */
    fun addFavoriteAddressModel(req: AddressModel) {
        addAddressModel(req)
    }

    fun addLastAddressModel(req: AddressModel) {
        addAddressModel(req)
    }

    fun cleanDB() {
        // Empties both tables, removing favorites and last addresses alike.
        databaseHelper.clear(CityModel::class.java)
        databaseHelper.clear(AddressModel::class.java)
    }

    fun deleteAddressModel(req: AddressModel) {
        val countDao = databaseHelper.addressModelDao
        countDao?.delete(req)
    }

    fun deleteDuplicateFavoriteAddressModel(req: AddressModel) {
        // Iterates a freshly built copy, so deleting rows inside the loop does not change the list
        // being walked.
        favoriteAddressModels.forEach {
            if (isAddressesEquals(it, req))
                deleteAddressModel(it)
        }
    }

    fun deleteDuplicateLastAddressModel(req: AddressModel) {
        lastAddressModels.forEach {
            if (isAddressesEquals(it, req))
                deleteAddressModel(it)

        }
    }

    private fun isAddressesEquals(addr1: AddressModel, addr2: AddressModel): Boolean {
        // All four fields must match, and a field matches when it is null on both sides or equal
        // on both, so two entries with a null street and the same name, house and locality count
        // as duplicates.
        return ((addr1.addressName == null && addr2.addressName == null)
                || (addr1.addressName != null && addr2.addressName != null
                && addr1.addressName == (addr2.addressName))
                )
                && ((addr1.street == null && addr2.street == null)
                || (addr1.street != null && addr2.street != null
                && (addr1.street == (addr2.street)))
                )
                && ((addr1.house == null && addr2.house == null)
                || (addr1.house != null && addr2.house != null
                && (addr1.house == (addr2.house)))
                )
                && ((addr1.onlyLocalityName == null && addr2.onlyLocalityName == null)
                || (addr1.onlyLocalityName != null && addr2.onlyLocalityName != null
                && (addr1.onlyLocalityName == (addr2.onlyLocalityName)))
                )
    }

    fun finish() {
        // Closes the helper first and then releases the reference taken in init.
        databaseHelper.close()
        OpenHelperManager.releaseHelper()
    }
}
