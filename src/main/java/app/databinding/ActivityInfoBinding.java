/*
 * Binds the activity_info layout to typed TextView references. Some views are looked up as
 * optional and may be null. Others are required: if any is absent, bind stops at the first one and
 * throws. inflate creates the tree from the layout resource and passes its root to bind. The
 * resulting holder keeps ten text views in final fields assigned once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cactusvpn.app.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityInfoBinding {
  public final TextView textBlog;
  public final TextView textClientArea;
  public final TextView textContactUs;
  public final TextView textRefundPolicy;
  public final TextView textSupport;
  public final TextView textTermsAndConditions;
  public final TextView textTitlePack1;
  public final TextView textTitlePack2;
  public final TextView textTitlePackage;
  public final TextView textTitleSoftware;

  /**
   * The four leading optional parameters and the two trailing ones are marked nullable because
   * bind passes whatever the lookup returned. Every other view argument has already been checked
   * for null. Some parameter names differ from the fields they fill, for example textTAndC fills
   * textTermsAndConditions.
   */
  private ActivityInfoBinding(@NonNull View rootView, @Nullable TextView empty1,
      @Nullable RelativeLayout relOne1, @Nullable RelativeLayout relOne2,
      @Nullable RelativeLayout relOne3, @NonNull TextView textBlog, @NonNull TextView textClientArea,
      @NonNull TextView textContactUs, @NonNull TextView textRefundpolicy,
      @NonNull TextView textSupport, @NonNull TextView textTAndC,
      @NonNull TextView textTitlePack1, @NonNull TextView textTitlePack2,
      @NonNull TextView textTitlePackage, @NonNull TextView textTitleSoft2,
      @NonNull TextView textTitleSoftware, @Nullable TextView textView13,
      @Nullable TextView textView14) {
    this.textBlog = textBlog;
    this.textClientArea = textClientArea;
    this.textContactUs = textContactUs;
    this.textRefundPolicy = textRefundpolicy;
    this.textSupport = textSupport;
    this.textTermsAndConditions = textTAndC;
    this.textTitlePack1 = textTitlePack1;
    this.textTitlePack2 = textTitlePack2;
    this.textTitlePackage = textTitlePackage;
    this.textTitleSoftware = textTitleSoftware;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which is what bind needs. Adding
    // it to the parent afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block jumps to the exception below, with id still holding the ID
    // of the view that was not found.
    missingId: {
      // Optional views; may be null.
      TextView empty1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.empty1);
      // These optional lookups never assign id, so a missing one cannot reach the exception. The
      // matching constructor parameters simply receive null.
      RelativeLayout relOne1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rel_one11);
      RelativeLayout relOne2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rel_one22);
      RelativeLayout relOne3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.rel_one33);

      // From here each required view is checked in a fixed order. If both text_blog and
      // text_support were absent, only text_blog would be reported, because the first break ends
      // the block.
      id = R.id.text_blog;
      TextView textBlog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBlog == null) {
        break missingId;
      }

      id = R.id.text_clientArea;
      TextView textClientArea = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textClientArea == null) {
        break missingId;
      }

      id = R.id.text_contact_us;
      TextView textContactUs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textContactUs == null) {
        break missingId;
      }

      id = R.id.text_refundpolicy;
      TextView textRefundpolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRefundpolicy == null) {
        break missingId;
      }

      id = R.id.text_support;
      TextView textSupport = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSupport == null) {
        break missingId;
      }

      id = R.id.text_t_and_c;
      TextView textTAndC = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTAndC == null) {
        break missingId;
      }

      id = R.id.text_title_pack1;
      TextView textTitlePack1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitlePack1 == null) {
        break missingId;
      }

      id = R.id.text_title_pack2;
      TextView textTitlePack2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitlePack2 == null) {
        break missingId;
      }

      id = R.id.text_title_package;
      TextView textTitlePackage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitlePackage == null) {
        break missingId;
      }

      id = R.id.text_title_soft2;
      TextView textTitleSoft2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitleSoft2 == null) {
        break missingId;
      }

      id = R.id.text_title_software;
      TextView textTitleSoftware = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitleSoftware == null) {
        break missingId;
      }

      // Optional views; may be null.
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView13);
      // Fetching these after all required checks means they are only looked up once every required
      // view exists.
      TextView textView14 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView14);

      // rootView is kept as a plain View here, so any layout type at the root is accepted without
      // a cast.
      return new ActivityInfoBinding(rootView, empty1, relOne1, relOne2, relOne3, textBlog,
          textClientArea, textContactUs, textRefundpolicy, textSupport, textTAndC, textTitlePack1,
          textTitlePack2, textTitlePackage, textTitleSoft2, textTitleSoftware, textView13,
          textView14);
    }
    // The message carries the resource's full name, as getResourceName gives it, for the first
    // required view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
