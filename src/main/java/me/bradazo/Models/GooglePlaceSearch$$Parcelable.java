/*
 * Moves a GooglePlaceSearch across an Android Parcel. The wrapper holds the instance,
 * writeToParcel passes it to the static write, and CREATOR rebuilds it through the static read.
 * Both directions keep an IdentityCollection of the instances seen so far, so an instance met
 * again is written as its id alone and read back as the same object. The only data carried is the
 * private "android" list, which is reached by reflection through its field name.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for GooglePlaceSearch, in the form Parceler generates. read takes the fields in the
 * order write puts them; a null instance is written as -1.
 */
public class GooglePlaceSearch$$Parcelable
        implements Parcelable, ParcelWrapper<me.bradazo.Models.GooglePlaceSearch>
{

    private me.bradazo.Models.GooglePlaceSearch googlePlaceSearch;

    public GooglePlaceSearch$$Parcelable(me.bradazo.Models.GooglePlaceSearch googlePlaceSearch)
    {
        this.googlePlaceSearch = googlePlaceSearch;
    }

    @Override
    public me.bradazo.Models.GooglePlaceSearch getParcel() {
        return googlePlaceSearch;
    }

    /**
     * Each parcel is read with a fresh IdentityCollection, so ids resolve only within that one
     * parcel.
     */
    public static final Parcelable.Creator<GooglePlaceSearch$$Parcelable> CREATOR = new Parcelable.Creator<GooglePlaceSearch$$Parcelable>()
    {

        @Override
        public GooglePlaceSearch$$Parcelable createFromParcel(Parcel parcel)
        {
            return new GooglePlaceSearch$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GooglePlaceSearch$$Parcelable[] newArray(int size)
        {
            return new GooglePlaceSearch$$Parcelable[size];
        }

    }
            ;

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(googlePlaceSearch, parcel, flags, new IdentityCollection());
    }

    public static me.bradazo.Models.GooglePlaceSearch read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An identity already in the map is a back-reference to an instance built earlier in this
        // same parcel. If that identity is still reserved, the instance is not finished, so
        // reading stops with an exception.
        if (identityMap.containsKey(Integer.valueOf(identity)))
        {
            if (identityMap.isReserved(Integer.valueOf(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (me.bradazo.Models.GooglePlaceSearch) identityMap.get(Integer.valueOf(identity));
        }
        int reservedId = identityMap.reserve();
        me.bradazo.Models.GooglePlaceSearch googlePlaceSearch = new me.bradazo.Models.GooglePlaceSearch();
        // The instance is registered under the reserved id before its fields are read, so a
        // back-reference met while reading them finds this instance.
        identityMap.put(reservedId,googlePlaceSearch);
        // Reads the list that write put with writeStringList, so a null list comes back null. The
        // field is found by its name, so renaming it in GooglePlaceSearch breaks this only at run
        // time.
        InjectionUtil.setField(me.bradazo.Models.GooglePlaceSearch.class, googlePlaceSearch, "android", parcel.createStringArrayList());
        identityMap.put(identity, googlePlaceSearch);
        return googlePlaceSearch;
    }

    @SuppressWarnings("unchecked")
    public static void write(me.bradazo.Models.GooglePlaceSearch googlePlaceSearch, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey gives -1 for an instance not yet in the map. Any other value means the instance
        // was already written, so only its id goes out and read returns the earlier object.
        int id = identityMap.getKey(googlePlaceSearch);
        if (id != -1) {
            parcel.writeInt(id);
        } else
        {
            parcel.writeInt(identityMap.put(googlePlaceSearch));
            parcel.writeStringList((java.util.List<String>) InjectionUtil.getField(java.util.List.class, me.bradazo.Models.GooglePlaceSearch.class, googlePlaceSearch, "android"));
        }
    }

}
