/*
 * Shows a route screen with "from" and "to" fields above a tab strip and pager holding one page
 * per taxi class. It forwards clicks to the injected RoutePresenter and draws whatever the
 * presenter pushes back through the RouteMvpView methods. The static factories store the starting
 * addresses in the arguments. onViewCreated reads them back, builds the pager and calls one of the
 * presenter's attachView overloads, then the deep link if no address was given. When classes
 * arrive, updateTabs fills the inner ListPagerAdapter, which builds each page from presenter-made
 * arguments. The fragment listens on the default EventBus between onViewCreated and onDestroy.
 */
package me.bradazo.gui.route;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import javax.inject.Inject;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.TaxiClass;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentRouteBinding;
import me.bradazo.event.ChangeAddressEvent;
import me.bradazo.event.ShowPriceTabEvent;
import me.bradazo.gui.route.tabItem.RouteTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import timber.log.Timber;

public class RouteFragment extends Hilt_RouteFragment implements RouteMvpView, View.OnClickListener {

    /**
     * Must stay non-private: RouteFragment_MembersInjector.injectPresenter assigns this field
     * directly.
     */
    @Inject
    public RoutePresenter presenter;

    /**
     * Created in initView, so it is null until the view exists; onDestroy and onEvent check for
     * that.
     */
    private ListPagerAdapter adapter;

    public static final String EXTRA_RESULT = "result";

    /**
     * Set in onCreateView; every view method the presenter calls reads from it.
     */
    private FragmentRouteBinding binding;

    /**
     * The keys, including the "sourse" spelling, must match the reads in onViewCreated. Only this
     * overload stores a deep link, and the link is processed only when the address is null.
     */
    public static Fragment createFragment(AddressModel address, int source, Uri deeplink) {
        Bundle bundle = new Bundle();
        Fragment fragment = new RouteFragment();

        bundle.putParcelable("initial_address", Parcels.wrap(address));
        bundle.putInt("initial_address_sourse", source);
        bundle.putParcelable("deeplink", deeplink);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Leads to the five-argument attachView, which also resets CityManager's caches before setting
     * either end.
     */
    public static Fragment createFragment(AddressModel addressFrom, AddressModel addressTo,
                                          int sourseFrom, int sourseTo) {
        Bundle bundle = new Bundle();
        Fragment fragment = new RouteFragment();

        bundle.putParcelable("address_from", Parcels.wrap(addressFrom));
        bundle.putParcelable("address_to", Parcels.wrap(addressTo));
        bundle.putInt("sourse_from", sourseFrom);
        bundle.putInt("sourse_to", sourseTo);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Prefers the temporary class tab and falls back to the saved one. With no match, or with a
     * null setting, page 0 is used.
     */
    private int getNumTab(ArrayList<TaxiClass> taxiClasses) {
        String tab = appSettings.getTempClassTab();
        if (tab == null)
            tab = appSettings.getClassTab();

        int tabNum = 0;

        // No break, so the last match wins: for paths [a, b, a] and tab "a" the result is 2.
        for (int f = 0; f < taxiClasses.size(); f++)
            if (taxiClasses.get(f).getPath().equals(tab)) tabNum = f;

        return tabNum;
    }

    private void initView() {
        // Child fragment manager, so the tab pages belong to this fragment and go away with it.
        adapter = new ListPagerAdapter(getChildFragmentManager());

        binding.pager.setAdapter(adapter);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getItemObject throws IndexOutOfBoundsException when the position lies outside
                // the current tabs list, for example right after clearPager; the event is then
                // skipped rather than crashing.
                try {
                    EventBus.getDefault().post(
                            new ShowPriceTabEvent(
                                    adapter.getItemObject(position).getPath(),
                                    presenter.getpriceParserId()));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // Creates one tab per adapter page; updateTabs later swaps in custom tab views.
        binding.tabs.setupWithViewPager(binding.pager);

        binding.routeLayout.applySettings(21, 14, 2,
                ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight), Color.WHITE);

        // Hidden until updateTabs has classes to show.
        binding.tabline.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View view) {
        // A field and its surrounding layout trigger the same action, so either tap opens the same
        // search.
        switch (view.getId()) {
            case R.id.route_from_field:
            case R.id.route_from_layout:
                presenter.fromFieldPressed();
                break;
            case R.id.route_to_field:
            case R.id.route_to_layout:
                presenter.toFieldPressed();
                break;
            case R.id.change_button:
                presenter.onChangeButtonPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentRouteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration happens in onViewCreated; unregistering here stops events reaching a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (adapter != null)
            adapter.clearPager();
    }

    @Subscribe
    public void onEvent(ChangeAddressEvent event) {
        if (adapter != null)
            adapter.clearPager();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The check avoids registering twice, which EventBus rejects with an exception, when the
        // view is recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initView();

        binding.routeFromLayout.setOnClickListener(this);
        binding.routeToLayout.setOnClickListener(this);
        binding.routeFromField.setOnClickListener(this);
        binding.routeToField.setOnClickListener(this);
        binding.changeButton.setOnClickListener(this);

        // -1 survives only when there are no arguments at all. A missing int key reads as 0, so
        // the single-address factory leaves sourceFrom and sourceTo at 0.
        int source = -1;
        AddressModel address = null;
        AddressModel addressFrom = null;
        AddressModel addressTo = null;
        int sourceFrom = -1;
        int sourceTo = -1;

        if (getArguments() != null) {
            source = getArguments().getInt("initial_address_sourse");
            address = Parcels.unwrap(getArguments().getParcelable("initial_address"));

            addressFrom = Parcels.unwrap(getArguments().getParcelable("address_from"));
            addressTo = Parcels.unwrap(getArguments().getParcelable("address_to"));
            sourceFrom = getArguments().getInt("sourse_from");
            sourceTo = getArguments().getInt("sourse_to");
        }

        Timber.tag("RouteFr").e("$$$  onCreate().  initialSourse - %s", source);
        Timber.tag("RouteFr").e("$$$  onCreate().  addressFrom - %s", addressFrom);
        Timber.tag("RouteFr").e("$$$  onCreate().  addressTo - %s", addressTo);
        // Neither two-address key present picks the single-address overload, even when that
        // address is null too. In that case nothing is set and only a deep link can fill the
        // route.
        if (addressFrom == null && addressTo == null)
            presenter.attachView(this, address, source);
        else {
            presenter.attachView(this, addressFrom, addressTo, sourceFrom, sourceTo);
        }
        // A deep link with no address gives both ends.
        Uri deeplink = getArguments() != null ? getArguments().getParcelable("deeplink") : null;
        // A deep link only applies when no address arrived by argument; otherwise the arguments
        // win.
        if (address == null && addressFrom == null && addressTo == null && deeplink != null)
            presenter.processDeepLink(deeplink);
    }

    @Override
    public void setFirstAddress(String address) {
        binding.routeFromField.setText(address);
    }

    @Override
    public void setSecondAddress(String address) {
        binding.routeToField.setText(address);
    }

    @Override
    public void showEmptyView(boolean show) {
        // The loader follows the empty view's state, so hiding one hides both.
        binding.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        showLoader(show);
    }

    @Override
    public void showLoader(boolean show) {
        Timber.tag("RoutFr").e("ShowLoader(<><><><><><><>)    " + binding.progress + "     " + show);

        // Guards a layout variant without a progress view.
        if (binding.progress != null)
            binding.progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateTabs(
            final ArrayList<TaxiClass> taxiClasses, AddressModel pointFrom, AddressModel pointTo,
            ArrayList<String> cityProviders, long priceParserId) {
        // The order below matters: the points and providers must be on the adapter before
        // setFragments calls notifyDataSetChanged. That call makes the pager build pages through
        // getItem.
        binding.tabline.setVisibility(View.VISIBLE);

        adapter.setCityProviders(cityProviders);
        adapter.setPointFrom(pointFrom);
        adapter.setPointTo(pointTo);
        adapter.setFragments(taxiClasses);

        for (int i = 0; i < adapter.getCount(); i++) {
            // Relies on the TabLayout having rebuilt its tabs from the adapter change just above,
            // one per class.
            binding.tabs.getTabAt(i).setCustomView(adapter.getTabView(i));
        }

        int numTab = getNumTab(taxiClasses);
        // Choosing page 0 while the pager already shows it does not fire onPageSelected, so the
        // price event for that case is posted by hand below.
        binding.pager.setCurrentItem(numTab);
        if (numTab == 0)
            EventBus.getDefault().post(new ShowPriceTabEvent(adapter.getItemObject(0).getPath(), priceParserId));

        // With zero or one class there is nothing to switch between, so the strip and its line are
        // hidden.
        if (taxiClasses.size() < 2) {
            binding.tabs.setVisibility(View.GONE);
            binding.tabline.setVisibility(View.GONE);
        } else {
            binding.tabs.setVisibility(View.VISIBLE);
            binding.tabline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-static so it can reach presenter and getActivity of the enclosing fragment.
     */
    class ListPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> cityProviders;
        private ArrayList<TaxiClass> tabs;
        private AddressModel pointFrom;
        private AddressModel pointTo;

        public ListPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void clearPager() {
            // An empty list rather than null, so getCount returns 0 and the pager drops its pages.
            tabs = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh page built from the current points and providers each time the pager asks
            // for one.
            Bundle bundle = presenter.generateAgruments(tabs.get(position).getPath(), pointFrom, pointTo, cityProviders);
            RouteTabFragment tFragment = new RouteTabFragment();
            tFragment.setArguments(bundle);
            return tFragment;
        }

        public TaxiClass getItemObject(int pos) {
            return tabs.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs == null ? "" : tabs.get(position).getName();
        }

        public View getTabView(int position) {
            // Inflated without a parent, since the tab view is attached later by TabLayout.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab, null);
            TextView tv = v.findViewById(R.id.tab_text);
            tv.setTextSize(dpToPx(4.2f));
            tv.setText(getPageTitle(position));
            return v;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps the pager from saving and restoring page states, so pages are
            // always rebuilt from the current tabs.
            return null;
        }

        public void setCityProviders(ArrayList<String> cityProviders) {
            this.cityProviders = cityProviders;
        }

        public void setFragments(ArrayList<TaxiClass> tabs) {
            // Keeps the caller's list itself and refreshes the pager.
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        public void setPointFrom(AddressModel pointFrom) {
            this.pointFrom = pointFrom;
        }

        public void setPointTo(AddressModel pointTo) {
            this.pointTo = pointTo;
        }
    }
}
