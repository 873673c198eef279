/*
 * Holds the taxi apps listed on the filters screen and stores each app's enabled switch in the app
 * settings. The list comes from the shared CityManager at construction time: the filtered list if
 * it is non-null and non-empty, otherwise the full list. A changed switch is written to
 * preferences and then reported to the presenter by its position.
 */
package me.bradazo.Screens.Filters.model;

import android.content.Context;
import android.util.Log;

import java.util.List;

import me.bradazo.Models.TaxiApp;
import me.bradazo.Screens.Filters.presenter.FiltersModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;

public class FiltersModel {

    private final Context context;
    private final FiltersModelPresenter presenter;
    private List<TaxiApp> taxiApps;

    public FiltersModel(Context context, FiltersModelPresenter presenter) {
        // Выставляем либо фильтр, если там чтото есть
        // либо заренее выгруженные приложения, если нет фильтров.
        Log.e("FilterModel", "CityManager.instance.getFilteredTaxiApps()  -  " + CityManager.instance.getFilteredTaxiApps());
        // Logs the size of the filtered list, and logs 0 when that list is null.
        Log.e("FilterModel", "CityManager.instance.getFilteredTaxiApps()  -  " + (CityManager.instance.getFilteredTaxiApps() == null ? 0 : CityManager.instance.getFilteredTaxiApps().size()));
        Log.e("FilterModel", "CityManager.instance.getTaxiApps()  -  " + CityManager.instance.getTaxiApps().size());

        // An empty filtered list counts as no filter, so both null and size 0 fall back to all
        // apps.
        if(CityManager.instance.getFilteredTaxiApps()!=null && CityManager.instance.getFilteredTaxiApps().size()!=0)

        {
            taxiApps = CityManager.instance.getFilteredTaxiApps();
        }
        else
            taxiApps= CityManager.instance.getTaxiApps();
        this.context = context;
        this.presenter = presenter;
    }

    public void destroy() {
        // Empties the list object obtained from CityManager when this model was constructed.
        taxiApps.clear();
    }

    public List<TaxiApp> getTaxiApps() {
        return taxiApps;
    }

    public boolean isTaxiAppEnabled(TaxiApp taxiApp) {
        return AppSettings.isTaxiAppEnabled(AppSettings.preferences(context), taxiApp);
    }

    public void taxiAppCheckChanged(int position, boolean isChecked) {
        // A position outside the list is ignored, so nothing is saved and the presenter is not
        // notified.
        if (position >= 0 && position < taxiApps.size()) {
            // The change is committed before the presenter is notified, so the row it redraws
            // reads the saved state.
            AppSettings.setTaxiAppEnabled(
                    AppSettings.editor(context),
                    taxiApps.get(position),
                    isChecked)
                    .commit();
            presenter.taxiAppStateChanged(position);
        }
    }
}
