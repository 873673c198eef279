/*
 * Wraps an AddressModel so it can be passed through an Android Parcel, reading and writing its
 * fields by name through InjectionUtil in one fixed order. writeToParcel starts write with a fresh
 * IdentityCollection, and CREATOR.createFromParcel starts read with its own fresh collection.
 * write and read must keep the same field order and types, or every field after a mismatch is
 * misread. Each object is preceded by an int identity, so an instance already written in the same
 * pass is sent as its key alone and read back as the same reference.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AddressModel$$Parcelable implements Parcelable, ParcelWrapper<AddressModel> {

    /**
     * The model given to the constructor; getParcel returns it and writeToParcel serializes it.
     */
    private AddressModel addressModel$$0;

    public AddressModel$$Parcelable(AddressModel addressModel) {
        addressModel$$0 = addressModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(addressModel$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(AddressModel addressModel, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when this instance has not yet been written in the current pass; any
        // other value means only that key is written, and read resolves it to the earlier
        // instance.
        int identity = identityMap.getKey(addressModel);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns a new key, which goes out before the fields
            // so read sees the key first.
            parcel.writeInt(identityMap.put(addressModel));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "formatted_address"));
            parcel.writeDouble(InjectionUtil.getField(Double.TYPE, AddressModel.class, addressModel, "latitude"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "language"));
            // cityId is a nullable Integer, so a marker int comes first: null writes just -1, and
            // 42 writes 1 then 42.
            if (InjectionUtil.getField(Integer.class, AddressModel.class, addressModel, "cityId") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(InjectionUtil.getField(Integer.class, AddressModel.class, addressModel, "cityId"));
            }
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "house"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "building"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, AddressModel.class, addressModel, "addressId"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, AddressModel.class, addressModel, "createdAt"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "localityName"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "street"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "name"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "addressName"));
            parcel.writeString(InjectionUtil.getField(String.class, AddressModel.class, addressModel, "postCode"));
            // The enum is sent as its constant name, or as a null string when unset; read needs
            // that name to still match an AddressTag constant.
            AddressTag tag = InjectionUtil.getField(AddressTag.class, AddressModel.class, addressModel, "tag");
            parcel.writeString(tag == null ? null : tag.name());
            // isFavorite is a public field, so it is read directly and stored as 1 or 0.
            parcel.writeInt(addressModel.isFavorite ? 1 : 0);
            parcel.writeDouble(InjectionUtil.getField(Double.TYPE, AddressModel.class, addressModel, "longitude"));
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public AddressModel getParcel() {
        return addressModel$$0;
    }

    public static AddressModel read(Parcel parcel, IdentityCollection identityMap) {
        // The leading int is either a key already seen in this pass or the key of a new object
        // whose fields follow.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key with no finished object means that instance is still being built, so
            // meeting it again is a loop and reading stops.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AddressModel) identityMap.get(identity);
        }
        // The empty model is stored under a reserved key before any field is read, so the slot is
        // taken while the fields are filled.
        int realIdentity = identityMap.reserve();
        AddressModel addressModel;
        addressModel = new AddressModel();
        identityMap.put(realIdentity, addressModel);
        InjectionUtil.setField(AddressModel.class, addressModel, "formatted_address", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "latitude", parcel.readDouble());
        InjectionUtil.setField(AddressModel.class, addressModel, "language", parcel.readString());
        // A negative marker means cityId was null and no value follows; any other marker means the
        // int value comes next.
        int cityIdMarker = parcel.readInt();
        InjectionUtil.setField(AddressModel.class, addressModel, "cityId", cityIdMarker < 0 ? null : parcel.readInt());
        InjectionUtil.setField(AddressModel.class, addressModel, "house", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "building", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "addressId", parcel.readLong());
        InjectionUtil.setField(AddressModel.class, addressModel, "createdAt", parcel.readLong());
        InjectionUtil.setField(AddressModel.class, addressModel, "localityName", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "street", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "name", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "addressName", parcel.readString());
        InjectionUtil.setField(AddressModel.class, addressModel, "postCode", parcel.readString());
        String tagName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the name matches no AddressTag constant.
        InjectionUtil.setField(AddressModel.class, addressModel, "tag", tagName != null ? Enum.valueOf(AddressTag.class, tagName) : null);
        // Any value other than 1 reads as false.
        addressModel.isFavorite = parcel.readInt() == 1;
        InjectionUtil.setField(AddressModel.class, addressModel, "longitude", parcel.readDouble());
        // Registers the model under the key read from the stream, so later references carrying
        // that key return this instance.
        identityMap.put(identity, addressModel);
        return addressModel;
    }

    public static final Parcelable.Creator<AddressModel$$Parcelable> CREATOR = new Parcelable.Creator<AddressModel$$Parcelable>() {
        @Override
        public AddressModel$$Parcelable[] newArray(int size) {
            return new AddressModel$$Parcelable[size];
        }

        @Override
        public AddressModel$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets a fresh IdentityCollection, so shared references are kept
            // only within one parcel.
            return new AddressModel$$Parcelable(AddressModel$$Parcelable.read(parcel, new IdentityCollection()));
        }
    };
}
