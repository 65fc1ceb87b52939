/*
 * Connects the activity_home layout to typed view references. inflate builds the view tree from
 * the layout resource and passes its root to bind, which looks up each required child by ID and
 * either builds the holder or throws. The holder's fields are final and set only by the private
 * constructor, so instances come only from inflate or bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cactusvpn.app.R;

import com.google.android.material.tabs.TabLayout;
import com.dalrivex.ui.view.SwipeControlViewPager;

import androidx.viewbinding.ViewBindings;

public final class ActivityHomeBinding {
  public final SwipeControlViewPager pager;
  public final TabLayout tabs;
  public final View rootView;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeControlViewPager container, @NonNull FrameLayout flRateBeggar,
      @NonNull TabLayout tabs, @NonNull View vTouchTrap) {
    pager = container;
    this.tabs = tabs;
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false for attaching so it returns the inflated root rather than the
    // parent, and bind receives the layout's own root. The parent is still used for layout
    // parameters. When attachToParent is true, parent must be non-null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break, id names the first missing view in
    // lookup order. For example, if container is found but fl_rate_beggar is not, the exception
    // reports fl_rate_beggar.
    missingId: {
      id = R.id.container;
      SwipeControlViewPager container = (SwipeControlViewPager) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_rate_beggar;
      FrameLayout flRateBeggar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flRateBeggar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.v_touch_trap;
      View vTouchTrap = ViewBindings.findChildViewById(rootView, id);
      if (vTouchTrap == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child was found.
      return new ActivityHomeBinding((ConstraintLayout) rootView, container, flRateBeggar, tabs,
          vTouchTrap);
    }
    // getResourceName gives the full "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
