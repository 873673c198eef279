/*
 * Carries a TaxiApp through an Android Parcel without TaxiApp implementing Parcelable itself.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and hand off to
 * the public static write and read. A caller holding a shared collection can call those directly,
 * so an instance reached twice is written once and read back as the same object. Fields are got
 * and set by name through InjectionUtil, so renaming a TaxiApp field or changing its type breaks
 * this class at run time, not at compile time.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for TaxiApp, in the form Parceler generates. read takes the fields in the
 * order write puts them; a null instance is written as -1.
 */
public class TaxiApp$$Parcelable
        implements Parcelable, ParcelWrapper<me.bradazo.Models.TaxiApp>
{

    /**
     * The wrapped instance; getParcel hands back this same object.
     */
    private me.bradazo.Models.TaxiApp taxiApp;

    public TaxiApp$$Parcelable(me.bradazo.Models.TaxiApp taxiApp)
    {
        this.taxiApp = taxiApp;
    }

    @Override
    public me.bradazo.Models.TaxiApp getParcel() {
        return taxiApp;
    }

    public static final Parcelable.Creator<TaxiApp$$Parcelable> CREATOR = new Parcelable.Creator<TaxiApp$$Parcelable>()
    {

        @Override
        public TaxiApp$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level parcel gets its own identity map, so identities from one parcel never
            // mix with another's.
            return new TaxiApp$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TaxiApp$$Parcelable[] newArray(int size)
        {
            return new TaxiApp$$Parcelable[size];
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
        write(taxiApp, parcel, flags, new IdentityCollection());
    }

    public static me.bradazo.Models.TaxiApp read(Parcel parcel, IdentityCollection identityMap)
    {
        // The first int is the identity write assigned. If that identity is already in the map,
        // the instance was read earlier in this parcel, and nothing more follows for it.
        int identity = parcel.readInt();
        if (identityMap.containsKey(Integer.valueOf(identity)))
        {
            // A reserved but still unfilled identity means an instance refers back to itself while
            // it is being built; that case can't be resolved, so the read stops.
            if (identityMap.isReserved(Integer.valueOf(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (me.bradazo.Models.TaxiApp) identityMap.get(Integer.valueOf(identity));
        }
        // Reserving a slot and storing the empty object right away lets a lookup find it before
        // its fields are set.
        int reservedId = identityMap.reserve();
        me.bradazo.Models.TaxiApp taxiApp = new me.bradazo.Models.TaxiApp();
        identityMap.put(reservedId,taxiApp);
        // Reads follow exactly the order and types that write uses: an int id, six strings, then
        // nine booleans each stored as an int. A field added or moved in one method must change in
        // the other the same way, or every later value is read from the wrong place.
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "id", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "provider", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "name", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "packageName", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "iconURL", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "authUrl", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "pricePath", parcel.readString());
        // Only 1 reads as true; 0 or any other int reads as false.
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "hasAuth", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "authorized", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "authorizedTemp", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "carsharing", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "scooter", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "bike", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "priceHidden", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "hiddenWhenUninstalled", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.TaxiApp.class, taxiApp, "showAsAuthorization", parcel.readInt() == 1);
        identityMap.put(identity, taxiApp);
        return taxiApp;
    }

    @SuppressWarnings("unchecked")
    public static void write(me.bradazo.Models.TaxiApp taxiApp, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // An instance already written in this parcel yields its id, and only that id is written;
        // -1 means the instance is new.
        int id = identityMap.getKey(taxiApp);
        if (id != -1) {
            parcel.writeInt(id);
        } else
        {
            // put records the instance and returns its new id, which is written ahead of the
            // fields.
            parcel.writeInt(identityMap.put(taxiApp));
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.TaxiApp.class, taxiApp, "id"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.TaxiApp.class, taxiApp, "provider"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.TaxiApp.class, taxiApp, "name"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.TaxiApp.class, taxiApp, "packageName"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.TaxiApp.class, taxiApp, "iconURL"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.TaxiApp.class, taxiApp, "authUrl"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.TaxiApp.class, taxiApp, "pricePath"));
            // Booleans go out as 1 or 0 because the matching read compares with 1.
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "hasAuth") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "authorized") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "authorizedTemp") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "carsharing") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "scooter") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "bike") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "priceHidden") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "hiddenWhenUninstalled") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.TaxiApp.class, taxiApp, "showAsAuthorization") ? 1 : 0);
        }
    }

}
