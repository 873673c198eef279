/*
 * Shows the taxi-app list as a RecyclerView whose rows come from ProvidersPresenter as a mixed
 * List<Object>. TaxiApp items become switch rows, String items become header-style rows with a
 * chevron, AddressModel items become clickable rows, and null items become empty spacer rows.
 * Switch toggles and row clicks go back to the presenter, which stores the change and calls
 * updateList so every row rebinds from the stored settings.
 */
package me.bradazo.gui.providers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentProvidersBinding;
import me.bradazo.views.CompatSwitch;

public class ProvidersFragment extends BaseConnectionFragment implements ProvidersMvpView {
    private ProvidersPresenter presenter = new ProvidersPresenter();
    private FragmentProvidersBinding binding;
    private ProvidersAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProvidersBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProvidersAdapter();
        binding.list.setAdapter(adapter);

        // Attached only after the adapter exists, because showData calls adapter.setItems with no
        // null check.
        presenter.attachView(this);
    }

    @Override
    public void showLoader(boolean isShow) {

    }

    @Override
    public void updateList() {
        // updateList can arrive before onViewCreated has built the adapter, so it is skipped until
        // then.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(List<Object> data) {
        // A null or empty list leaves the current rows and the list's visibility as they were.
        if(data != null && data.size() > 0) {
            binding.list.setVisibility(View.VISIBLE);
            // The adapter keeps this very list object, so adapter positions are the same indices
            // the presenter uses in taxiAppChanged.
            adapter.setItems(data);
        }
    }

    /**
     * Picks a layout from each item's class in getItemViewType and binds it per class in
     * onBindViewHolder.
     */
    private class ProvidersAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private static final int TYPE_PROVIDER = 0;
        private static final int TYPE_STRING = 1;
        private static final int TYPE_ADD_TO_AUTHORIZE = 2;

        private List<Object> items = new ArrayList<>();

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // TYPE_STRING, and any other type value, falls through to the header layout.
            if (viewType == TYPE_PROVIDER)
                return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_taxi_app_switch, viewGroup, false));
            else if (viewType == TYPE_ADD_TO_AUTHORIZE)
                return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_providers_add_to_authorize, viewGroup, false));

            return  new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_providers_header, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // Null spacer rows bind nothing and keep the header layout as it was inflated.
            if (items.get(position) != null) {
                if (items.get(position) instanceof TaxiApp) {
                    final TaxiApp tA = (TaxiApp)items.get(position);
                    Picasso.get().load(tA.getIconURL()).fit().centerInside().into(holder.icon);
                    holder.title.setText(tA.getName());

                    holder.enableText.setVisibility(View.GONE);
                    holder.enableSwitch.setVisibility(View.VISIBLE);
                    holder.layout.setOnClickListener(null);

                    // The old listener is cleared before setChecked. On a recycled holder it
                    // belongs to another position, and setChecked would otherwise report a toggle
                    // for that row.
                    holder.enableSwitch.setOnCheckedChangeListener(null);
                    holder.enableSwitch.setChecked(presenter.isTaxiAppEnabled(tA));
                    holder.enableSwitch.setTag(position);

                    // The position is captured at bind time; the presenter ignores it if it is out
                    // of range.
                    holder.enableSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
                        presenter.taxiAppChanged(position, checked);
                    });
                } else if(items.get(position) instanceof AddressModel) {
                    holder.layout.setOnClickListener(view -> {
                        presenter.onAddAuthorizedApp();
                    });
                } else if(items.get(position) instanceof String) {
                    // A blank text with a trailing chevron drawable makes enableText show only the
                    // arrow in place of the hidden switch.
                    holder.enableText.setText(" ");
                    holder.enableText.setVisibility(View.VISIBLE);
                    holder.enableText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0 ,R.drawable.ic_chevron_right,0);
                    holder.enableSwitch.setVisibility(View.GONE);
                    holder.title.setText((String) items.get(position));
                    holder.icon.setImageResource(R.drawable.ic_person);
                    holder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onAddAuthorizedApp();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Null rows map to TYPE_STRING, which onCreateViewHolder inflates as the header
            // layout.
            if(items.get(position) == null){
                return TYPE_STRING;
            } else if (items.get(position) instanceof TaxiApp) {
                return TYPE_PROVIDER;
            } else if(items.get(position) instanceof AddressModel){
             return TYPE_ADD_TO_AUTHORIZE;
            }

            // String rows and any other type fall back to the switch layout; the String branch of
            // onBindViewHolder hides the switch.
            return TYPE_PROVIDER;
        }

        @Override
        public int getItemCount() {
            // Guards against a null list passed to setItems.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private CompatSwitch enableSwitch;
        private TextView title;
        private TextView enableText;
        private ImageView icon;
        private LinearLayout layout;

        /**
         * The same ids are looked up in all three layouts; findViewById leaves a field null for
         * any id that layout lacks.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            enableSwitch = itemView.findViewById(R.id.control);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            enableText = itemView.findViewById(R.id.enable_text);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
