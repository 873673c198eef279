package me.bradazo.Screens.AddressPicker.AddressMenu.presenter;

/**
 * Responsible for handling user touch actions
 */
public interface AddressMenuViewPresenter {
    /**
     * Tells presenter that the most upper layer of view was connected. Called by implementer
     */
    void addressMenuFragmentConnected();

    /**
     * User has tapped stations
     */
    void stationsTapped();

    /**
     * User has tapped Airports
     */
    void airportsTapped();

    /**
     * User has tapped "Choose On Map"
     */
    void mapTapped();
}
