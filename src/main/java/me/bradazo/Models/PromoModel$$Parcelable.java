/*
 * Moves a PromoModel across an Android Parcel through the static write and read, which
 * writeToParcel and CREATOR call with a fresh IdentityCollection. write puts the instance's id,
 * then fifteen fields in a fixed order, with the TaxiApp written by TaxiApp$$Parcelable into the
 * same identity map. read consumes them in that order and sets each private field by name through
 * reflection. An instance met again in one parcel is written as its id alone and read back as the
 * same object.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for PromoModel, in the form Parceler generates. read takes the fields in the
 * order write puts them; a null instance is written as -1.
 */
public class PromoModel$$Parcelable
        implements Parcelable, ParcelWrapper<me.bradazo.Models.PromoModel>
{

    private me.bradazo.Models.PromoModel promoModel;

    public PromoModel$$Parcelable(me.bradazo.Models.PromoModel promoModel)
    {
        this.promoModel = promoModel;
    }

    @Override
    public me.bradazo.Models.PromoModel getParcel() {
        return promoModel;
    }

    public static final Parcelable.Creator<PromoModel$$Parcelable> CREATOR = new Parcelable.Creator<PromoModel$$Parcelable>()
    {

        @Override
        public PromoModel$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh IdentityCollection per parcel, so ids are meaningful only within the parcel
            // being read.
            return new PromoModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PromoModel$$Parcelable[] newArray(int size)
        {
            return new PromoModel$$Parcelable[size];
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
        write(promoModel, parcel, flags, new IdentityCollection());
    }

    public static me.bradazo.Models.PromoModel read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known identity is a back-reference to an instance read earlier in this parcel. A
        // still-reserved one means that instance is not built yet, so the read fails.
        if (identityMap.containsKey(Integer.valueOf(identity)))
        {
            if (identityMap.isReserved(Integer.valueOf(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (me.bradazo.Models.PromoModel) identityMap.get(Integer.valueOf(identity));
        }
        int reservedId = identityMap.reserve();
        me.bradazo.Models.PromoModel promoModel = new me.bradazo.Models.PromoModel();
        // The instance is registered under the reserved id before any field is read, so a
        // back-reference met inside the nested TaxiApp finds this instance.
        identityMap.put(reservedId,promoModel);
        // The order here must mirror write exactly: a long, two ints, ten strings, a float, then
        // the TaxiApp. One missing or swapped read shifts every later value.
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "id", parcel.readLong());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "number", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "type", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "name", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "title", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "subtitle", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "code", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "advText", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "button_text", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "image", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "logoURL", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "intentClassName", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "meta_provider", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "stars", parcel.readFloat());
        // Shares identityMap with this read, so a TaxiApp already read from this parcel comes back
        // as the same object.
        InjectionUtil.setField(me.bradazo.Models.PromoModel.class, promoModel, "taxiApp", me.bradazo.Models.TaxiApp$$Parcelable.read(parcel, identityMap));
        // Also registered under the parcel's identity, which is the key later back-references use.
        identityMap.put(identity, promoModel);
        return promoModel;
    }

    @SuppressWarnings("unchecked")
    public static void write(me.bradazo.Models.PromoModel promoModel, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey gives -1 when this instance is not in the map yet. Any other value means it was
        // already written, and only that id goes out.
        int id = identityMap.getKey(promoModel);
        if (id != -1) {
            parcel.writeInt(id);
        } else
        {
            // put assigns the new id written here, before the fields, so read can register the
            // instance before reading them.
            parcel.writeInt(identityMap.put(promoModel));
            // Fields are fetched by name through reflection, so renaming one in PromoModel breaks
            // parceling only at run time.
            parcel.writeLong(InjectionUtil.getField(long.class, me.bradazo.Models.PromoModel.class, promoModel, "id"));
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.PromoModel.class, promoModel, "number"));
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.PromoModel.class, promoModel, "type"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "name"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "title"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "subtitle"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "code"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "advText"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "button_text"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "image"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "logoURL"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "intentClassName"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.PromoModel.class, promoModel, "meta_provider"));
            parcel.writeFloat(InjectionUtil.getField(float.class, me.bradazo.Models.PromoModel.class, promoModel, "stars"));
            // Passes the same identityMap, so a TaxiApp shared by several objects in one parcel is
            // written in full once and as an id after that.
            me.bradazo.Models.TaxiApp$$Parcelable.write((me.bradazo.Models.TaxiApp) InjectionUtil.getField(me.bradazo.Models.TaxiApp.class, me.bradazo.Models.PromoModel.class, promoModel, "taxiApp"), parcel, flags, identityMap);
        }
    }

}
