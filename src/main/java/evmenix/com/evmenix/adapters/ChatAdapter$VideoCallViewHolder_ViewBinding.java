package evmenix.com.evmenix.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewClickListener;
import binding.ButterKnifeUtils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import evmenix.com.evmenix.R;

/**
 * Binds ChatAdapter.VideoCallViewHolder. Only the deny and accept buttons get listeners, and only
 * they are kept for unbind.
 */
public class ChatAdapter$VideoCallViewHolder_ViewBinding implements Unbinder {
   private ChatAdapter.VideoCallViewHolder target;
   private View viewDeny;
   private View viewAccept;

   public ChatAdapter$VideoCallViewHolder_ViewBinding(final ChatAdapter.VideoCallViewHolder target, View source) {
      this.target = target;
      target.cvRoot = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvRoot, "field 'cvRoot'", MaterialCardView.class);
      // Cast to FloatingActionButton for the holder field, while the uncast reference is kept to
      // clear the listener.
      View view = ButterKnifeUtils.findRequiredView(source, R.Id.ivDeny, "field 'ivDeny' and method 'onDenyClick'");
      target.ivDeny = ButterKnifeUtils.castView(view, R.Id.ivDeny, "field 'ivDeny'", FloatingActionButton.class);
      this.viewDeny = view;
      view.setOnClickListener(new ViewClickListener() {
   @Override
   public void doClick(View v) {
      target.onDenyClick();
   }
});
      view = ButterKnifeUtils.findRequiredView(source, R.Id.ivAccept, "field 'ivAccept' and method 'onAcceptClick'");
      target.ivAccept = ButterKnifeUtils.castView(view, R.Id.ivAccept, "field 'ivAccept'", FloatingActionButton.class);
      this.viewAccept = view;
      view.setOnClickListener(new ViewClickListener() {
   @Override
   public void doClick(View v) {
      // Neither button handler receives the tapped view.
      target.onAcceptClick();
   }
});
      target.tvTitle = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvTitle, "field 'tvTitle'", TextView.class);
      target.tvSubTitle = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
      target.cvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvDate, "field 'cvDate'", MaterialCardView.class);
      target.cvDateBottom = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.cvDateBottom, "field 'cvDateBottom'", MaterialCardView.class);
      target.tvDate = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvDate, "field 'tvDate'", TextView.class);
      target.tvDateBottom = ButterKnifeUtils.findRequiredViewAsType(source, R.Id.tvDateBottom, "field 'tvDateBottom'", TextView.class);
   }

   @Override
   public void unbind() {
      // A second unbind throws instead of touching view fields that are already null.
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
