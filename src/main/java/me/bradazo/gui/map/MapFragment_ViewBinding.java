/*
 * Binds the map fragment's layout views to its fields and sends clicks on nine of them to the
 * fragment's handler methods. The constructor resolves every view from the inflated source by
 * resource id. Each clickable view is assigned to the fragment, remembered in a field here and
 * given a listener. unbind reverses this exactly once: it nulls the fragment's twenty view fields,
 * then detaches and forgets the nine listeners. A second call throws.
 */
package me.bradazo.gui.map;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.bradazo.R;

import org.osmdroid.views.MapView;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a repeated call.
   */
  private MapFragment target;

  /**
   * One field per view that has a listener, so unbind can detach it. All nine of these views are
   * also assigned to fragment fields.
   */
  private View userCabinetClick;
  private View serverSettingsClick;
  private View promoListClick;
  private View myLocationClick;
  private View leftButtonClick;
  private View rightButtonClick;
  private View allowButtonClick;
  private View emptyViewClick;
  private View authorizeButtonClick;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup in this constructor is required. A missing id or a wrong type throws
    // IllegalStateException naming the field from the description string. Fields and listeners
    // already set before the throw stay set, because no binding object is returned to unbind them.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.main_contentFrame, "field 'contentFrame'", FrameLayout.class);
    target.allowLayout = Utils.findRequiredViewAsType(source, R.id.main_disabled_location, "field 'allowLayout'", FrameLayout.class);
    // Pattern for the clickable views: find the view untyped, cast it to the field's type with
    // castView (which checks the type), record it for unbind, then attach a debouncing listener
    // that calls the fragment's handler.
    view = Utils.findRequiredView(source, R.id.main_userCabinet, "field 'fabUserCabinet' and method 'onUserCabinetPressed'");
    target.fabUserCabinet = Utils.castView(view, R.id.main_userCabinet, "field 'fabUserCabinet'", FloatingActionButton.class);
    userCabinetClick = view;
    // The listener refers to the captured constructor parameter, so it keeps working even after
    // the target field is nulled, until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCabinetPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_server, "field 'fabServerSettings' and method 'onServerSettingsPressed'");
    target.fabServerSettings = Utils.castView(view, R.id.main_server, "field 'fabServerSettings'", FloatingActionButton.class);
    serverSettingsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServerSettingsPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_promolist, "field 'fabPromoList' and method 'onPromoListPressed'");
    target.fabPromoList = Utils.castView(view, R.id.main_promolist, "field 'fabPromoList'", FloatingActionButton.class);
    promoListClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoListPressed();
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.main_bottomHolder, "field 'cardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.main_myLocation, "field 'imMyLocation' and method 'onMyLocationPressed'");
    target.imMyLocation = Utils.castView(view, R.id.main_myLocation, "field 'imMyLocation'", ImageView.class);
    myLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLocationPressed();
      }
    });
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.main_street, "field 'tvStreet'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.main_city, "field 'tvCity'", TextView.class);
    // Both bottom buttons must be Button instances, whereas the allow button is only required to
    // be a TextView.
    view = Utils.findRequiredView(source, R.id.main_leftButton, "field 'btEdit' and method 'onLeftButtonPressed'");
    target.btEdit = Utils.castView(view, R.id.main_leftButton, "field 'btEdit'", Button.class);
    leftButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rightButton, "field 'btDone' and method 'onRightButtonPressed'");
    target.btDone = Utils.castView(view, R.id.main_rightButton, "field 'btDone'", Button.class);
    rightButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_allow_button, "field 'btAllow' and method 'onAllowPermissionButtonPressed'");
    target.btAllow = Utils.castView(view, R.id.main_allow_button, "field 'btAllow'", TextView.class);
    allowButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllowPermissionButtonPressed();
      }
    });
    target.transferCircle = Utils.findRequiredViewAsType(source, R.id.transfer_circle, "field 'transferCircle'", ImageView.class);
    target.shopCircle = Utils.findRequiredViewAsType(source, R.id.shop_circle, "field 'shopCircle'", ImageView.class);
    // The empty view is assigned as a plain View without castView, so no type check happens for
    // it. It is still remembered for listener removal like the others.
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onEmptyViewPressed'");
    target.emptyView = view;
    emptyViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyViewPressed();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.authorize_button, "field 'authorizeButton' and method 'onAuthorizeButtonPressed'");
    // The authorize button is a LinearLayout acting as a clickable container, and castView
    // enforces that type.
    target.authorizeButton = Utils.castView(view, R.id.authorize_button, "field 'authorizeButton'", LinearLayout.class);
    authorizeButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorizeButtonPressed();
      }
    });
    // The map must be an osmdroid MapView; map_layout is bound separately as a FrameLayout.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.googleMapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'googleMapLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // Clearing the target before touching any fields means a repeated call fails at this check
    // rather than part-way through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of nulling these fields does not matter; they are plain view references with no
    // listeners attached through them.
    target.coordinatorLayout = null;
    target.contentFrame = null;
    target.allowLayout = null;
    target.fabUserCabinet = null;
    target.fabServerSettings = null;
    target.fabPromoList = null;
    target.cardView = null;
    target.imMyLocation = null;
    target.tvStreet = null;
    target.tvCity = null;
    target.btEdit = null;
    target.btDone = null;
    target.btAllow = null;
    target.transferCircle = null;
    target.shopCircle = null;
    target.emptyView = null;
    target.progress = null;
    target.authorizeButton = null;
    target.map = null;
    target.googleMapLayout = null;

    // Each listener is detached before its field is nulled, because otherwise the view would keep
    // the listener, and through its captured parameter the fragment, reachable.
    userCabinetClick.setOnClickListener(null);
    userCabinetClick = null;
    serverSettingsClick.setOnClickListener(null);
    serverSettingsClick = null;
    promoListClick.setOnClickListener(null);
    promoListClick = null;
    myLocationClick.setOnClickListener(null);
    myLocationClick = null;
    leftButtonClick.setOnClickListener(null);
    leftButtonClick = null;
    rightButtonClick.setOnClickListener(null);
    rightButtonClick = null;
    allowButtonClick.setOnClickListener(null);
    allowButtonClick = null;
    emptyViewClick.setOnClickListener(null);
    emptyViewClick = null;
    authorizeButtonClick.setOnClickListener(null);
    authorizeButtonClick = null;
  }
}
