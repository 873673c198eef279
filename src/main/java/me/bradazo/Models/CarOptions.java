/*
 * Collects the extra options for a ride: chosen child seats, four boolean flags and a free-text
 * comment. init copies another instance into this one, optionsCount counts the chosen option
 * groups, and the Parcel code stores the flags packed as four bytes between the seat list and the
 * comment.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarOptions implements Parcelable {

    public final static int BABY_SEATS_LIMIT = 1;
    public final ArrayList<BabySeat> babySeats = new ArrayList<>();
    public boolean check = false;
    public boolean specNumber = false;
    /**
     * Defaults to true, unlike the other flags.
     */
    public boolean noSmocking = true;
    public boolean baggage = false;
    public String comment = null;

    public CarOptions() {
    }

    /**
     * Must read in the same order writeToParcel writes: the seat list, the four flag bytes, then
     * the comment.
     */
    protected CarOptions(Parcel in) {
        in.readTypedList(babySeats, BabySeat.CREATOR);
        // boolean flags are packed as a four-byte array
        byte[] array = new byte[4];
        in.readByteArray(array);
        check = array[0] != 0;
        specNumber = array[1] != 0;
        noSmocking = array[2] != 0;
        baggage = array[3] != 0;
        comment = in.readString();
    }

    /**
     * A null argument leaves this object unchanged. Seats are copied into the existing list
     * because the field is final and must keep its identity.
     */
    public void init(CarOptions options) {
        if (options != null) {
            babySeats.clear();
            babySeats.addAll(options.babySeats);
            check = options.check;
            specNumber = options.specNumber;
            noSmocking = options.noSmocking;
            baggage = options.baggage;
            comment = options.comment;
        }
    }

    /**
     * Counts groups, not items: any number of seats counts once and noSmocking is never counted;
     * e.g. two seats, baggage and comment "call" give 3.
     */
    public int optionsCount() {
        return (babySeats.size() > 0 ? 1 : 0)
                + (check ? 1 : 0)
                + (specNumber ? 1 : 0)
                + (baggage ? 1 : 0)
                + (comment != null && !comment.isEmpty() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(babySeats);
        // Byte order is check, specNumber, noSmocking, baggage; the reading constructor uses the
        // same indices.
        dest.writeByteArray(new byte[]{(byte)(check ? 1 : 0), (byte)(specNumber ? 1 : 0), (byte)(noSmocking ? 1 : 0), (byte)(baggage ? 1 : 0)});
        dest.writeString(comment);
    }

    public static final Parcelable.Creator<CarOptions> CREATOR = new Parcelable.Creator<CarOptions>() {
        @Override
        public CarOptions createFromParcel(Parcel in) {
            return new CarOptions(in);
        }

        @Override
        public CarOptions[] newArray(int size) {
            return new CarOptions[size];
        }
    };
}
