/*
 * Fills a VideoCallViewHolder with a call row's card, title, subtitle and date views. It wires the
 * two round buttons so that a tap on ivDeny calls onDenyClick and a tap on ivAccept calls
 * onAcceptClick. Those two buttons are kept here so that unbind, called once after construction,
 * can remove their listeners.
 */
package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import evmenix.com.evmenix.R;

public class ChatAdapter$VideoCallViewHolder_ViewBinding implements Unbinder {
   /**
    * Non-null until unbind, which treats null as already cleared.
    */
   private ChatAdapter.VideoCallViewHolder target;
   private View viewDeny;
   private View viewAccept;

   /**
    * A missing id or a view of another class makes Utils throw IllegalStateException, and any
    * fields assigned before that stay set.
    */
   public ChatAdapter$VideoCallViewHolder_ViewBinding(final ChatAdapter.VideoCallViewHolder target, View source) {
      this.target = target;
      target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cvRoot, "field 'cvRoot'", MaterialCardView.class);
      View view = Utils.findRequiredView(source, R.id.ivDeny, "field 'ivDeny' and method 'onDenyClick'");
      target.ivDeny = Utils.castView(view, R.id.ivDeny, "field 'ivDeny'", FloatingActionButton.class);
      this.viewDeny = view;
      // Debounced, so repeat taps that arrive before the listener re-enables itself are dropped,
      // and a quick double tap calls onDenyClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onDenyClick();
   }
});
      view = Utils.findRequiredView(source, R.id.ivAccept, "field 'ivAccept' and method 'onAcceptClick'");
      target.ivAccept = Utils.castView(view, R.id.ivAccept, "field 'ivAccept'", FloatingActionButton.class);
      this.viewAccept = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
      target.onAcceptClick();
   }
});
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
      target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
      target.cvDate = Utils.findRequiredViewAsType(source, R.id.cvDate, "field 'cvDate'", MaterialCardView.class);
      target.cvDateBottom = Utils.findRequiredViewAsType(source, R.id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
      target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
      target.tvDateBottom = Utils.findRequiredViewAsType(source, R.id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
   }

   @Override
   public void unbind() {
      // Calling unbind twice throws IllegalStateException; the listeners are removed only on the
      // first call.
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         this.viewDeny.setOnClickListener((View.OnClickListener)null);
         this.viewDeny = null;
         this.viewAccept.setOnClickListener((View.OnClickListener)null);
         this.viewAccept = null;
      }
   }
}
