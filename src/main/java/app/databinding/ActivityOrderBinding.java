/*
 * Binds the activity_order layout to typed references for its buttons, email field, text views,
 * containers and progress bar. inflate builds the tree from the layout resource and passes the
 * root to bind. bind checks thirteen child IDs one after another and builds the holder only if all
 * are present. Otherwise it throws, naming the first ID it could not find. The holder's fields are
 * final and set once by the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cactusvpn.app.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityOrderBinding {
  public final Button backButton;
  public final Button retryButton;
  public final EditText email;
  public final RelativeLayout hideView;
  public final TextView info;
  public final Button orderButton;
  public final LinearLayout orderLayout;
  public final TextView price;
  public final LinearLayout priceContainer;
  public final ProgressBar progressBar;
  public final TextView textView6;
  public final TextView textView7;

  /**
   * Some parameters are stored under different field names: btnRetry becomes retryButton and order
   * becomes orderButton, so code using the fields must use those names. The textView parameter is
   * required by bind, but no field of that name exists.
   */
  private ActivityOrderBinding(@NonNull RelativeLayout rootView, @NonNull Button backButton,
      @NonNull Button btnRetry, @NonNull EditText email, @NonNull RelativeLayout hideView,
      @NonNull TextView info, @NonNull Button order, @NonNull LinearLayout orderLayout,
      @NonNull TextView price, @NonNull LinearLayout priceContainer,
      @NonNull ProgressBar progressBar, @NonNull TextView textView, @NonNull TextView textView6,
      @NonNull TextView textView7) {
    this.backButton = backButton;
    this.retryButton = btnRetry;
    this.email = email;
    this.hideView = hideView;
    this.info = info;
    this.orderButton = order;
    this.orderLayout = orderLayout;
    this.price = price;
    this.priceContainer = priceContainer;
    this.progressBar = progressBar;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root for bind. The root is
    // then added by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup. After a break it therefore holds the ID of the view
    // that was null. For example, a missing email stops the block there, even if later views are
    // also missing.
    missingId: {
      id = R.id.backButton;
      Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.hideView;
      RelativeLayout hideView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (hideView == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.order;
      Button order = (Button) ViewBindings.findChildViewById(rootView, id);
      if (order == null) {
        break missingId;
      }

      id = R.id.orderLayout;
      LinearLayout orderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException once all
      // children are found.
      return new ActivityOrderBinding((RelativeLayout) rootView, backButton, btnRetry, email,
          hideView, info, order, orderLayout, price, priceContainer, progressBar, textView,
          textView6, textView7);
    }
    // Missing views surface as a NullPointerException whose message includes the full resource
    // name of the absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
