/*
 * Holds one greenDAO session over the address, favorite, pay card and place tables. For each
 * entity it clones the shared DaoConfig from the given map, gives the copy its own identity scope
 * of the requested type, builds the DAO bound to this session, and registers it under the entity
 * class. clear empties those identity caches without touching stored rows.
 */
package me.bradazo.Models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressDaoConfig;
    private final DaoConfig favoriteAddressDaoConfig;
    private final DaoConfig payCardDaoConfig;
    private final DaoConfig placeDaoConfig;

    private final AddressDao addressDao;
    private final FavoriteAddressDao favoriteAddressDao;
    private final PayCardDao payCardDao;
    private final PlaceDao placeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so cached entities are not
        // shared with other sessions built from the same map; a map without this DAO class throws
        // NullPointerException here.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        favoriteAddressDaoConfig = daoConfigMap.get(FavoriteAddressDao.class).clone();
        favoriteAddressDaoConfig.initIdentityScope(type);

        payCardDaoConfig = daoConfigMap.get(PayCardDao.class).clone();
        payCardDaoConfig.initIdentityScope(type);

        placeDaoConfig = daoConfigMap.get(PlaceDao.class).clone();
        placeDaoConfig.initIdentityScope(type);

        // DAOs are created only after all four configs exist, and each receives this session;
        // FavoriteAddressDao reaches AddressDao through it for joined loads.
        addressDao = new AddressDao(addressDaoConfig, this);
        favoriteAddressDao = new FavoriteAddressDao(favoriteAddressDaoConfig, this);
        payCardDao = new PayCardDao(payCardDaoConfig, this);
        placeDao = new PlaceDao(placeDaoConfig, this);

        // Registration lets the base session route generic entity calls, chosen by entity class,
        // to the matching DAO.
        registerDao(Address.class, addressDao);
        registerDao(FavoriteAddress.class, favoriteAddressDao);
        registerDao(PayCard.class, payCardDao);
        registerDao(Place.class, placeDao);
    }
    
    /**
     * After this, loads read rows again from the database instead of returning previously cached
     * objects.
     */
    public void clear() {
        addressDaoConfig.clearIdentityScope();
        favoriteAddressDaoConfig.clearIdentityScope();
        payCardDaoConfig.clearIdentityScope();
        placeDaoConfig.clearIdentityScope();
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public FavoriteAddressDao getFavoriteAddressDao() {
        return favoriteAddressDao;
    }

    public PayCardDao getPayCardDao() {
        return payCardDao;
    }

    public PlaceDao getPlaceDao() {
        return placeDao;
    }

}
