/*
 * Screen for entering a phone number in a country-code picker, choosing which taxi providers to
 * authorize with switches, and logging out of providers that are already authorized. The fragment
 * creates its AuthorizePresenter inline and attaches it at the end of onViewCreated, which makes
 * the presenter build its list and call back into showData. The login button is enabled only while
 * the picker reports a valid number and the presenter reports a switch that differs from a
 * provider's real state. The validity listener and setEnableButton both check these two
 * conditions, so whichever runs last leaves the button correct.
 */
package me.bradazo.gui.authorize.authorize;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentAuthorizeBinding;
import me.bradazo.views.CompatSwitch;

import timber.log.Timber;

public class AuthorizeFragment extends BaseConnectionFragment implements AuthorizeMvpView {
    private AuthorizePresenter presenter = new AuthorizePresenter();
    private ProvidersAdapter adapter;
    private FragmentAuthorizeBinding binding;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAuthorizeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Disabled until the validity listener or the presenter's updateButton enables it.
        binding.loginButton.setEnabled(false);
        binding.loginButton.setOnClickListener(view -> {
            hideKeyboard();
            // The number goes with its '+' and any formatting; the presenter saves it as is and
            // strips spaces and dashes before sending.
            presenter.onAuthorizeButtonPressed(binding.countryCode.getFullNumberWithPlus());
        });


        // Registering the phone field lets the picker judge the whole number and fire the validity
        // listener below.
        binding.countryCode.registerCarrierNumberEditText(binding.phone);
        binding.countryCode.setPhoneNumberValidityChangeListener(isValid ->
                binding.loginButton.setEnabled(isValid && presenter.hasChanges()));

        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProvidersAdapter();
        binding.list.setAdapter(adapter);

        // Must come after the adapter exists, because attaching makes the presenter call showData,
        // which calls adapter.setItems.
        presenter.attachView(this);
    }

    @Override
    public void setEnableButton(boolean enable) {
        binding.loginButton.setEnabled(enable && binding.countryCode.isValidFullNumber());
    }

    @Override
    public void showConfirmLogoutDialog(TaxiApp provider) {
        // With no activity attached, no dialog is shown and no logout happens.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(String.format(getString(R.string.confirm_logout_message), provider.getName()));
            // The dialog cannot be dismissed by tapping outside, so the user must answer yes or
            // no.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string._yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The request finishes later; the row changes only when the presenter
                            // calls updateData.
                            presenter.logout(provider);
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton(R.string._no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    /**
     * Keeps the same list object that showData passes, which is the presenter's own list, so
     * changes the presenter makes to those providers appear after updateData.
     */
    private class ProvidersAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<TaxiApp> items = new ArrayList<>();

        public void setItems(List<TaxiApp> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // A null entry binds nothing, so a recycled row keeps the previous provider's content.
            if (items.get(position) !=null && items.get(position) instanceof TaxiApp) {
                final TaxiApp provider = items.get(position);
                Picasso.get().load(provider.getIconURL()).fit().centerInside().into(holder.icon);

                // Authorized providers show the logout layout instead of a switch, so they cannot
                // be toggled.
                if (provider.isAuthorized()) {
                    holder.enableSwitch.setVisibility(View.GONE);
                    holder.authorizedLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.enableSwitch.setVisibility(View.VISIBLE);
                    holder.authorizedLayout.setVisibility(View.GONE);
                }

                // The row's former listener goes first, so binding the provider's temp state
                // (true when the presenter builds the list) changes no other provider.
                holder.enableSwitch.setOnCheckedChangeListener(null);
                holder.enableSwitch.setChecked(provider.isAuthorizedTemp());
                holder.title.setText(provider.getName());

                holder.enableSwitch.setTag(position);
                // The listener captures this bind's provider, so a recycled row reports its switch
                // changes to the provider it now shows.
                holder.enableSwitch.setOnCheckedChangeListener(
                        (buttonView, isChecked) -> presenter.taxiAppChanged(provider, isChecked)
                );
                // Tapping only asks the presenter, which shows the confirmation dialog before any
                // logout.
                holder.authorizedLayout.setOnClickListener(view -> presenter.onLogoutPressed(provider));

            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_taxi_app_switch_authorize, parent, false));
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private ImageView logout;
        private LinearLayout layout;
        private CompatSwitch enableSwitch;
        private LinearLayout authorizedLayout;

        public ItemViewHolder(View view) {
            super(view);

            enableSwitch = (CompatSwitch) view.findViewById(R.id.control);
            logout = (ImageView) view.findViewById(R.id.logout_icon);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            authorizedLayout = (LinearLayout) view.findViewById(R.id.authorized_layout);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    @Override
    public void showData(ArrayList<TaxiApp> items) {
        // A null or empty list keeps whatever the adapter already holds.
        if (items != null && items.size() > 0)
            adapter.setItems(items);

        // The saved number starts with '+', which the picker expects without
        String phoneNumber = appSettings.phoneNumber();
        // With a saved number of "+12", the picker gets "12"; nothing is set when no number is
        // saved.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Timber.tag("AuthFr").e("Saved phone : %s", phoneNumber.substring(1));
            binding.countryCode.setFullNumber(phoneNumber.substring(1));
        }
        // Runs after the number is restored, so the button reflects both the restored number and
        // the initial switch states.
        presenter.updateButton();
    }

    @Override
    public void showLoader(boolean show) {
        if (binding.progress != null) {
            binding.progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateData() {
        // Used after a logout to redraw rows from the providers' changed state.
        adapter.notifyDataSetChanged();
    }
}
