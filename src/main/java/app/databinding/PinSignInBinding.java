/*
 * Connects the PIN sign-in layout to typed view fields. inflate builds
 * R.layout.fragment_sign_in_pin and passes its root to bind, which finds five required children by
 * id in a fixed order before calling the private constructor. The first missing child ends the
 * search and raises a NullPointerException naming its id, so a returned binding never holds a null
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cactusvpn.app.R;

import androidx.viewbinding.ViewBindings;

public final class PinSignInBinding {
  private final ScrollView rootView;

  @NonNull
  public final TextView emailSignInText;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final Button pinInfoButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final EditText pinEdit;

  private PinSignInBinding(@NonNull ScrollView rootView, @NonNull TextView forgotPasswordText,
      @NonNull TextView orderText, @NonNull Button pinInfoButton, @NonNull Button signInButton,
      @NonNull EditText pinEdit) {
    this.rootView = rootView;
    // The view found under R.id.btn_email_sing_in arrives in the first view parameter and is
    // exposed as emailSignInText.
    this.emailSignInText = forgotPasswordText;
    this.orderText = orderText;
    this.pinInfoButton = pinInfoButton;
    this.signInButton = signInButton;
    this.pinEdit = pinEdit;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the new view, not parent; parent still supplies
    // layout params and receives the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sign_in_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinSignInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, and the first one that fails decides the reported id: with
      // et_pin and btn_order both missing, the error names btn_order.
      id = R.id.btn_email_sing_in;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.btn_order;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.btn_pin_info;
      Button pinInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (pinInfoButton == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.et_pin;
      EditText pinEdit = ViewBindings.findChildViewById(rootView, id);
      if (pinEdit == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every lookup passed; any other root class throws
      // ClassCastException here.
      return new PinSignInBinding((ScrollView) rootView, forgotPasswordText, orderText,
          pinInfoButton, signInButton, pinEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
