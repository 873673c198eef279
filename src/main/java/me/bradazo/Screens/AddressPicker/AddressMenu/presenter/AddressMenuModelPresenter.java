package me.bradazo.Screens.AddressPicker.AddressMenu.presenter;

import java.util.List;

import me.bradazo.Models.Place;
import me.bradazo.Models.ToGisItem;
import me.bradazo.Models.YandexGeoObjectCollection;
import me.bradazo.tools.Http.Responses.GoogleTextSearchResponse;

/**
 * Responsible for basic response actions
 */
public interface AddressMenuModelPresenter {
    /**
     * Tells presenter about a start of a request to server
     */
    void requestInProgress();

    /**
     * Tells presenter about an end of a request to server
     */
    void requestCompleted();

    /**
     * Passes result of an API request to previously set implementer.
     * @param place result of API request
     */
    void addressResponse(Place place);

    /**
     * Passes result of an API request to previously set implementer.
     * @param autocompleteItems result of API request
     */
    void autocompletePlacesResponse(List<GoogleTextSearchResponse> autocompleteItems);
    /**
     * Passes autocomplete results as a list of ToGisItem to the previously set implementer.
     */
    void autocomplete2GisPlacesResponse(List<ToGisItem> autocompleteItems);
    /**
     * Passes autocomplete results to the previously set implementer as a single
     * YandexGeoObjectCollection, not a list.
     */
    void autocompleteYandexPlacesResponse(YandexGeoObjectCollection autocompleteItems);
}
