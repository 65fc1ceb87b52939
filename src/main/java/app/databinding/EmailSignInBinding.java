/*
 * Connects the email sign-in layout to typed view fields. inflate builds
 * R.layout.fragment_sign_in_email and hands its root to bind. bind looks up six required children
 * by id in a fixed order and only then calls the private constructor. The first missing child
 * stops the lookup and throws with that id's resource name, so any binding that is returned has
 * every field set.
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

public final class EmailSignInBinding {
  /**
   * Root view of the inflated layout, returned by getRoot; it is the same view that was passed to
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final TextView pinSignInText;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText passwordEdit;

  private EmailSignInBinding(@NonNull ScrollView rootView, @NonNull TextView forgotPasswordText,
      @NonNull TextView orderText, @NonNull TextView pinSignInText, @NonNull Button signInButton,
      @NonNull EditText emailEdit, @NonNull EditText passwordEdit) {
    this.rootView = rootView;
    this.forgotPasswordText = forgotPasswordText;
    this.orderText = orderText;
    this.pinSignInText = pinSignInText;
    this.signInButton = signInButton;
    this.emailEdit = emailEdit;
    this.passwordEdit = passwordEdit;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params, but it returns
    // the inflated view itself rather than parent, so bind gets the layout root. The view is added
    // to parent afterwards only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_sign_in_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSignInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if btn_forgot_password is found but btn_order is not, id still holds R.id.btn_order
    // at the break, so the message ends with that id's name in package:type/entry form.
    missingId: {
      id = R.id.btn_forgot_password;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.btn_order;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.btn_pin_sing_in;
      TextView pinSignInText = ViewBindings.findChildViewById(rootView, id);
      if (pinSignInText == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a ScrollView throws
      // ClassCastException here.
      return new EmailSignInBinding((ScrollView) rootView, forgotPasswordText, orderText,
          pinSignInText, signInButton, emailEdit, passwordEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
