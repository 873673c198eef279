/*
 * Drives a screen where the user picks a departure and a destination city in two autocomplete
 * fields and then sees a list of price results. Edits in either field pass through a text watcher
 * to the presenter. The presenter reports back through the TransferMvpView methods, and these
 * switch between the common-cities list and the price list. Each field's selected flag and last
 * search string are stored in the presenter. They are set when a city is chosen from a dropdown or
 * from the common-cities list, and the flag is cleared once the typed text no longer matches the
 * stored string. The presenter is created with the fragment but attached only in onViewCreated,
 * after the adapters and listeners exist.
 */
package me.bradazo.gui.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import me.bradazo.Models.CityModel;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.gui.adapters.TaxiListAdapter;
import me.bradazo.views.RouteLayout;

public class TransferFragment extends BaseConnectionFragment implements TransferMvpView {

    @BindView(R.id.route_fromLayout)
    TextInputLayout fromLayout;

    @BindView(R.id.route_toLayout)
    TextInputLayout toLayout;

    @BindView(R.id.route_fromField)
    AutoCompleteTextView etFrom;

    @BindView(R.id.route_toField)
    AutoCompleteTextView etTo;

    /**
     * Used only as a focus target. showData focuses it so that whichever route field had focus
     * loses it, and that field's focus listener then sets its selected flag to true.
     */
    @BindView(R.id.emptyField)
    AutoCompleteTextView emptyField;

    @BindView(R.id.route_laiout)
    RouteLayout routeLayout;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.city_list)
    RecyclerView cityList;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.empty_list_text)
    TextView emptyListText;

    private TaxiListAdapter adapter;

    /**
     * Created together with the fragment so that getPresenter can return it before any view
     * exists. The same instance is the pull-to-refresh listener, is passed to the price list
     * adapter, and is attached to this view in onViewCreated.
     */
    private TransferPresenter presenter = new TransferPresenter();
    /**
     * Backs cityList, which showCommonCity fills and shows instead of the price list.
     */
    private CommonCitiesAdapter commonCityAdapter;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    public int getLayoutResId() {
        return R.layout.fragment_transfer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Assigns every @BindView field from the view just inflated. Until this runs those fields
        // are null, so onViewCreated depends on it having run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The watchers are kept in fields so that setAddress can remove and re-add the same
        // instances.
        etFrom.addTextChangedListener(fromTextListener);
        etTo.addTextChangedListener(toTextListener);

        etTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the selected flag, so new suggestions for this field are
                // shown again. Losing focus sets it to true, and showCitiesList then ignores
                // results for this field.
                presenter.setToSelected(!hasFocus);
                if (hasFocus) {
                    etTo.requestFocus();

                }
                // The cursor is visible only while the field has focus.
                etTo.setCursorVisible(hasFocus);
            }
        });

        etFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                presenter.setFromSelected(!hasFocus);
                if (hasFocus) {
                    etFrom.requestFocus();

                }
                etFrom.setCursorVisible(hasFocus);
            }
        });


        cityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaxiListAdapter(getActivity(), presenter, null);
        commonCityAdapter = new CommonCitiesAdapter();
        cityList.setAdapter(commonCityAdapter);
        list.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimary);

        refreshLayout.setEnabled(true);
        // A swipe goes straight to the presenter, which implements the refresh listener itself.
        refreshLayout.setOnRefreshListener(presenter);

        // Attached only after both adapters exist, because showCommonCity, showData and showLoader
        // all use them.
        presenter.attachView(this);

        routeLayout
                .applySettings(21, 14, 2, ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight), Color.WHITE);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // intentionally saves no state
    }

    /**
     * Each row with an id of 0 or more is a clickable city, drawn in black and indented 30 dp. Any
     * row with a negative id is a gray, non-clickable row indented 20 dp.
     */
    private class CommonCitiesAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * setItems can replace this with null, and getItemCount then reports zero rows.
         */
        private ArrayList<CityModel> items;

        public CommonCitiesAdapter() {
            items = new ArrayList<>();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_simple_city, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
            // A null entry leaves the holder's text and listener exactly as its previous bind left
            // them.
            if (items != null && items.get(i) != null) {
                viewHolder.name.setText(items.get(i).getValue());
                if (items.get(i).getId() >= 0) {
                    viewHolder.name.setPadding(dpToPx(30), 0, 0, 0);
                    // Fills the first field that is not yet selected. If neither is selected, From
                    // is filled; if only From is selected, To is filled; if both are selected, the
                    // click only hides the keyboard.
                    viewHolder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!presenter.isFromSelected()) {
                                // The logged index is one less than the adapter position, so
                                // position 3 is logged as 2.
                                MyApplication.getInstance().getLogger().selectedFromRecent(i - 1);
                                // setText runs fromTextListener synchronously, and that listener
                                // reports a null city to the presenter. The three presenter calls
                                // must come after it so that the chosen city and the selected flag
                                // are the state that remains.
                                etFrom.setText(items.get(i).getValue());
                                presenter.setFromSelected(true);
                                presenter.setFromSearchString(items.get(i).getValue());
                                presenter.onCitySelected(items.get(i), etFrom);
                            } else if (!presenter.isToSelected()) {
                                MyApplication.getInstance().getLogger().selectedToRecent(i - 1);
                                etTo.setText(items.get(i).getValue());
                                presenter.setToSelected(true);
                                presenter.setToSearchString(items.get(i).getValue());
                                presenter.onCitySelected(items.get(i), etTo);
                            }
                            hideKeyboard();
                        }
                    });
                    viewHolder.name.setTextColor(Color.BLACK);
                } else {
                    viewHolder.name.setPadding(dpToPx(20), 0, 0, 0);
                    // Holders are recycled, so the listener has to be removed here. Otherwise a
                    // gray row bound into a holder that last showed a city would still be
                    // clickable.
                    viewHolder.name.setOnClickListener(null);
                    viewHolder.name.setTextColor(Color.GRAY);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(ArrayList<CityModel> items) {
            this.items = items;
            notifyDataSetChanged();
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.item_simple_title);
        }
    }

    /**
     * Runs on every edit of etFrom, including setText calls made from the click handlers. It does
     * not run for setAddress, which detaches it first.
     */
    public TextWatcher fromTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit first clears the city chosen for this field.
            presenter.onCitySelected(null, etFrom);
            // The flag is cleared only when the text differs from the stored search string. For
            // example, with "Paris" stored and selected, deleting one letter gives "Pari", which
            // clears the flag so suggestions can show again.
            if (presenter.isFromSelected() &&
                    !s.toString().equals(presenter.getFromSearchString())) {
                presenter.setFromSelected(false);
            }
            // The presenter sees the new text while getFromSearchString still returns the previous
            // value, because the stored string is updated only on the next line.
            presenter.onInputTextChanged(etFrom, s);
            presenter.setFromSearchString(s == null ? "" : s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Mirrors fromTextListener for etTo, using the To flag and the To search string.
     */
    public TextWatcher toTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onCitySelected(null, etTo);

            if (presenter.isToSelected() &&
                    !s.toString().equals(presenter.getToSearchString())) {
                presenter.setToSelected(false);
            }

            presenter.onInputTextChanged(etTo, s);
            presenter.setToSearchString(s == null ? "" : s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public int getRoutFromId() {
        // Both fields share setAddress and showCitiesList, and this id is how they tell etFrom
        // apart. Any other id is treated as etTo.
        return R.id.route_fromField;
    }

    @Override
    public void setAddress(AutoCompleteTextView textView, String text) {
        // A null field defaults to etFrom.
        if (textView == null) textView = etFrom;
        // The watcher is removed around the write so that the new text neither clears the selected
        // flag nor reports a null city. The same watcher instance is added back afterwards.
        textView.removeTextChangedListener(textView.getId() == getRoutFromId() ? fromTextListener : toTextListener);
        textView.setText(text);
        textView.addTextChangedListener(textView.getId() == getRoutFromId() ? fromTextListener : toTextListener);
    }

    @Override
    public void showCitiesList(ArrayList<CityModel> cities, AutoCompleteTextView textView) {
        // Results for a field that is already selected are dropped, which keeps the dropdown from
        // reopening after a city has been chosen.
        if (textView.getId() == getRoutFromId()) {
            if (!presenter.isFromSelected()) {
                showCitiesListFrom(cities);
            }
        } else {
            if (!presenter.isToSelected()) {
                showCitiesListTo(cities);
            }
        }
    }

    @Override
    public void showCommonCity(ArrayList<CityModel> result) {
        // Shows the common-cities list in place of the refresh layout that holds the price list,
        // and hides the empty-state text.
        commonCityAdapter.setItems(result);
        refreshLayout.setVisibility(View.GONE);
        cityList.setVisibility(View.VISIBLE);
        emptyListText.setVisibility(View.GONE);
    }

    @Override
    public void showData(ArrayList<PriceAnswerItem> result) {
        // Moving focus away from the route fields marks the focused one as selected, so later
        // suggestion results for it are ignored while prices show.
        emptyField.requestFocus();
        adapter.setItems(result);
        list.setAdapter(adapter);
        refreshLayout.setVisibility(View.VISIBLE);
        cityList.setVisibility(View.GONE);
    }

    @Override
    public void updateList(int position) {
        // Before onViewCreated creates the adapter this does nothing. Otherwise it marks the given
        // row as selected and redraws every row.
        if (adapter != null) {
            if (position > 0) {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public AutoCompleteTextView getEtFrom() {
        return etFrom;
    }

    @Override
    public void setFocueFrom() {
        etFrom.requestFocus();
        etFrom.setCursorVisible(true);
    }

    @Override
    public void setFocueTo() {
        etTo.requestFocus();
        etTo.setCursorVisible(true);
    }

    @Override
    public void showLoader(boolean visibility) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(visibility);
        }
        // Only when loading has finished and there are no price rows does the empty-state text
        // replace the list. For example, showLoader(false) with 0 items shows the text, while
        // showLoader(true) always shows the list.
        if (!visibility && adapter.getItemCount() == 0) {
            emptyListText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            emptyListText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs a new adapter and click listener for every result set and opens the dropdown at
     * once. Exceptions are printed and not rethrown.
     */
    public void showCitiesListFrom(ArrayList<CityModel> cities) {
        try {
            final CityAdapter adapter = new CityAdapter(getActivity(), cities);
            etFrom.setAdapter(adapter);
            etFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int index, long id) {
                    try {
                        // A null item is the "no cities found" row that CityAdapter draws, so
                        // clicking it does nothing.
                        if (adapter != null && adapter.getItem(index) != null) {

                            CityModel city = adapter.getItem(index);

                            // As with the common-cities click, setText fires the watcher first,
                            // and the selection calls that follow override what the watcher set.
                            etFrom.setText(city.getValue());
                            presenter.setFromSelected(true);
                            presenter.setFromSearchString(city.getValue());
                            presenter.onCitySelected(city, etFrom);
                            // Logs the length of the presenter's last search text, or 0 when it is
                            // null, together with the clicked dropdown position.
                            MyApplication.getInstance().getLogger().selectedItemFromSearchAutocomplete(presenter.getLastSearchText() == null ? 0 : presenter.getLastSearchText().length(), index);
                            hideKeyboard();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etFrom.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showCitiesListFrom for etTo, using the To flag and the To search string.
     */
    public void showCitiesListTo(ArrayList<CityModel> cities) {
        try {
            final CityAdapter adapter = new CityAdapter(getActivity(), cities);
            etTo.setAdapter(adapter);
            etTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int index,
                                        long id) {

                    try {
                        if (adapter != null && adapter.getItem(index) != null) {
                            CityModel city = adapter.getItem(index);

                            etTo.setText(city.getValue());
                            presenter.setToSelected(true);
                            presenter.setToSearchString(city.getValue());
                            presenter.onCitySelected(city, etTo);
                            MyApplication.getInstance().getLogger().selectedItemToSearchAutocomplete(presenter.getLastSearchText() == null ? 0 : presenter.getLastSearchText().length(), index);
                            hideKeyboard();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            etTo.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showPreCallDialog(String promoText, final String phone) {
        // Nothing is shown while the fragment has no activity.
        if (getActivity() != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setMessage(String.format(getString(R.string.precall_promo_text), promoText));
            alert.setTitle(R.string.warning);
            // The dialog cannot be dismissed by back or by touching outside it. Its only button
            // closes it and then passes the phone number to the presenter.
            alert.setCancelable(false);
            alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    presenter.call(phone);
                }
            });
            alert.create().show();
        }
    }


    /**
     * Reads its own list reference for count and items. A null list counts as 0 rows and a null
     * entry is drawn as the "no cities found" text.
     */
    public class CityAdapter extends ArrayAdapter<CityModel> {

        ArrayList<CityModel> cities;

        public CityAdapter(Context context, ArrayList<CityModel> cities) {
            // The resource id 0 is never used to inflate anything, because getView inflates its
            // own row layout.
            super(context, 0, cities);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public CityModel getItem(int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call, and the view passed in for reuse is ignored.
            View listItem = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            TextView textViewItem = (TextView) listItem.findViewById(android.R.id.text1);
            if (cities != null) {
                if (cities.get(position) == null) {
                    textViewItem.setText(getString(R.string.no_cities_found));
                } else {
                    textViewItem.setText(cities.get(position).getValue());
                }
            }

            return listItem;
        }
    }

}
