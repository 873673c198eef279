/*
 * Lists favorite addresses in a RecyclerView and lets the user open, edit or delete them.
 * FavoriteAddressesPresenter pushes the list through showData into the private adapter. A tap goes
 * to onItemClick. A long press goes to onLongItemClick, which may call showBottomMenu. The bottom
 * menu slides up with edit, delete and cancel actions and hides the add button. hideBottomMenu
 * slides it down and restores the add button only after the animation ends. The back press closes
 * the menu if it is visible, and otherwise the activity.
 */
package me.bradazo.gui.favorite.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.Models.AddressModel;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentFavoritesBinding;

public class FavoriteAddressesFragment extends BaseConnectionFragment implements FavoriteAddressesMvpView {

    private FavoriteAddressesPresenter presenter = new FavoriteAddressesPresenter();
    private FavoritesAdapter adapter;
    private FragmentFavoritesBinding binding;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager and adapter are set before attachView, so data pushed by the
        // presenter later always has an adapter to land in.
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FavoritesAdapter();
        binding.list.setAdapter(adapter);
        presenter.attachView(this);

        // Close and cancel share one action: clear the selection and hide the menu.
        binding.close.setOnClickListener(v -> presenter.onCancelButtonPressed());
        binding.addButton.setOnClickListener(v -> presenter.addButtonPressed());
        binding.cancel.setOnClickListener(v -> presenter.onCancelButtonPressed());
        binding.delete.setOnClickListener(v -> presenter.onDeleteButtonPressed());
        binding.edit.setOnClickListener(v -> presenter.onEditButtonPressed());
    }

    /**
     * Decides by the menu's visibility: a visible menu is dismissed first, and only a second back
     * press closes the activity.
     */
    public void onBackPressed() {
        if (binding.bottomMenu.getVisibility() == View.VISIBLE)
            presenter.onCancelButtonPressed();
        else
            presenter.closeActivity();

    }

    @Override
    public void showData(List<AddressModel> addresses) {
        adapter.setItems(addresses);
    }

    @Override
    public void showLoader(boolean show) {

    }

    @Override
    public void showBottomMenu(String name) {
        binding.title.setText(name);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_anim);
        binding.bottomMenu.setVisibility(View.VISIBLE);
        binding.bottomMenu.startAnimation(anim);
        // The add button stays hidden while the menu is up, so only the menu's actions are
        // offered.
        binding.addButton.setVisibility(View.GONE);
    }

    @Override
    public void hideBottomMenu() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.to_bottom_anim);
        // Visibility changes only when the slide-out ends; hiding at once would cut the animation
        // off, and the add button reappears only then.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.bottomMenu.setVisibility(View.GONE);

                binding.addButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.bottomMenu.startAnimation(anim);
    }

    /**
     * Looks up the row's views once per inflated row so that binding reuses them.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final ImageView icon;
        private final TextView name;
        private final TextView address;

        public ItemViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            icon = (ImageView) view.findViewById(R.id.item_last_address_icon);
            name = (TextView) view.findViewById(R.id.item_last_address_address);
            address = (TextView) view.findViewById(R.id.item_last_address_locality);
        }
    }

    private class FavoritesAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Starts empty; setItems may replace it with null, which getItemCount turns into zero
         * rows.
         */
        private List<AddressModel> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // A null entry returns before any view or listener is set, so the holder keeps
            // whatever it showed before.
            if (items.get(position) == null) return;

            final AddressModel address = items.get(position);

            if (address != null) {
                // The icon is set only for tagged addresses and cleared for the others.
                if (address.getTag() != null)
                    holder.icon.setImageResource(address.getTag().iconRes);
                else
                    holder.icon.setImageDrawable(null);
                holder.name.setText(address.getName());

                // Chooses the second line. It defaults to the favorite address line. If the
                // formatted address and address name are both present, the name is used. If the
                // address line and name differ, the name alone is used when the line is the
                // point-on-map text, else "name, line" is used. For example, name "Main St 5" with
                // line "Springfield" gives "Main St 5, Springfield".
                String addressText = address.getFavoriteAddressLine();

                if (address.getFormatted_address() != null && address.getAddressName() != null)
                    addressText = address.getAddressName();
                else if (address.getAddressLine() != null && address.getAddressName() != null && !address.getAddressLine().equals(address.getAddressName())) {
                    if (address.getAddressLine().equals(getString(R.string.point_on_the_map)))
                        addressText = address.getAddressName();
                    else
                        addressText = address.getAddressName() + ", " + address.getAddressLine();
                }

                // The point-on-map text is treated as no address and is hidden.
                if (addressText != null && addressText.equals(getString(R.string.point_on_the_map))) addressText = null;

                // Both branches set visibility because a recycled holder may have had the line
                // hidden or shown before.
                if (addressText != null && addressText.length() > 0) {
                    holder.address.setText(addressText);
                    holder.address.setVisibility(View.VISIBLE);
                } else {
                    holder.address.setVisibility(View.GONE);
                }
            }
            holder.itemView.setTag(position);
            // The listeners capture this row's AddressModel, not the position, so a click reports
            // the bound item.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onItemClick(address);
                }
            });

            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    presenter.onLongItemClick(address);
                    // Returning true consumes the long press so a normal click does not also fire.
                    return true;
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // only for layout parameters.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_last_address, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Keeps the given list reference as is and rebinds every row via notifyDataSetChanged.
         */
        public void setItems(List<AddressModel> selectedAddressModels) {
            items = selectedAddressModels;
            notifyDataSetChanged();
        }
    }
}
