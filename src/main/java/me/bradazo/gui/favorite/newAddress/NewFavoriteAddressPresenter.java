/*
 * Holds the address model being edited and applies each name and tag change from the fragment to
 * it. On save it checks for a non-blank name and a real tag, shaking whichever field fails;
 * otherwise it saves the model and returns it to the calling activity. attachView must come first,
 * since the other methods use favoriteAddress without a null check.
 */
package me.bradazo.gui.favorite.newAddress;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressTag;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;

import org.parceler.Parcels;

public class NewFavoriteAddressPresenter extends BasePresenter<NewFavoriteAddressMvpView> {
    /**
     * Edited in place; the same object is saved and returned as the result.
     */
    private AddressModel favoriteAddress;

    public NewFavoriteAddressPresenter() {
    }

    public void attachView(NewFavoriteAddressMvpView mvpView, AddressModel addressModel, AddressModel favoriteAddress, boolean isHomeworkTagsVisible) {
        super.attachView(mvpView);
        this.favoriteAddress = favoriteAddress;
        // Tag, name and creation time come from the first model, while the second keeps its
        // remaining fields.
        if (addressModel != null) {
            this.favoriteAddress.setTag(addressModel.getTag());
            this.favoriteAddress.setName(addressModel.getName());
            this.favoriteAddress.setCreatedAt(addressModel.getCreatedAt());
        }

        getMvpView().updateData(this.favoriteAddress);
    }


    private void returnResult(AddressModel result) {
        // Without a context nothing is returned and the activity stays open.
        if (getContext() != null) {
            Intent in = new Intent();
            in.putExtra(NewFavoriteAddressFragment.EXTRA_RESULT, Parcels.wrap(result));
            getActivity().setResult(Activity.RESULT_OK, in);
            getActivity().finish();
            // The transition override follows finish so it applies to this exit.
            getActivity().overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
        }
    }

    public void onNameChanged(Editable text) {

        // Null or empty text clears the name, so saving then shakes the name field;
        // whitespace-only text is kept here but rejected at save by the trim check.
        if (!TextUtils.isEmpty(text)) {
            this.favoriteAddress.setName(text.toString());
        } else {
            this.favoriteAddress.setName(null);
        }
    }

    public void onRhombButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.RHOMB);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onTriangleButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.TRIANGLE);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onTetrisButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.TETRIS);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onHeartButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.HEART);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onCupButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.CUP);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onSaveWorkButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.WORK);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onHomeButtonPressed() {
        this.favoriteAddress.setTag(AddressTag.HOME);
        getMvpView().updateButtonsBg(this.favoriteAddress.getTag());
    }

    public void onSaveAddressButtonPressed() {
        if (getMvpView() != null) {
            // Both checks run before deciding, so a missing name and a missing tag shake together;
            // NONE counts as no tag.
            boolean isOk = true;
            if (this.favoriteAddress.getName() == null || this.favoriteAddress.getName().trim().isEmpty()) {
                getMvpView().shakeField();
                isOk = false;
            }
            if (this.favoriteAddress.getTag() == null || this.favoriteAddress.getTag() == AddressTag.NONE) {
                getMvpView().shakeTags();
                isOk = false;
            }
            if (isOk) {
                // Saved first, then the same object goes into the result and the activity is
                // finished.
                saveFavorite(this.favoriteAddress);
                returnResult(this.favoriteAddress);
            }
        }
    }
}
