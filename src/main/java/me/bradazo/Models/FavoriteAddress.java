package me.bradazo.Models;

import androidx.annotation.DrawableRes;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The older screens' favourite address, stored by greenDAO (FavoriteAddressDao, table "favorite"):
 * a name and a tag for an Address row.
 */
public class FavoriteAddress {

    /**
     * The icon of a favourite, as the newer AddressTag of the same name: value is the stored
     * number and orders home, work, then the rest.
     */
    public enum Tag {
        HOME(AddressTag.HOME),
        WORK(AddressTag.WORK),
        RHOMB(AddressTag.RHOMB),
        TRIANGLE(AddressTag.TRIANGLE),
        TETRIS(AddressTag.TETRIS),
        HEART(AddressTag.HEART),
        CUP(AddressTag.CUP),
        NONE(AddressTag.NONE);

        public final int value;
        @DrawableRes
        public final int iconRes;

        Tag(AddressTag tag) {
            this.value = tag.value;
            this.iconRes = tag.iconRes;
        }
    }

    /**
     * Stores a tag as its value; an unknown value reads as NONE.
     */
    public static class TagConverter implements PropertyConverter<Tag, Integer> {
        @Override
        public Tag convertToEntityProperty(Integer databaseValue) {
            for (Tag tag : Tag.values()) {
                if (tag.value == databaseValue) return tag;
            }
            return Tag.NONE;
        }

        @Override
        public Integer convertToDatabaseValue(Tag entityProperty) {
            return entityProperty.value;
        }
    }

    private Long id;
    private Long addressId;
    private String name;
    private Tag tag;
    private Long createdAt;
    private String language;

    private Address address;
    private transient Long address__resolvedKey;
    private transient DaoSession daoSession;

    public FavoriteAddress(Long id, Long addressId, String name, Tag tag, Long createdAt, String language) {
        this.id = id;
        this.addressId = addressId;
        this.name = name;
        this.tag = tag;
        this.createdAt = createdAt;
        this.language = language;
    }

    public FavoriteAddress() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** To-one relationship, resolved on first access; without a DAO session the stored address is returned. */
    public Address getAddress() {
        Long key = addressId;
        if (address__resolvedKey == null || !address__resolvedKey.equals(key)) {
            if (daoSession != null) {
                Address addressNew = daoSession.getAddressDao().load(key);
                synchronized (this) {
                    address = addressNew;
                    address__resolvedKey = key;
                }
            }
        }
        return address;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setAddress(Address address) {
        synchronized (this) {
            this.address = address;
            addressId = address == null ? null : address.getId();
            address__resolvedKey = addressId;
        }
    }
}
