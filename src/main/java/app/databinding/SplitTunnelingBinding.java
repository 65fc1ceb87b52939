/*
 * Connects the split tunneling layout to typed views: three radio buttons, their RadioGroup and
 * the apps RecyclerView. inflate builds R.layout.activity_split_tunneling and passes its root to
 * bind. bind requires seven children in a fixed order and throws a NullPointerException naming the
 * first one missing. The root has to be a ConstraintLayout for the constructor call to succeed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cactusvpn.app.R;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class SplitTunnelingBinding {
  @NonNull
  public final MaterialRadioButton allAppsRadio;

  @NonNull
  public final RecyclerView appsRecyclerView;

  @NonNull
  public final MaterialRadioButton selectedAppsNotRadio;

  @NonNull
  public final MaterialRadioButton selectedAppsYesRadio;

  @NonNull
  public final RadioGroup splitTunnelingSelectionGroup;

  /**
   * Takes the root plus all seven views bind found; the body assigns the radio buttons, the
   * RadioGroup and the RecyclerView to the fields.
   */
  private SplitTunnelingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton allAppsRadio,
      @NonNull MaterialRadioButton selectedAppsNotRadio,
      @NonNull MaterialRadioButton selectedAppsYesRadio,
      @NonNull RadioGroup splitTunnelingSelectionGroup, @NonNull RecyclerView appsRecyclerView,
      @NonNull TextView whenConnectText, @NonNull View topBackground) {
    this.allAppsRadio = allAppsRadio;
    this.selectedAppsNotRadio = selectedAppsNotRadio;
    this.selectedAppsYesRadio = selectedAppsYesRadio;
    this.splitTunnelingSelectionGroup = splitTunnelingSelectionGroup;
    this.appsRecyclerView = appsRecyclerView;
  }

  @NonNull
  public static SplitTunnelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the new view rather than parent; the view is
    // added to parent by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_split_tunneling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitTunnelingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if rb_selected_apps_yes and rv_apps are both missing, the break happens at
    // rb_selected_apps_yes because it is looked up first, so the message names that id.
    missingId: {
      id = R.id.rb_all_apps;
      MaterialRadioButton allAppsRadio = ViewBindings.findChildViewById(rootView, id);
      if (allAppsRadio == null) {
        break missingId;
      }

      id = R.id.rb_selected_apps_not;
      MaterialRadioButton selectedAppsNotRadio = ViewBindings.findChildViewById(rootView, id);
      if (selectedAppsNotRadio == null) {
        break missingId;
      }

      id = R.id.rb_selected_apps_yes;
      MaterialRadioButton selectedAppsYesRadio = ViewBindings.findChildViewById(rootView, id);
      if (selectedAppsYesRadio == null) {
        break missingId;
      }

      id = R.id.rbg_split_tunneling_selection;
      RadioGroup splitTunnelingSelectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (splitTunnelingSelectionGroup == null) {
        break missingId;
      }

      id = R.id.rv_apps;
      RecyclerView appsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_when_connect;
      // tv_when_connect and v_top_bg must also exist; a layout that lacks either one makes bind
      // throw, even when every view held in a field is present.
      TextView whenConnectText = ViewBindings.findChildViewById(rootView, id);
      if (whenConnectText == null) {
        break missingId;
      }

      id = R.id.v_top_bg;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root class, and it runs
      // only after all seven lookups have passed.
      return new SplitTunnelingBinding((ConstraintLayout) rootView, allAppsRadio,
          selectedAppsNotRadio, selectedAppsYesRadio, splitTunnelingSelectionGroup, appsRecyclerView,
          whenConnectText, topBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
