/*
 * Binds the activity_service_selection layout, whose root is a ScrollView, to typed references for
 * a continue button, two linear layouts and several text views. inflate creates the tree from the
 * layout resource and passes its root to bind. bind requires all seven child IDs, checked in a
 * fixed order. It throws on the first one it does not find, otherwise it returns a holder whose
 * final fields are set once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cactusvpn.app.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityServiceSelectionBinding {
  public final Button continueButton;
  public final LinearLayout servicePickLayout;
  public final LinearLayout serviceSelectionContainer;
  public final TextView noServicesText;
  public final TextView serviceNameText;
  public final TextView serviceSelectTitle;

  /**
   * The textConnect parameter is required by bind, but no field of that name exists. The other
   * views are stored under renamed fields, for example tvNoServices becomes noServicesText.
   */
  private ActivityServiceSelectionBinding(@NonNull ScrollView rootView,
      @NonNull Button btnContinue, @NonNull LinearLayout llServicePick,
      @NonNull LinearLayout llServiceSelectionContainer, @NonNull TextView textConnect,
      @NonNull TextView tvNoServices, @NonNull TextView tvServiceName,
      @NonNull TextView tvServiceSelectTitle) {
    continueButton = btnContinue;
    servicePickLayout = llServicePick;
    serviceSelectionContainer = llServiceSelectionContainer;
    this.noServicesText = tvNoServices;
    this.serviceNameText = tvServiceName;
    this.serviceSelectTitle = tvServiceSelectTitle;
  }

  @NonNull
  public static ActivityServiceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root for bind. The manual addView then
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup assigns id first, so a break leaves id on the view that was not found.
    // The exception below can then name it.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ll_service_pick;
      LinearLayout llServicePick = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llServicePick == null) {
        break missingId;
      }

      id = R.id.ll_service_selection_container;
      LinearLayout llServiceSelectionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llServiceSelectionContainer == null) {
        break missingId;
      }

      id = R.id.text_connect;
      TextView textConnect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textConnect == null) {
        break missingId;
      }

      id = R.id.tv_no_services;
      TextView tvNoServices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoServices == null) {
        break missingId;
      }

      id = R.id.tv_service_name;
      TextView tvServiceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.tv_service_select_title;
      TextView tvServiceSelectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvServiceSelectTitle == null) {
        break missingId;
      }

      // This cast to ScrollView throws ClassCastException if the given root is any other view
      // type.
      return new ActivityServiceSelectionBinding((ScrollView) rootView, btnContinue, llServicePick,
          llServiceSelectionContainer, textConnect, tvNoServices, tvServiceName,
          tvServiceSelectTitle);
    }
    // Only the first missing ID is reported. For example, if ll_service_pick and tv_no_services
    // are both absent, the message names ll_service_pick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
