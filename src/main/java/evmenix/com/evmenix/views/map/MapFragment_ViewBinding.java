/*
 * Connects a MapFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches listeners that forward taps and the
 * switch's state changes to the fragment's handler methods. Every view that gets a listener is
 * also kept in this object's own fields, so unbind can detach those listeners later. unbind may
 * run only once; it nulls the fragment's view fields and removes the listeners, so the view tree
 * and the fragment stop referencing each other.
 */
package evmenix.com.evmenix.views.map;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MapFragment target;

  /**
   * Raw references exist only for views that received a listener, so unbind can clear exactly
   * those listeners.
   */
  private View ivIconView;

  private View cvItemCardView;

  private View cbAllLinguadosView;

  private View fabGetProView;

  /**
   * The fragment has no field for this button, so this is the only reference to it.
   */
  private View fabMyLocationView;

  /**
   * source is the root view that is searched. The message string passed with each lookup names the
   * field or method that needed the view, so a failed lookup reports which binding broke.
   */
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvSpeaks = Utils.findRequiredViewAsType(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    View view;
    // Looked up once as a plain View and then cast, so the same instance both fills ivIcon and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.ivIcon, "field 'ivIcon' and method 'onConnectionIconClick'");
    target.ivIcon = Utils.castView(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    // DebouncingOnClickListener debounces repeated taps, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConnectionIconClick();
      }
    });
    target.pbUser = Utils.findRequiredViewAsType(source, R.id.pbUser, "field 'pbUser'", ProgressBar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.cvItemCard, "field 'cvItemCard' and method 'onUserCardClick'");
    target.cvItemCard = Utils.castView(view, R.id.cvItemCard, "field 'cvItemCard'", CardView.class);
    cvItemCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUserCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbAllLinguados, "field 'cbAllLinguados' and method 'onFabFilter'");
    target.cbAllLinguados = Utils.castView(view, R.id.cbAllLinguados, "field 'cbAllLinguados'", Switch.class);
    cbAllLinguadosView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFabFilter(buttonView, isChecked);
      }
    });
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.civUserOnline = Utils.findRequiredViewAsType(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.fabGetPro, "field 'fabGetPro' and method 'onGetPro'");
    target.fabGetPro = Utils.castView(view, R.id.fabGetPro, "field 'fabGetPro'", ExtendedFloatingActionButton.class);
    fabGetProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGetPro();
      }
    });
    // Only the click handler is bound here; no fragment field is filled.
    view = Utils.findRequiredView(source, R.id.fabMyLocation, "method 'onMyLocationClick'");
    fabMyLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMyLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    // Clearing target below makes a repeated unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvSpeaks = null;
    target.tvLocation = null;
    target.tvDistance = null;
    target.ivIcon = null;
    target.pbUser = null;
    target.mapView = null;
    target.cvItemCard = null;
    target.cbAllLinguados = null;
    target.ivStatus = null;
    target.civUserOnline = null;
    target.fabGetPro = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    ivIconView.setOnClickListener(null);
    ivIconView = null;

    cvItemCardView.setOnClickListener(null);
    cvItemCardView = null;

    ((CompoundButton) cbAllLinguadosView).setOnCheckedChangeListener(null);
    cbAllLinguadosView = null;

    fabGetProView.setOnClickListener(null);
    fabGetProView = null;

    fabMyLocationView.setOnClickListener(null);
    fabMyLocationView = null;
  }
}
