/*
 * New favourite address screen: refreshes its data and tag buttons, and shakes the field or the
 * tags.
 */
package me.bradazo.gui.favorite.newAddress;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.AddressTag;
import me.bradazo.base.fragment.MvpView;

public interface NewFavoriteAddressMvpView extends MvpView {

    void updateButtonsBg(AddressTag tag);

    void updateData(AddressModel addressModel);

    void shakeField();

    void shakeTags();
}
