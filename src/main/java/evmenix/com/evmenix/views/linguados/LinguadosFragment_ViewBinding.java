/*
 * Connects the fragment's fields to views in an inflated layout and sends taps on four of those
 * views to fragment handler methods. The constructor looks up every id in the given root view,
 * stores each result in the matching fragment field, and installs debouncing click listeners.
 * unbind() reverses this: it nulls the fragment's view fields and removes the listeners from the
 * four views the binding kept. Call unbind() at most once, after the constructor has run.
 */
package evmenix.com.evmenix.views.linguados;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import evmenix.com.evmenix.R;

public class LinguadosFragment_ViewBinding implements Unbinder {
    private LinguadosFragment target;
    /**
     * These are the views that got click listeners, kept only so unbind can remove those
     * listeners; the subscription timer card has no fragment field, so it can be reached only
     * through these references.
     */
    private View viewSearchClose;
    private View viewBecomePremiumUser;
    private View viewSort;
    private View viewSubscriptionTimer;

    /**
     * The view must be the fragment's inflated root. Every lookup is required, so a layout missing
     * any of these ids makes Utils throw with the quoted description, which names the field or
     * handler method, before the fragment is usable.
     */
    public LinguadosFragment_ViewBinding(final LinguadosFragment target, View view) {
        this.target = target;
        target.rvLinguados = Utils.findRequiredViewAsType(view, R.id.rvLinguados, "field 'rvLinguados'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.rlNoLinguados = Utils.findRequiredViewAsType(view, R.id.rlNoLinguados, "field 'rlNoLinguados'", RelativeLayout.class);
        target.tvNoLinguadosMsg = Utils.findRequiredViewAsType(view, R.id.tvNoLinguadosMsg, "field 'tvNoLinguadosMsg'", TextView.class);
        target.rlSearch = Utils.findRequiredViewAsType(view, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(view, R.id.etSearch, "field 'etSearch'", EditText.class);
        // The view is found once as a plain View, so the same instance backs both the typed field
        // and the click listener that unbind later detaches.
        View searchClose = Utils.findRequiredView(view, R.id.ivSearchClose, "field 'ivSearchClose' and method 'onSearchClear'");
        target.ivSearchClose = Utils.castView(searchClose, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
        this.viewSearchClose = searchClose;
        searchClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches
                // the handler once; the anonymous class captures the fragment, which is why the
                // listener must be removed in unbind.
                target.onSearchClear();
            }
        });
        target.rlTimer = Utils.findRequiredViewAsType(view, R.id.rlTimer, "field 'rlTimer'", RelativeLayout.class);
        target.tvTimeTitle = Utils.findRequiredViewAsType(view, R.id.tvTimeTitle, "field 'tvTimeTitle'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(view, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvMinutes = Utils.findRequiredViewAsType(view, R.id.tvMinutes, "field 'tvMinutes'", TextView.class);
        target.tvSeconds = Utils.findRequiredViewAsType(view, R.id.tvSeconds, "field 'tvSeconds'", TextView.class);
        target.rlSubscriptionTimer = Utils.findRequiredViewAsType(view, R.id.rlSubscriptionTimer, "field 'rlSubscriptionTimer'", RelativeLayout.class);
        target.tvSubscriptionTimeTitle = Utils.findRequiredViewAsType(view, R.id.tvSubscriptionTimeTitle, "field 'tvSubscriptionTimeTitle'", TextView.class);
        target.tvSubscriptionHour = Utils.findRequiredViewAsType(view, R.id.tvSubscriptionHour, "field 'tvSubscriptionHour'", TextView.class);
        target.tvSubscriptionMinutes = Utils.findRequiredViewAsType(view, R.id.tvSubscriptionMinutes, "field 'tvSubscriptionMinutes'", TextView.class);
        target.tvSubscriptionSeconds = Utils.findRequiredViewAsType(view, R.id.tvSubscriptionSeconds, "field 'tvSubscriptionSeconds'", TextView.class);
        View becomePremium = Utils.findRequiredView(view, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser' and method 'onGetPro'");
        target.mcvBecomePremiumUser = Utils.castView(becomePremium, R.id.mcvBecomePremiumUser, "field 'mcvBecomePremiumUser'", MaterialCardView.class);
        this.viewBecomePremiumUser = becomePremium;
        becomePremium.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetPro();
            }
        });
        target.tvTitleSubscription = Utils.findRequiredViewAsType(view, R.id.tvTitleSubscription, "field 'tvTitleSubscription'", TextView.class);
        View sort = Utils.findRequiredView(view, R.id.rlSort, "field 'rlSort' and method 'onSortClick'");
        target.rlSort = Utils.castView(sort, R.id.rlSort, "field 'rlSort'", RelativeLayout.class);
        this.viewSort = sort;
        sort.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortClick();
            }
        });
        target.ivSort = Utils.findRequiredViewAsType(view, R.id.ivSort, "field 'ivSort'", ImageView.class);
        target.tvSort = Utils.findRequiredViewAsType(view, R.id.tvSort, "field 'tvSort'", TextView.class);
        // This card is bound for its click only and no fragment field receives it.
        View subscriptionTimer = Utils.findRequiredView(view, R.id.mcvSubscriptionTimer, "method 'onSubTimerClicked'");
        this.viewSubscriptionTimer = subscriptionTimer;
        subscriptionTimer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubTimerClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and cleared before any other work, so a second unbind
        // call fails the null check and throws instead of clearing views twice.
        LinguadosFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree, and any later
        // use of them fails with a NullPointerException rather than touching detached views.
        target.rvLinguados = null;
        target.swipeRefresh = null;
        target.rlNoLinguados = null;
        target.tvNoLinguadosMsg = null;
        target.rlSearch = null;
        target.etSearch = null;
        target.ivSearchClose = null;
        target.rlTimer = null;
        target.tvTimeTitle = null;
        target.tvHour = null;
        target.tvMinutes = null;
        target.tvSeconds = null;
        target.rlSubscriptionTimer = null;
        target.tvSubscriptionTimeTitle = null;
        target.tvSubscriptionHour = null;
        target.tvSubscriptionMinutes = null;
        target.tvSubscriptionSeconds = null;
        target.mcvBecomePremiumUser = null;
        target.tvTitleSubscription = null;
        target.rlSort = null;
        target.ivSort = null;
        target.tvSort = null;

        // Each listener holds the fragment through its captured target, so each one is removed
        // before its view reference is dropped.
        viewSearchClose.setOnClickListener(null);
        viewSearchClose = null;

        viewBecomePremiumUser.setOnClickListener(null);
        viewBecomePremiumUser = null;

        viewSort.setOnClickListener(null);
        viewSort = null;

        viewSubscriptionTimer.setOnClickListener(null);
        viewSubscriptionTimer = null;
    }
}
