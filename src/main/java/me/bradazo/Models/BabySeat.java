/*
 * Enumerates four child seat kinds, each with a numeric id and string resources for its name and
 * age range. byId maps an id back to its constant, and each constant is put into a Parcel through
 * Java serialization.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import me.bradazo.R;

public enum BabySeat implements Parcelable {
    Сradle_0_1(1, R.string.baby_seat_name_01, R.string.baby_seat_age_01),
    BabySeat_1_4(2, R.string.baby_seat_name_14, R.string.baby_seat_age_14),
    BabySeat_3_7(3, R.string.baby_seat_name_37, R.string.baby_seat_age_37),
    Booster_6_12(4, R.string.baby_seat_name_612, R.string.baby_seat_age_612);

    public final int id;
    @StringRes
    public final int name;
    @StringRes
    public final int age;

    BabySeat(int id, @StringRes int name, @StringRes int age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }

    /**
     * Builds a new array on every call, in declaration order, so a caller may change it without
     * affecting other callers.
     */
    public static BabySeat[] allSeats() {
        return new BabySeat[]{
                Сradle_0_1, BabySeat_1_4, BabySeat_3_7, Booster_6_12
        };
    }

    @Nullable
    public static BabySeat byId(int id) {
        // Inverse of the id field; any id outside 1 to 4, such as 0 or 5, returns null.
        switch (id) {
            case 1:
                return Сradle_0_1;
            case 2:
                return BabySeat_1_4;
            case 3:
                return BabySeat_3_7;
            case 4:
                return Booster_6_12;
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constant is written as a Serializable, which for an enum records its name; CREATOR
        // reads it back with readSerializable and casts it.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BabySeat> CREATOR = new Parcelable.Creator<BabySeat>() {
        @Override
        public BabySeat createFromParcel(Parcel source) {
            return (BabySeat) source.readSerializable();
        }

        @Override
        public BabySeat[] newArray(int size) {
            return new BabySeat[size];
        }
    };
}
