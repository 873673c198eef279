/*
 * Drives the new-favorite screen. onCreate reads the favorite and source address from the bundle,
 * derives a name and tag, and pushes them to the view. tagSelected and nameChanged keep the tag
 * and name in step, and addTapped validates the input, saves through the model, logs an analytics
 * event and returns the favorite to the caller. The state shared between calls is the model's
 * favoriteAddress and pendingAddress, an address not yet inserted. onCreate must run with a
 * non-null bundle before the other methods, which dereference model.favoriteAddress.
 */
package me.bradazo.Screens.Favorites.New.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.annimon.stream.Optional;

import me.bradazo.Models.Address;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.Models.Place;
import me.bradazo.R;
import me.bradazo.Screens.Favorites.New.model.NewFavoriteAddressModel;
import me.bradazo.Screens.Favorites.New.view.NewFavoriteAddressView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFavoriteAddressPresenter implements NewFavoriteAddressViewPresenter, NewFavoriteAddressModelPresenter {

    private Context context;
    private NewFavoriteAddressView newFavoriteAddressView;
    private final NewFavoriteAddressModel model;
    /**
     * Set in onCreate and cleared once addTapped inserts it, so a later tap does not insert the
     * same address again.
     */
    private Address pendingAddress;

    public NewFavoriteAddressPresenter(Context context, NewFavoriteAddressView newFavoriteAddressView) {
        this.context = context;
        this.newFavoriteAddressView = newFavoriteAddressView;
        model = new NewFavoriteAddressModel(context, this);
    }

    public NewFavoriteAddressViewPresenter getNewFavoriteAddressViewPresenter() {
        return this;
    }

    /**
     * After this call, the methods that check the view for null skip their view updates.
     */
    public void destroy() {
        context = null;
        newFavoriteAddressView = null;
        model.destroy();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // With a null bundle nothing is set, so model.favoriteAddress stays null.
        if (bundle != null) {
            FavoriteAddress favoriteAddress = bundle.getParcelable("favorite");
            AddressProvider address = bundle.getParcelable("address");

            if (favoriteAddress == null) {
                favoriteAddress = new FavoriteAddress();
            }

            if (address instanceof Place) {
                Place place = (Place) address;
                // The address is inserted on add so its new id can be stored on the favorite.
                pendingAddress = place.getAddress();
                favoriteAddress.setAddress(place.getAddress());

                // For a Place, a preset HOME or WORK tag gets its localized label as the name; any
                // other tag is replaced by one derived from the place, and the place name is used.
                switch (favoriteAddress.getTag()) {
                    case HOME:
                        favoriteAddress.setName(context.getString(R.string.activity_favorite_addresses_home));
                        break;
                    case WORK:
                        favoriteAddress.setName(context.getString(R.string.activity_favorite_addresses_work));
                        break;
                    default:
                        favoriteAddress.setName(place.getPlaceName());
                        favoriteAddress.setTag(FavoriteAddress.Tag.byPlace(place));
                }
            }
            else if (address instanceof Address) {
                Address addressModel = (Address)address;
                pendingAddress = addressModel;
                favoriteAddress.setAddress(addressModel);
            }

            model.favoriteAddress = favoriteAddress;

            if (newFavoriteAddressView != null) {
                // The home and work tag buttons stay hidden unless the launching bundle asks for
                // them.
                newFavoriteAddressView.setHomeWorkTagsVisible(bundle.getBoolean("home_work_tags_visible", false));
                newFavoriteAddressView.setName(favoriteAddress.getName());
                newFavoriteAddressView.highlightTagButton(favoriteAddress.getTag());
            }
        }
    }

    @Override
    public void tagSelected(FavoriteAddress.Tag tag) {
        // The tag is stored even without a view, while the label only fills the view field; the
        // model's name is set from that field when add is tapped.
        model.favoriteAddress.setTag(tag);
        if (newFavoriteAddressView != null) {
            switch (tag) {
                case HOME:
                    newFavoriteAddressView.setName(context.getString(R.string.activity_favorite_addresses_home));
                    break;
                case WORK:
                    newFavoriteAddressView.setName(context.getString(R.string.activity_favorite_addresses_work));
                    break;
                default:
                    break;
            }

            newFavoriteAddressView.highlightTagButton(tag);
        }
    }

    @Override
    public void nameChanged(String name) {
        // Changing the name away from the HOME or WORK label drops the tag to NONE. For example, a
        // HOME favorite renamed to Gym becomes NONE, and addTapped then asks for a tag again.
        // Names under other tags are not checked.
        switch (model.favoriteAddress.getTag()) {
            case HOME:
                if (!context.getString(R.string.activity_favorite_addresses_home).equals(name)) {
                    model.favoriteAddress.setTag(FavoriteAddress.Tag.NONE);
                    if (newFavoriteAddressView != null) {
                        newFavoriteAddressView.highlightTagButton(FavoriteAddress.Tag.NONE);
                    }
                }
                break;
            case WORK:
                if (!context.getString(R.string.activity_favorite_addresses_work).equals(name)) {
                    model.favoriteAddress.setTag(FavoriteAddress.Tag.NONE);
                    if (newFavoriteAddressView != null) {
                        newFavoriteAddressView.highlightTagButton(FavoriteAddress.Tag.NONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void addTapped() {
        Log.e("NewFawPres", "###   addTapped()");
        if (newFavoriteAddressView != null) {
            // Surrounding whitespace is trimmed, so a name made only of spaces counts as empty.
            String name = Optional.of(newFavoriteAddressView.getName())
                    .orElse("")
                    .trim();

            // Both checks run before anything returns, so an empty name and a missing tag shake
            // both the field and the tags at once.
            boolean isReady = true;
            if (name.isEmpty()) {
                newFavoriteAddressView.shakeField();
                isReady = false;
            }
            else {
                model.favoriteAddress.setName(name);
            }

            if (model.favoriteAddress.getTag() == FavoriteAddress.Tag.NONE) {
                newFavoriteAddressView.shakeTags();
                isReady = false;
            }

            if (isReady) {
                if (pendingAddress != null) {
                    // The inserted address's row id is stored on the favorite before the favorite
                    // is saved, which links the two rows.
                    model.favoriteAddress.setAddressId(model.saveAddress(pendingAddress));
                    pendingAddress = null;
                }
                FavoriteAddress favoriteAddress = model.saveFavorite();

                // A JSONException from put is only printed; the event is still logged, possibly
                // without the name.
                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("name", favoriteAddress.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Amplitude.getInstance().logEvent("add_favorite_address", eventProperties);
                Log.e("NewFawPres", "###   add_favorite_address lot to amplitude sended");

                returnResult(favoriteAddress);
            }
        }
    }

    private void returnResult(FavoriteAddress favorite) {
        // With no view, or with the activity already collected, nothing is returned and no screen
        // is closed, although the favorite has already been saved.
        Activity activity = newFavoriteAddressView == null ? null : newFavoriteAddressView.getActivity().get();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("result", favorite);

            // The caller reads the saved favorite from the result extra.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        }
    }

}
