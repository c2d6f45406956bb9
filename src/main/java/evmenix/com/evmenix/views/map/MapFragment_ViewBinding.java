package evmenix.com.evmenix.views.map;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import c2.b_2;
import c2.c_2;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import evmenix.com.evmenix.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View ivIconView;

  private View cvItemCardView;

  private View cbAllLinguadosView;

  private View fabGetProView;

  private View fabMyLocationView;

  /**
   * Every handler calls back into target, so renaming onConnectionIconClick, onUserCardClick,
   * onFabFilter, onGetPro or onMyLocationClick in MapFragment needs the same change here.
   */
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    target.ivAvatar = c_2.d(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = c_2.d(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvSpeaks = c_2.d(source, R.id.tvSpeaks, "field 'tvSpeaks'", TextView.class);
    target.tvLocation = c_2.d(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvDistance = c_2.d(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    // view is reused for each element that also gets a listener, and the matching xxxView field
    // keeps its own reference after view moves on.
    View view;
    view = c_2.c(source, R.id.ivIcon, "field 'ivIcon' and method 'onConnectionIconClick'");
    target.ivIcon = c_2.a(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.onConnectionIconClick();
      }
    });
    target.pbUser = c_2.d(source, R.id.pbUser, "field 'pbUser'", ProgressBar.class);
    target.mapView = c_2.d(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = c_2.c(source, R.id.cvItemCard, "field 'cvItemCard' and method 'onUserCardClick'");
    target.cvItemCard = c_2.a(view, R.id.cvItemCard, "field 'cvItemCard'", CardView.class);
    cvItemCardView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.onUserCardClick();
      }
    });
    view = c_2.c(source, R.id.cbAllLinguados, "field 'cbAllLinguados' and method 'onFabFilter'");
    target.cbAllLinguados = c_2.a(view, R.id.cbAllLinguados, "field 'cbAllLinguados'", Switch.class);
    cbAllLinguadosView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFabFilter(buttonView, isChecked);
      }
    });
    target.ivStatus = c_2.d(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.civUserOnline = c_2.d(source, R.id.civUserOnline, "field 'civUserOnline'", CircleImageView.class);
    view = c_2.c(source, R.id.fabGetPro, "field 'fabGetPro' and method 'onGetPro'");
    target.fabGetPro = c_2.a(view, R.id.fabGetPro, "field 'fabGetPro'", ExtendedFloatingActionButton.class);
    fabGetProView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.onGetPro();
      }
    });
    // fabMyLocation gets only a click handler. MapFragment keeps no field for it, which is why the
    // message names just the method.
    view = c_2.c(source, R.id.fabMyLocation, "method 'onMyLocationClick'");
    fabMyLocationView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void c(View view) {
        target.onMyLocationClick();
      }
    });
  }
}
