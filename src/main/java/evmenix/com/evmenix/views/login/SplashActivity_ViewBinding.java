/*
 * Fills the splash activity's two view fields by id from a given root view, and unbind only drops
 * the held activity reference.
 */
package evmenix.com.evmenix.views.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jorgecastillo.FillableLoader;

import evmenix.com.evmenix.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or has another type.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.fillableLoader = Utils.findRequiredViewAsType(source, R.id.fillableLoader, "field 'fillableLoader'", FillableLoader.class);
  }

  @Override
  public void unbind() {
    // Releases the reference to the bound activity
    target = null;
  }

}
