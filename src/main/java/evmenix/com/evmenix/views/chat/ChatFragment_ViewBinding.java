/*
 * Connects a ChatFragment to the views of its inflated layout. The constructor looks up each view
 * by ID, stores it in the matching fragment field, and wires five clickable views to fragment
 * handlers; unbind reverses all of it. unbind may be called only once, because a second call
 * throws. The five click views are also kept in private fields here, which lets unbind detach
 * their listeners after the fragment fields are cleared.
 */
package evmenix.com.evmenix.views.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import evmenix.com.evmenix.R;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks the binding as
   * already released.
   */
  private ChatFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields below
   * serve the same purpose.
   */
  private View viewSearchClose;

  private View viewSeeAll;

  private View viewConversations;

  private View viewFavorites;

  private View viewFindLinguados;

  /**
   * Each required lookup throws an IllegalStateException quoting the field if the ID is absent
   * from source or the view has the wrong type, so a layout missing any of these IDs fails here.
   * target is final because the anonymous listeners call into it.
   */
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a handler: it is looked up once, cast for
    // the field, remembered for unbind and given a listener.
    View view;
    target.rvLinkRequests = Utils.findRequiredViewAsType(source, R.id.rvLinkRequests, "field 'rvLinkRequests'", RecyclerView.class);
    target.flSearchContainer = Utils.findRequiredViewAsType(source, R.id.flSearchContainer, "field 'flSearchContainer'", FrameLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.flInboxContainer = Utils.findRequiredViewAsType(source, R.id.flInboxContainer, "field 'flInboxContainer'", FrameLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivSearchClose, "field 'ivSearchClose' and method 'onSearchClear'");
    target.ivSearchClose = Utils.castView(view, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
    viewSearchClose = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap calls onSearchClear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClear();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.rlLinkRequestsEmpty = Utils.findRequiredViewAsType(source, R.id.rlLinkRequestsEmpty, "field 'rlLinkRequestsEmpty'", RelativeLayout.class);
    target.rlLinkRequests = Utils.findRequiredViewAsType(source, R.id.rlLinkRequests, "field 'rlLinkRequests'", RelativeLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pbSearch, "field 'pbSearch'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnConversations, "field 'btnConversations' and method 'onConClick'");
    target.btnConversations = Utils.castView(view, R.id.btnConversations, "field 'btnConversations'", Button.class);
    viewConversations = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavorites, "field 'btnFavorites' and method 'onFavClick'");
    target.btnFavorites = Utils.castView(view, R.id.btnFavorites, "field 'btnFavorites'", TextView.class);
    viewFavorites = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavClick();
      }
    });
    // These three views get fields but no listeners, so no cast beyond View is needed.
    target.vSelector = Utils.findRequiredView(source, R.id.vSelector, "field 'vSelector'");
    target.vConIndicator = Utils.findRequiredView(source, R.id.vConIndicator, "field 'vConIndicator'");
    target.vFavIndicator = Utils.findRequiredView(source, R.id.vFavIndicator, "field 'vFavIndicator'");
    view = Utils.findRequiredView(source, R.id.tvSeeAll, "field 'tvSeeAll' and method 'onSeeAllClick'");
    target.tvSeeAll = Utils.castView(view, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
    viewSeeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeAllClick();
      }
    });
    // The listener calls onFindLingvadosClick, so renaming that fragment method means changing
    // this call too.
    view = Utils.findRequiredView(source, R.id.tvFindLinguados, "field 'tvFindLinguados' and method 'onFindLingvadosClick'");
    target.tvFindLinguados = Utils.castView(view, R.id.tvFindLinguados, "field 'tvFindLinguados'", TextView.class);
    viewFindLinguados = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFindLingvadosClick();
      }
    });
  }

  /**
   * First nulls the fragment fields, so the fragment holds no views once its layout is gone. Then
   * it removes each click listener, so the views stop referencing the fragment through it.
   */
  @Override
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLinkRequests = null;
    target.flSearchContainer = null;
    target.rlRoot = null;
    target.flInboxContainer = null;
    target.rlSearch = null;
    target.etSearch = null;
    target.ivSearchClose = null;
    target.appBarLayout = null;
    target.rlLinkRequestsEmpty = null;
    target.rlLinkRequests = null;
    target.collapsingToolbarLayout = null;
    target.pbSearch = null;
    target.btnConversations = null;
    target.btnFavorites = null;
    target.vSelector = null;
    target.vConIndicator = null;
    target.vFavIndicator = null;
    target.tvSeeAll = null;
    target.tvFindLinguados = null;

    // Listeners are removed through the saved view fields, because the fragment fields were nulled
    // just above.
    viewSearchClose.setOnClickListener(null);
    viewSearchClose = null;
    viewSeeAll.setOnClickListener(null);
    viewSeeAll = null;
    viewConversations.setOnClickListener(null);
    viewConversations = null;
    viewFavorites.setOnClickListener(null);
    viewFavorites = null;
    viewFindLinguados.setOnClickListener(null);
    viewFindLinguados = null;
  }
}
