/*
 * Lets a MetaData cross Android Parcels, reading and writing each field by name through Parceler's
 * InjectionUtil reflection helpers. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and call the static write or read, which other wrappers can also call with a
 * shared collection. An instance is written once under an integer id; later references in the same
 * parcel write only that id and read back the same object. The nested GooglePlaceSearch goes
 * through its own wrapper with the same collection, and read and write must visit fields in the
 * same order.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MetaData$$Parcelable
        implements Parcelable, ParcelWrapper<me.bradazo.Models.MetaData>
{

    /**
     * Wrapped instance, held by reference and returned unchanged by getParcel.
     */
    private me.bradazo.Models.MetaData metaData;

    public MetaData$$Parcelable(me.bradazo.Models.MetaData metaData)
    {
        this.metaData = metaData;
    }

    @Override
    public me.bradazo.Models.MetaData getParcel() {
        return metaData;
    }

    /**
     * Android uses this to rebuild the wrapper from a parcel; newArray only allocates a typed
     * array.
     */
    public static final Parcelable.Creator<MetaData$$Parcelable> CREATOR = new Parcelable.Creator<MetaData$$Parcelable>()
    {


        @Override
        public MetaData$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read gets its own identity collection, so ids only mean something
            // within one parcel.
            return new MetaData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MetaData$$Parcelable[] newArray(int size)
        {
            return new MetaData$$Parcelable[size];
        }

    }
            ;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Pairs with the fresh collection in createFromParcel, so ids written here start over for
        // every parcel.
        write(metaData, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads the identity id first. A known id returns the instance already built for it; a
     * reserved but unfinished id means the object is still being built higher up the call chain,
     * and Parceler throws instead of recursing forever.
     */
    public static me.bradazo.Models.MetaData read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        if (identityMap.containsKey(Integer.valueOf(identity)))
        {
            if (identityMap.isReserved(Integer.valueOf(identity))) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (me.bradazo.Models.MetaData) identityMap.get(Integer.valueOf(identity));
        }
        // Reserving a slot and storing the empty object under it before reading any field lets
        // nested reads that point back at this object find it.
        int reservedId = identityMap.reserve();
        me.bradazo.Models.MetaData metaData = new me.bradazo.Models.MetaData();
        identityMap.put(reservedId,metaData);
        // Each read must match the type and position of its write below; booleans arrive as ints
        // where only 1 means true, and every string name must equal a MetaData private field name
        // exactly or the reflective set fails at runtime.
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "privacy_policy_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "y_taxi_client_enabled", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "geocoderRev_type", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "facebook_inst_android", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "google_ads_account_key", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "providers_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "transfer_cities_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "google_place_api_key", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "ad_disable_link", parcel.readString());
        // Int fields are read straight as ints, so a type change in MetaData needs the matching
        // read and write changed here.
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "count_user_launch", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "bann_ad_block", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "need_update_critical", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "onbourding_label", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "yandex_geo_android", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "google_native_ad_android", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "facebook_native_android", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "geocoderForw_type", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "mytarget_inst_andorid", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "show_inst_count", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "geocoder_type", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "appstore_built_in", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "total_user_launches", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "yandex_error_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "node_base_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "google_inst_ad_android", parcel.readString());
        // Reads the nested object with the same identity collection, so a GooglePlaceSearch
        // already seen in this parcel is shared, not duplicated.
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "google_place_search", GooglePlaceSearch$$Parcelable.read(parcel, identityMap));
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "need_update", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "mytarget_native_andorid", parcel.readInt());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "is_new_user", parcel.readInt() == 1);
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "onboarding_skip_text", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "inst_ad_block", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "refresh_token_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "auth_url", parcel.readString());
        InjectionUtil.setField(me.bradazo.Models.MetaData.class, metaData, "yandex_api_key", parcel.readString());
        // Records the finished object under the id read from the parcel, so later back-references
        // with that id resolve to it.
        identityMap.put(identity, metaData);
        return metaData;
    }

    /**
     * getKey returns -1 for an object not yet written in this parcel; otherwise only its existing
     * id is written and the fields are skipped, which read's cache lookup expects.
     */
    public static void write(me.bradazo.Models.MetaData metaData, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int id = identityMap.getKey(metaData);
        if (id != -1) {
            parcel.writeInt(id);
        } else
        {
            // put assigns and returns a new id, which must come before the fields so read can
            // register the object before reading them.
            parcel.writeInt(identityMap.put(metaData));
            // This order defines the parcel layout; adding, removing or reordering a field means
            // changing read the same way, or every later value is read with the wrong type.
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "privacy_policy_url"));
            // Booleans are written as 1 or 0 to match the == 1 test in read.
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.MetaData.class, metaData, "y_taxi_client_enabled") ? 1 : 0);
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "geocoderRev_type"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "facebook_inst_android"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "google_ads_account_key"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "providers_url"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "transfer_cities_url"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "google_place_api_key"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "ad_disable_link"));
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.MetaData.class, metaData, "count_user_launch"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "bann_ad_block"));
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.MetaData.class, metaData, "need_update_critical") ? 1 : 0);
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "onbourding_label"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "yandex_geo_android"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "google_native_ad_android"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "facebook_native_android"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "geocoderForw_type"));
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.MetaData.class, metaData, "mytarget_inst_andorid"));
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.MetaData.class, metaData, "show_inst_count"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "geocoder_type"));
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.MetaData.class, metaData, "appstore_built_in") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.MetaData.class, metaData, "total_user_launches"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "yandex_error_url"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "node_base_url"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "google_inst_ad_android"));
            // Delegates with the shared identity collection, writing either the nested object's
            // fields or just its id.
            GooglePlaceSearch$$Parcelable.write((me.bradazo.Models.GooglePlaceSearch) InjectionUtil.getField(me.bradazo.Models.GooglePlaceSearch.class, me.bradazo.Models.MetaData.class, metaData, "google_place_search"), parcel, flags, identityMap);
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.MetaData.class, metaData, "need_update") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(int.class, me.bradazo.Models.MetaData.class, metaData, "mytarget_native_andorid"));
            parcel.writeInt(InjectionUtil.getField(boolean.class, me.bradazo.Models.MetaData.class, metaData, "is_new_user") ? 1 : 0);
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "onboarding_skip_text"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "inst_ad_block"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "refresh_token_url"));
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "auth_url"));
            // Last value in the layout; read also ends on this field, so nothing may follow it in
            // one method but not the other.
            parcel.writeString((String) InjectionUtil.getField(String.class, me.bradazo.Models.MetaData.class, metaData, "yandex_api_key"));
        }
    }


}
