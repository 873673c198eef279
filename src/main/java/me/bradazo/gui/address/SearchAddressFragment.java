/*
 * Screen for choosing an address that shows either a list of recent and favorite addresses with
 * header rows, or a list of search results. Every user action goes to SearchAddressPresenter,
 * which drives the screen back through the SearchAddressMvpView methods below to switch lists,
 * toggle the loader and fill the adapters. onViewCreated unpacks the arguments built by
 * createInstance and passes them to the presenter through attachView, after both lists and the
 * swipe helper exist. Whether searchList is visible decides the current mode, and the right icon,
 * back handling and isSearchViewVisible all read it. Swiping a history or favorite row to the left
 * asks the presenter to delete that address.
 */
package me.bradazo.gui.address;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.bradazo.Models.AddressListItem;
import me.bradazo.Models.AddressModel;
import me.bradazo.Models.SearchGeoObject;
import me.bradazo.R;
import me.bradazo.base.fragment.BaseConnectionFragment;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentSearchAddressBinding;

import org.parceler.Parcels;

public class SearchAddressFragment extends BaseConnectionFragment implements SearchAddressMvpView {

  /**
   * Bundle keys. createInstance writes the subscriber, favorite and address-from keys, and
   * onViewCreated reads them back.
   */
  public static final String EXTRA_RESULT_SUBSCIBER = "result_subscriber";
  public static final String EXTRA_RESULT = "result";
  public static final String EXTRA_RESULT_SOURCE = "result_src";
  public static final String EXTRA_FAVORITE_ADDRESS = "favorite_address";
  public static final String EXTRA_ADDRESS_FROM = "address_from";

  /**
   * Source codes for a chosen address. AddressAdapter passes FAVORITES or HISTORY depending on the
   * address's favorite flag, or 0 when a row has no address.
   */
  public static final int RESULT_SOURCE_MAP = 1;
  public static final int RESULT_SOURCE_HISTORY = 2;
  public static final int RESULT_SOURCE_PLACES = 3;
  public static final int RESULT_SOURCE_SEARCH = 4;
  public static final int RESULT_SOURCE_FAVORITES = 5;

  /**
   * Created together with the fragment, so getPresenter can return it before any view exists. It
   * also serves as the TextWatcher of the search field.
   */
  private SearchAddressPresenter presenter = new SearchAddressPresenter();
  private FragmentSearchAddressBinding binding;
  private AddressAdapter addressAdapter;
  private SearchAdapter searchAdapter;

  // Аргументы: подписчик результата, избранный адрес для редактирования и адрес отправления
  public static SearchAddressFragment createInstance(String subscriberObjectType, AddressModel addressFavorite, AddressModel addressFrom) {
    // The two AddressModel objects are wrapped with Parceler so they fit in the Bundle, and
    // onViewCreated unwraps them with casts.
    SearchAddressFragment fragment = new SearchAddressFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_RESULT_SUBSCIBER, subscriberObjectType);
    args.putParcelable(EXTRA_FAVORITE_ADDRESS, Parcels.wrap(addressFavorite));
    args.putParcelable(EXTRA_ADDRESS_FROM, Parcels.wrap(addressFrom));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Kept in a field because every view method below reaches its widgets through it. It is only
    // usable once onCreateView has run.
    binding = FragmentSearchAddressBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final String subscriberObjectType;
    final AddressModel favoriteAddress;
    final AddressModel addressFrom;
    // Without arguments all three values fall back to null, so the presenter starts with no
    // subscriber and no favorite being edited.
    if(getArguments() != null) {
      subscriberObjectType = getArguments().getString(EXTRA_RESULT_SUBSCIBER);
      favoriteAddress = (AddressModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_FAVORITE_ADDRESS));
      addressFrom = (AddressModel) Parcels.unwrap(getArguments().getParcelable(EXTRA_ADDRESS_FROM));
    } else {
      subscriberObjectType = null;
      favoriteAddress = null;
      addressFrom = null;
    }

    binding.backButton.setOnClickListener(v -> onBackPressed());
    binding.rightIcon.setOnClickListener(v -> {
      // если сейчас показываем результаты поиска, то по нажатию на эту кнопку переходим
      // к списку последних и избранных адресов
      // иначе показываем строку поиска
      if (binding.searchList.getVisibility() == View.VISIBLE) {
        // Clears the query, then shows an empty search list, then asks the presenter to prepare
        // recent and favorite addresses.
        binding.searchView.setText("");
        showSearchData(new ArrayList<>());
        presenter.prepareLastAndFavoriteAdresses();
      } else {
        // Coming from the address list, this focuses the field, opens the keyboard and shows an
        // empty result list, so no stale results appear.
        showSearchView();
        showSearchData(new ArrayList<>());
      }
    });

    // Each edit of the query is delivered to the presenter.
    binding.searchView.addTextChangedListener(presenter);
    binding.searchView.setOnFocusChangeListener((v, hasFocus) -> {
      // Keeps the soft keyboard open while the field has focus. The getActivity check skips this
      // when the fragment is detached.
      if (hasFocus && getActivity() != null) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
    });

    binding.addressList.setLayoutManager(new LinearLayoutManager(getActivity()));
    addressAdapter = new AddressAdapter();
    binding.addressList.setAdapter(addressAdapter);
    binding.searchList.setLayoutManager(new LinearLayoutManager(getActivity()));
    searchAdapter = new SearchAdapter();
    binding.searchList.setAdapter(searchAdapter);
    // Swipe handling is attached only to addressList, so search results cannot be swiped. The
    // callback gets the adapter so it can check rows and forward deletions.
    final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(addressAdapter));
    itemTouchHelper.attachToRecyclerView(binding.addressList);

    // нужно сообщить презентеру что вью создана, и передать ему подписчика
    presenter.attachView(this, subscriberObjectType, favoriteAddress, addressFrom);

    // When a favorite is being edited, its address line prefills the field and search mode opens.
    // This runs after attachView, so the presenter is already attached when setText fires the text
    // watcher.
    if (favoriteAddress != null) {
      binding.searchView.setText(favoriteAddress.getAddressLine());
      showSearchView();
    }
  }

  @Override
  public boolean isSearchViewVisible() {
    return binding.searchList.getVisibility() == View.VISIBLE;
  }

  @Override
  public void showAdress(String address) {
    // Appends a space and puts the cursor at the end, so typing continues after the address. For
    // example, "Main St 5" becomes "Main St 5 " with the cursor at 10.
    binding.searchView.setText(address + " ");
    binding.searchView.setSelection(binding.searchView.getText().length());
  }

  @Override
  public void showSearchView() {
    showKeyboard(binding.searchView);
    binding.searchView.requestFocus();
  }

  @Override
  public void showLoader(boolean show) {
    // Both lists are hidden only when the loader appears. When it is hidden, list visibility is
    // left to showLastAndFavoritesData or showSearchData.
    if(show) {
      binding.searchList.setVisibility(View.GONE);
      binding.addressList.setVisibility(View.GONE);
    }
    binding.progress.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showLastAndFavoritesData(ArrayList<Object> data) {
    // Switches to address-list mode. setItems keeps the given list itself, not a copy.
    binding.searchList.setVisibility(View.GONE);
    binding.addressList.setVisibility(View.VISIBLE);
    addressAdapter.setItems(data);
  }

  @Override
  public void showSearchData(ArrayList<SearchGeoObject> data) {
    binding.addressList.setVisibility(View.GONE);
    binding.searchList.setVisibility(View.VISIBLE);
    // A null list still switches to search mode but keeps the results already in the adapter.
    if(data != null) {
      searchAdapter.setItems(data);
    }
  }

  @Override
  public void updateRightIcon(int drawable) {
    try {
      binding.rightIcon.setImageResource(drawable);
    } catch (Exception ex) { }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results of activities started from this screen are forwarded to the presenter unchanged.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed() {
    // The keyboard is hidden before either branch, so it never stays open after leaving search or
    // finishing.
    hideKeyboard();
    if(binding.searchList.getVisibility() == View.VISIBLE) {   // если сейчас показаны результаты поиска
      // In the normal flow, back from search clears the query and returns to the address list.
      // When a favorite is being edited, or the subscriber is the favorites one, search is the
      // whole screen, so the activity finishes instead.
      if (presenter.getFavoriteAddress() == null && !presenter.subscriberEqualsFavorites()) {   // если сейчас не режим добавления избранного или домой для подписчика, то нужно скрыть поиск
        binding.searchView.setText("");
        binding.searchList.setVisibility(View.GONE);
        binding.addressList.setVisibility(View.VISIBLE);
      } else {    // если же режим добавления избранного, то закрывается экран
        getActivity().finish();
      }
    } else {
      getActivity().finish();
    }
  }

  //--------- адаптер для результатов поиска и класс вью холдера для него-------
  private class SearchAdapter extends RecyclerView.Adapter<SearchItemViewHolder> {

    /**
     * Starts empty so that counting and binding work before the first setItems call.
     */
    private ArrayList<SearchGeoObject> items = new ArrayList<>();

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new SearchItemViewHolder(LayoutInflater.from(getContext())
              .inflate(R.layout.item_address_autocomplete, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder holder, int position) {
      // Null entries are skipped and their rows are left unbound.
      if (items.get(position) != null) {
        SearchGeoObject item = items.get(position);

        holder.addressLine.setText(item.getName());

        // The description is a second line shown only when it is non-empty. Otherwise its text is
        // cleared and the view hidden, so a recycled holder keeps no old text.
        if (!TextUtils.isEmpty(item.getDescription())) {
          holder.localityName.setText(item.getDescription());
              holder.localityName.setVisibility(View.VISIBLE);
        } else {
          holder.localityName.setText("");
              holder.localityName.setVisibility(View.GONE);
        }
        // Tapping a result hands that SearchGeoObject to the presenter.
        holder.layout.setOnClickListener(v -> presenter.searchItemSelected(item));
      }
    }

    @Override
    public int getItemCount() {
      // Null-safe, because setItems accepts whatever list it is given.
      return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list reference and redraws every row with notifyDataSetChanged.
     */
    public void setItems(ArrayList<SearchGeoObject> items) {
      this.items = items;
      notifyDataSetChanged();
    }
  }

  private class SearchItemViewHolder extends RecyclerView.ViewHolder {

    private TextView addressLine;
    private TextView localityName;
    private LinearLayout layout;

    public SearchItemViewHolder(View itemView) {
      super(itemView);
      addressLine = itemView.findViewById(R.id.address_line);
      localityName = itemView.findViewById(R.id.locality_name);
      layout = itemView.findViewById(R.id.layout);
    }
  }

  //-------- адаптер для списка последних и избранных -------
  private class AddressAdapter extends RecyclerView.Adapter<AddressItemViewHolder> {

    /**
     * Rows are either AddressListItem entries or String headers. getItemViewType maps anything
     * that is not an AddressListItem, including null, to TYPE_STRING.
     */
    private static final int TYPE_ADDRESS = 0;
    private static final int TYPE_STRING = 1;

    private ArrayList<Object> items = new ArrayList<>();

    @Override
    public AddressItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Header rows inflate their own layout, and for them the holder only uses title.
      if (viewType == TYPE_ADDRESS) {
        return new AddressItemViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_address, parent, false));
      } else {
        return new AddressItemViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_address_header, parent, false));
      }
    }

    @Override
    public void onBindViewHolder(AddressItemViewHolder holder, int position) {
      if (items.get(position) != null) {
        // A String becomes a header title. Any other non-null entry must be an AddressListItem, or
        // the cast below fails.
        if (items.get(position) instanceof String) {
          holder.title.setText((String) items.get(position));
        } else {
          final AddressListItem item = (AddressListItem) items.get(position);
          holder.title.setText(item.getTitle());
          // A null subtitle hides the second line, so a recycled row does not show an old
          // locality.
          if (item.getSubtitle() != null) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(item.getSubtitle());
          } else {
            holder.subtitle.setVisibility(View.GONE);
          }
          holder.icon.setImageResource(item.getDrawableId());
          holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Picks the source code. With an address, the favorite flag selects 5 or 2. For
              // example, a favorite row passes RESULT_SOURCE_FAVORITES, a history row
              // RESULT_SOURCE_HISTORY, and a row without an address passes 0.
              presenter.onAddressItemPressed(item, item.getAddress() != null ? (item.getAddress().isFavorite() ? RESULT_SOURCE_FAVORITES : RESULT_SOURCE_HISTORY) : 0);
            }
          });
        }
      }
    }

    @Override
    public int getItemViewType(int position) {
      if (items.get(position) instanceof AddressListItem) {
        return TYPE_ADDRESS;
      } else {
        return TYPE_STRING;
      }
    }

    @Override
    public int getItemCount() {
      return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<Object> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    /**
     * Only reached after getItem accepted the row, so the cast applies to a real AddressListItem.
     * The adapter's list is not changed here.
     */
    public void deleteItem(int position) {
      presenter.onAddressItemDelete((AddressListItem) items.get(position));
    }

    public Object getItem(int position) {
      // Returns the entry only when the position is in range, the entry is an AddressListItem and
      // it has an address, and null otherwise. Headers, address-less rows and
      // RecyclerView.NO_POSITION (-1) therefore all give null.
      if (position >= 0 && position < items.size()) {
        if (items.get(position) instanceof AddressListItem) {
          if (((AddressListItem) items.get(position)).getAddress() != null) {
            return items.get(position);
          }
        }
      }
      return null;
    }
  }

  private class AddressItemViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout layout;
    private ImageView icon;
    private TextView title;
    private TextView subtitle;

    public AddressItemViewHolder(View itemView) {
      super(itemView);
      layout = itemView.findViewById(R.id.layout);
      icon = itemView.findViewById(R.id.icon);
      title = itemView.findViewById(R.id.address);
      subtitle = itemView.findViewById(R.id.locality);
    }
  }

  //-------- свайпы-------
  public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final ColorDrawable background;
    private Drawable icon;
    private AddressAdapter adAdapter;

    public SwipeToDeleteCallback(AddressAdapter adapter) {
      // No drag directions are passed (0), and LEFT is the only swipe direction.
      super(0, ItemTouchHelper.LEFT);
      this.adAdapter = adapter;
      icon = ContextCompat.getDrawable(getActivity(),
              R.drawable.ic_recycle);
      // A single drawable is reused for every frame, with its bounds reset each time before
      // drawing.
      background = new ColorDrawable(Color.parseColor("#550097a7"));
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      // Returns 0 for rows that getItem rejects, so headers and rows without an address cannot be
      // swiped at all.
      int position = viewHolder.getAdapterPosition();
      if (adAdapter.getItem(position) != null) {
        return super.getSwipeDirs(recyclerView, viewHolder);
      }
      return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      // Dragging to reorder is not supported.
      return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      // The row is checked again at swipe time, because its adapter position may differ from when
      // the swipe began.
      final int position = viewHolder.getAdapterPosition();
      if (adAdapter.getItem(position) != null) {
        //при свайпе вызываем презентер, чтобы он уже удалял адрес
        adAdapter.deleteItem(position);
      }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      // The base class handles the item view first, and the background and icon are then painted
      // onto the same canvas.
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

      View itemView = viewHolder.itemView;
      int backgroundCornerOffset = 20; //so background is behind the rounded corners of itemView

      // The margin equals the vertical gap, so the icon is centered vertically and sits that far
      // from the edge. For a 120 px row and a 48 px icon, the margin is 36, iconTop is rowTop+36
      // and iconBottom is iconTop+48.
      int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
      int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
      int iconBottom = iconTop + icon.getIntrinsicHeight();

      int iconLeft;
      int iconRight;

      if (dX > 0) { // Swiping to the right
        iconLeft = itemView.getLeft() + iconMargin + icon.getIntrinsicWidth();
        iconRight = itemView.getLeft() + iconMargin;
        background.setBounds(itemView.getLeft(), itemView.getTop(),
                itemView.getLeft() + ((int) dX) + backgroundCornerOffset, itemView.getBottom());
        background.draw(c);
        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        icon.draw(c);
      } else if (dX < 0) { // Swiping to the left
        // The icon is placed at the right edge. With right = 1080, margin 36 and width 48, it
        // spans 996 to 1044. The background starts at right+dX minus the offset, so at dX = -300
        // it begins at 760 and grows as the row slides.
        iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
        iconRight = itemView.getRight() - iconMargin;
        background.setBounds(itemView.getRight() + ((int) dX) - backgroundCornerOffset,
                itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(c);
        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        icon.draw(c);
      } else { // view is unSwiped
        // Zero bounds when the row is at rest, so no leftover background remains from an earlier
        // frame.
        background.setBounds(0, 0, 0, 0);
      }
    }

  }
}
