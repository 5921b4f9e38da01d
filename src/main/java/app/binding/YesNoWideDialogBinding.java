/*
 * Binds the dialog_bae_yes_no_wide layout: two BaeExtraBoldButton buttons, a circular icon from
 * the hdodenhof CircleImageView library, a button row, a content group and two text views.
 * Inflation returns the layout root, which may optionally be added to a parent, and hands it to
 * bind. bind checks seven IDs in order. It constructs the object only when all are found and
 * otherwise throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.button.BaeExtraBoldButton;
import com.sylavik.views.textview.BaeBoldTextView;
import com.sylavik.views.textview.BaeRegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class YesNoWideDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeExtraBoldButton btnNo;

  @NonNull
  public final BaeExtraBoldButton btnYes;

  @NonNull
  public final CircleImageView ivIcon;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final BaeRegularTextView tvBody;

  @NonNull
  public final BaeBoldTextView tvTitle;

  /**
   * Only bind calls this constructor, and only with the seven views it has already confirmed to be
   * non-null.
   */
  private YesNoWideDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull BaeExtraBoldButton btnNo, @NonNull BaeExtraBoldButton btnYes,
      @NonNull CircleImageView ivIcon, @NonNull LinearLayout llButtons,
      @NonNull RelativeLayout rlContent, @NonNull BaeRegularTextView tvBody,
      @NonNull BaeBoldTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.ivIcon = ivIcon;
    this.llButtons = llButtons;
    this.rlContent = rlContent;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YesNoWideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent, with no attachment, suits callers that set the returned root as a dialog's
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YesNoWideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is this layout's root even when a parent is supplied.
    View root = inflater.inflate(R.layout.dialog_bae_yes_no_wide, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YesNoWideDialogBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Each null result breaks out to the shared failure path, so the constructor call at the
    // block's end is reached only with every view present.
    missingId: {
      id = R.id.btn_no;
      BaeExtraBoldButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      BaeExtraBoldButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      // The view stored under iv_icon must be a CircleImageView or a subclass for this assignment
      // to hold.
      id = R.id.iv_icon;
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_body;
      BaeRegularTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BaeBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException instead of the
      // missing-view exception.
      return new YesNoWideDialogBinding((RelativeLayout) rootView, btnNo, btnYes, ivIcon, llButtons,
          rlContent, tvBody, tvTitle);
    }
    // Uses the ID left by the failed step. A missing ll_buttons is reported by its full resource
    // name, even if tv_body is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
