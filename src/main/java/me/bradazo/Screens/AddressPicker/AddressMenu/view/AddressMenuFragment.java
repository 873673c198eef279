/*
 * Shows the list of last addresses in a vertical RecyclerView. The view presenter passed to
 * newInstance is told once the layout is inflated, and the presenter then supplies the adapter
 * through setLastAddressesAdapter. getParentActivity gives the presenter side the hosting
 * activity.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.presenter.AddressMenuPresenter;
import me.bradazo.Screens.AddressPicker.AddressMenu.presenter.AddressMenuViewPresenter;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.protocols.AddressMenuView;

@SuppressWarnings("all") //Autowarn turn off
public class AddressMenuFragment extends Fragment implements AddressMenuView {

    /**
     * Leaves viewPresenter null, so onCreateView skips the connected callback.
     */
    public static AddressMenuFragment newInstance() {
        return new AddressMenuFragment();
    }

    /**
     * onDestroy destroys and clears this presenter, together with viewPresenter, but only when it
     * is non-null.
     */
    private AddressMenuPresenter presenter;
    public static AddressMenuFragment newInstance(AddressMenuViewPresenter viewPresenter) {
        AddressMenuFragment fragment = new AddressMenuFragment();
        fragment.viewPresenter = viewPresenter;
        return fragment;
    }
    private AddressMenuViewPresenter viewPresenter;

    private RecyclerView rvLastAddresses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_menu, container, false);
        bindWithViews(view);

        rvLastAddresses.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Runs after the recycler view has its layout manager, so an adapter set from this
        // callback can lay out at once.
        if (viewPresenter != null)
            viewPresenter.addressMenuFragmentConnected();

        return view;
    }

    /**
     * Empty body, so no fragment state is saved into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void bindWithViews(View view) {
        rvLastAddresses = (RecyclerView) view.findViewById(R.id.fragment_address_menu_recyclerView);
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            presenter.destroy();
            presenter = null;
            viewPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * Defines what recyclerViewAdapter should be used
     */
    @Override
    public void setLastAddressesAdapter(RecyclerView.Adapter adapter) {
        // Works only after onCreateView has bound rvLastAddresses.
        rvLastAddresses.setAdapter(adapter);
    }

    @Override
    public Activity getParentActivity() {
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    public AddressMenuFragment() {
        // Required empty public constructor
    }
}
