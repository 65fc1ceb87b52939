/*
 * Looks up the eight views of the VPN screen layout once and keeps them as final fields, so the
 * fragment avoids repeated searches. inflate creates the layout and passes its root to bind. bind
 * checks each id in a fixed order and either builds the binding or throws, naming the first absent
 * view. Together they guarantee that every field is non-null once an instance exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cactusvpn.app.R;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of the vpn_layout layout (VpnFragment), plus its root. Both
 * containers start hidden; the fragment shows one of them.
 */
public final class VpnLayoutBinding {
  /**
   * bind casts the root to FrameLayout, so a layout whose top view is of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final TextView connectionStatusView;

  @NonNull
  public final ImageView flagImageView;

  @NonNull
  public final LinearLayout loginPromptContainer;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final LinearLayout serverContainer;

  @NonNull
  public final TextView serverNameView;

  @NonNull
  public final Button upgradeButton;

  /**
   * The constructor is private, so bind is the single way in and its null checks always run first.
   */
  private VpnLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button connectButton,
      @NonNull TextView connectionStatusView, @NonNull ImageView flagImageView,
      @NonNull LinearLayout loginPromptContainer, @NonNull ImageButton refreshButton,
      @NonNull LinearLayout serverContainer, @NonNull TextView serverNameView,
      @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.connectionStatusView = connectionStatusView;
    this.flagImageView = flagImageView;
    this.loginPromptContainer = loginPromptContainer;
    this.refreshButton = refreshButton;
    this.serverContainer = serverContainer;
    this.serverNameView = serverNameView;
    this.upgradeButton = upgradeButton;
  }

  /**
   * Returns the same FrameLayout that was passed to bind or inflated by inflate.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the returned binding roots at the layout, not at
    // the parent.
    View root = inflater.inflate(R.layout.vpn_layout, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Assigning id before each lookup is what lets it name the failing view; if
    // tv_connection_status and iv_flag were both absent, the break at the first one leaves id as
    // R.id.tv_connection_status.
    missingId: {
      id = R.id.btn_connect;
      // findChildViewById searches the root's descendants and does not match the root itself.
      Button connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.tv_connection_status;
      TextView connectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusView == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      id = R.id.ll_login_prompt;
      LinearLayout loginPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginPromptContainer == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.ll_server;
      LinearLayout serverContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverContainer == null) {
        break missingId;
      }

      id = R.id.tv_server_name;
      TextView serverNameView = ViewBindings.findChildViewById(rootView, id);
      if (serverNameView == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups found a view.
      return new VpnLayoutBinding((FrameLayout) rootView, connectButton, connectionStatusView,
          flagImageView, loginPromptContainer, refreshButton, serverContainer, serverNameView,
          upgradeButton);
    }
    // getResourceName gives the full name in package:type/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/btn_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
