/*
 * Shows autocomplete results for the address search as a vertical list, with a progress bar for
 * pending requests. The presenter is handed in through newInstance and told once the layout is
 * inflated and the views are bound, so it can then push an adapter and loader state back through
 * setAutocompleteAdapter and setLoaderVisible. Those two setters rely on onCreateView having run
 * first, since both fields are still null before that.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.presenter.AutocompleteViewPresenter;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols.AutocompleteView;

@SuppressWarnings("all") //Autowarn turn off
public class AddressAutocompleteFragment extends Fragment implements AutocompleteView {

    /**
     * Kept only in a field, not in the arguments bundle, so an instance created without
     * newInstance has a null presenter and skips the connected callback.
     */
    private AutocompleteViewPresenter presenter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    public static AddressAutocompleteFragment newInstance(AutocompleteViewPresenter presenter) {
        AddressAutocompleteFragment fragment = new AddressAutocompleteFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_autocomplete, container, false);
        bindWithViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Called after the views are bound and the layout manager is set, so the presenter can set
        // the adapter straight away.
        if (presenter != null)
            presenter.autocompleteFragmentConnected();

        return view;
    }

    private void bindWithViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_address_autocomplete_recycler);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_address_autocomplete_progressBar);
    }

    /**
     * Empty body, so nothing from this fragment is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Defines what recyclerViewAdapter should be used
     */
    @Override
    public void setAutocompleteAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setLoaderVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }
}
