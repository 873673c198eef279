/*
 * Turns a Place into an Android Parcel and back, reading and writing its private fields by name
 * through InjectionUtil instead of through accessors. writeToParcel starts write with a fresh
 * identity set, and the Creator's createFromParcel starts read with a fresh identity map, so
 * repeated references are tracked only within one parcel. read must consume values in exactly the
 * order write emits them: identity, presence flag, address, placeID, language, id, placeName,
 * addressId, then placeTypes. The wrapper holds the one Place it was built with and returns it
 * through getParcel.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Place$$Parcelable
  implements Parcelable, ParcelWrapper<me.bradazo.Models.Place>
{

  /**
   * The wrapped instance; it is null when read met a Place that was written as null.
   */
  private me.bradazo.Models.Place place$$0;
  /**
   * Android looks up this public static CREATOR field to rebuild the wrapper from a parcel.
   */
  public static final me.bradazo.Models.Place$$Parcelable.Creator$$3 CREATOR = new me.bradazo.Models.Place$$Parcelable.Creator$$3();

  public Place$$Parcelable(me.bradazo.Models.Place place$$2) {
    place$$0 = place$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    // A new set on each call keeps identity tracking limited to this one write.
    write(place$$0, parcel$$2, flags, new HashSet<Integer>());
  }

  /**
   * Each object is written first as its identity hash. If that identity is already in the set,
   * only the int is written and the body is skipped, so a repeated or cyclic reference costs one
   * int instead of recursing. A null Place gets identity 0, because System.identityHashCode(null)
   * is 0, followed by -1.
   */
  public static void write(me.bradazo.Models.Place place$$1, Parcel parcel$$3, int flags, Set<Integer> set$$0) {
    int identity$$0 = System .identityHashCode(place$$1);
    parcel$$3 .writeInt(identity$$0);
    if (set$$0 .contains(identity$$0)) {
      return;
    }
    set$$0 .add(identity$$0);
    // The -1/1 flag tells read whether a body follows the identity.
    if (place$$1 == null) {
      parcel$$3 .writeInt(-1);
    } else {
      parcel$$3 .writeInt(1);
      // The address is written by Address's own Parcelable logic, so the cast requires Address to
      // implement Parcelable.
      parcel$$3 .writeParcelable((android.os.Parcelable) InjectionUtil.getField(me.bradazo.Models.Address.class, me.bradazo.Models.Place.class, place$$1, "address"), flags);
      parcel$$3 .writeString((java.lang.String)InjectionUtil.getField(java.lang.String.class, me.bradazo.Models.Place.class, place$$1, "placeID"));
      parcel$$3 .writeString((java.lang.String)InjectionUtil.getField(java.lang.String.class, me.bradazo.Models.Place.class, place$$1, "language"));
      // Boxed Longs can be null, so each one gets a marker first. An id of 42 writes 1 then 42,
      // and a null id writes only -1.
      if (((Long) InjectionUtil.getField(java.lang.Long.class, me.bradazo.Models.Place.class, place$$1, "id")) == null) {
        parcel$$3 .writeInt(-1);
      } else {
        parcel$$3 .writeInt(1);
        parcel$$3 .writeLong((long)InjectionUtil.getField(java.lang.Long.class, me.bradazo.Models.Place.class, place$$1, "id"));
      }
      parcel$$3 .writeString((java.lang.String)InjectionUtil.getField(java.lang.String.class, me.bradazo.Models.Place.class, place$$1, "placeName"));
      if (((Long) InjectionUtil.getField(java.lang.Long.class, me.bradazo.Models.Place.class, place$$1, "addressId")) == null) {
        parcel$$3 .writeInt(-1);
      } else {
        parcel$$3 .writeInt(1);
        parcel$$3 .writeLong((long)InjectionUtil.getField(java.lang.Long.class, me.bradazo.Models.Place.class, place$$1, "addressId"));
      }
      // The array is written as its length followed by each element, and a null array as length
      // -1. This lets read tell null apart from an empty array, which has length 0.
      if (((String[]) InjectionUtil.getField(java.lang.String[] .class, me.bradazo.Models.Place.class, place$$1, "placeTypes")) == null) {
        parcel$$3 .writeInt(-1);
      } else {
        parcel$$3 .writeInt(((String[]) InjectionUtil.getField(java.lang.String[] .class, me.bradazo.Models.Place.class, place$$1, "placeTypes")).length);
        for (String item$$0 : (String[]) InjectionUtil.getField(java.lang.String[] .class, me.bradazo.Models.Place.class, place$$1, "placeTypes")) {
          parcel$$3 .writeString(item$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public me.bradazo.Models.Place getParcel() {
    return place$$0;
  }

  /**
   * The map links identity hashes to instances already rebuilt from this parcel, so a hit returns
   * the same object and shared references stay shared after reading.
   */
  public static me.bradazo.Models.Place read(Parcel parcel$$4, Map<Integer, Object> identity$$1) {
    int identity$$2 = parcel$$4 .readInt();
    if (identity$$1 .containsKey(identity$$2)) {
      me.bradazo.Models.Place place$$3 = ((me.bradazo.Models.Place) identity$$1 .get(identity$$2));
      // A null entry is accepted only for identity 0, which write produces for a null Place. Any
      // other null entry is treated as an instance still under construction, and reading stops.
      if ((place$$3 == null)&&(identity$$2 != 0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return place$$3;
    }
    if (parcel$$4 .readInt() == -1) {
      identity$$1 .put(identity$$2, null);
      return null;
    }
    // The new instance is registered before its fields are read, so a nested reference to the same
    // identity resolves to this object.
    identity$$1 .put(identity$$2, null);
    me.bradazo.Models.Place place$$1 = new me.bradazo.Models.Place();
    identity$$1 .put(identity$$2, place$$1);
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "address", ((Address) parcel$$4 .readParcelable((me.bradazo.Models.Address.class).getClassLoader())));
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "placeID", parcel$$4 .readString());
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "language", parcel$$4 .readString());
    // This mirrors write's marker: a negative int means null and no long follows.
    Long id = ((parcel$$4 .readInt() < 0)?null:parcel$$4 .readLong());
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "id", id);
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "placeName", parcel$$4 .readString());
    Long addressId = ((parcel$$4 .readInt() < 0)?null:parcel$$4 .readLong());
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "addressId", addressId);
    // A length of -1 leaves the array null, and 0 gives an empty array.
    int length$$0 = parcel$$4 .readInt();
    String[] array$$0 = null;
    if (length$$0 >= 0) {
      array$$0 = new String[length$$0];
      for (int i$$0 = 0; i$$0 <length$$0; i$$0 ++) {
        array$$0[i$$0] = parcel$$4 .readString();
      }
    }
    InjectionUtil.setField(me.bradazo.Models.Place.class, place$$1, "placeTypes", array$$0);
    return place$$1;
  }

  /**
   * Android's factory for this wrapper. Each createFromParcel call begins with an empty identity
   * map.
   */
  public static final class Creator$$3
    implements Creator<me.bradazo.Models.Place$$Parcelable>
  {


    @Override
    public me.bradazo.Models.Place$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new me.bradazo.Models.Place$$Parcelable(read(parcel$$0, new HashMap<Integer, Object>()));
    }

    @Override
    public me.bradazo.Models.Place$$Parcelable[] newArray(int size) {
      // Returns an array of the requested size with every slot null, as Parcelable.Creator
      // expects.
      return new me.bradazo.Models.Place$$Parcelable[size] ;
    }

  }

}
