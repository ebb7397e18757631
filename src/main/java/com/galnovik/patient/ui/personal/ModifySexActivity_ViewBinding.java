/*
 * Binds the two option rows and two marker images of ModifySexActivity to its fields, and sends
 * clicks on either row to the activity's onViewClicked. The constructor looks up each view under
 * the given root and keeps the two clickable rows. unbind later detaches their click listeners and
 * nulls every bound field, and it can run at most once per binding.
 */
package com.galnovik.patient.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnovik.patient.R;

public class ModifySexActivity_ViewBinding implements Unbinder {
  private ModifySexActivity target;

  private View viewRlMan;

  private View viewRlFemale;

  @UiThread
  public ModifySexActivity_ViewBinding(ModifySexActivity target) {
    // Uses the window's decor view as the root, so every id below is searched for in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySexActivity_ViewBinding(final ModifySexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain both rows and both
    // images.
    view = Utils.findRequiredView(source, R.id.rl_man, "field 'rlMan' and method 'onViewClicked'");
    target.rlMan = Utils.castView(view, R.id.rl_man, "field 'rlMan'", RelativeLayout.class);
    viewRlMan = view;
    // The debouncing listener drops rapid repeated clicks before handing one on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_female, "field 'rlFemale' and method 'onViewClicked'");
    target.rlFemale = Utils.castView(view, R.id.rl_female, "field 'rlFemale'", RelativeLayout.class);
    viewRlFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgManSelected = Utils.findRequiredViewAsType(source, R.id.img_man_selected, "field 'imgManSelected'", ImageView.class);
    target.imgFemalSelected = Utils.findRequiredViewAsType(source, R.id.img_femal_selected, "field 'imgFemalSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySexActivity target = this.target;
    // A second call finds target already null and throws, so a binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMan = null;
    target.rlFemale = null;
    target.imgManSelected = null;
    target.imgFemalSelected = null;

    // Listeners are cleared before the references are dropped, so the rows no longer point back at
    // the activity.
    viewRlMan.setOnClickListener(null);
    viewRlMan = null;
    viewRlFemale.setOnClickListener(null);
    viewRlFemale = null;
  }
}
