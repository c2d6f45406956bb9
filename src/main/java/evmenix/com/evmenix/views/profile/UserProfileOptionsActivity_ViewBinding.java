/*
 * Connects the options menu's views to the activity. Unlink, report and block all route to the
 * same handler with the clicked view. Share routes to shareProfile(), and the backdrop layout
 * routes to dismissMenu(). Every tap goes through a debounced listener. unbind() clears the four
 * button fields and all five listeners, and it may run only once.
 */
package evmenix.com.evmenix.views.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import evmenix.com.evmenix.R;

public class UserProfileOptionsActivity_ViewBinding implements Unbinder {
  private UserProfileOptionsActivity target;

  private View btnUnlinkView;

  private View btnReportView;

  private View btnBlockView;

  private View btnShareView;

  private View rlUserProfileOptionView;

  /**
   * Searches the whole window, so it must be called after setContentView in onCreate.
   */
  public UserProfileOptionsActivity_ViewBinding(UserProfileOptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserProfileOptionsActivity_ViewBinding(final UserProfileOptionsActivity target,
      View source) {
    this.target = target;

    View view;
    // The three option buttons share onPickClick and pass the clicked view along. The handler
    // tells them apart only by that view's tag.
    view = Utils.findRequiredView(source, R.id.btnUnlink, "field 'btnUnlink' and method 'onPickClick'");
    target.btnUnlink = Utils.castView(view, R.id.btnUnlink, "field 'btnUnlink'", AppCompatButton.class);
    btnUnlinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPickClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReport, "field 'btnReport' and method 'onPickClick'");
    target.btnReport = Utils.castView(view, R.id.btnReport, "field 'btnReport'", AppCompatButton.class);
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPickClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBlock, "field 'btnBlock' and method 'onPickClick'");
    target.btnBlock = Utils.castView(view, R.id.btnBlock, "field 'btnBlock'", AppCompatButton.class);
    btnBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPickClick(clickedView);
      }
    });
    // Share has its own handler because it opens another screen first instead of finishing at
    // once.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'shareProfile'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareProfile();
      }
    });
    // The backdrop has no activity field. It is bound only so a tap on it calls dismissMenu().
    view = Utils.findRequiredView(source, R.id.rlUserProfileOption, "method 'dismissMenu'");
    rlUserProfileOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dismissMenu();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileOptionsActivity target = this.target;
    // The second call throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four buttons have fields to clear; the backdrop view is released below, together
    // with its listener.
    target.btnUnlink = null;
    target.btnReport = null;
    target.btnBlock = null;
    target.btnShare = null;

    btnUnlinkView.setOnClickListener(null);
    btnUnlinkView = null;

    btnReportView.setOnClickListener(null);
    btnReportView = null;

    btnBlockView.setOnClickListener(null);
    btnBlockView = null;

    btnShareView.setOnClickListener(null);
    btnShareView = null;

    rlUserProfileOptionView.setOnClickListener(null);
    rlUserProfileOptionView = null;
  }
}
