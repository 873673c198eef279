package me.bradazo.Screens.AddressPicker.AddressMenu.presenter;

/**
 * Responsible for the autocomplete view's link to its presenter.
 */
public interface AutocompleteViewPresenter {
    /**
     * Tells presenter that the most upper layer of autocomplete view was connected. Called by implementer
     */
    void autocompleteFragmentConnected();
}
