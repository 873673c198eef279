package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city of the intercity transfer: its id and name as the cities endpoint gives them, and when
 * it was last picked (the recent cities are kept in the database). A header row has id -1.
 */
@DatabaseTable
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityModel {
    @DatabaseField(id = true)
    private int id = -1;
    @DatabaseField
    private String value;
    @DatabaseField
    private long createAt;

    public CityModel() {
    }

    public CityModel(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
