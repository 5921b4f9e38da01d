/*
 * Binds the dialog_bae_welcome_yes_no_wide layout. Its fourteen views include the yes and no
 * buttons, a play button with an inner button inside a frame, a location image, a horizontal
 * progress bar, two RelativeLayout groups, a body container and three text views. The inflate
 * overloads produce the view tree and pass it to bind. bind resolves each ID in turn, then either
 * returns a fully populated instance or stops at the first absent view and throws with its
 * resource name. The fields are final and public, so callers read the views straight from the
 * returned object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylavik.R;
import com.sylavik.views.BaeCircleView;
import com.sylavik.views.button.BaeExtraBoldButton;
import com.sylavik.views.textview.BaeBlackTextView;
import com.sylavik.views.textview.BaeRegularTextView;

public final class WelcomeYesNoWideDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView baeCircle;

  @NonNull
  public final BaeExtraBoldButton btnNo;

  @NonNull
  public final MaterialButton btnPlay;

  /**
   * Typed as the plain Button class. The lookup below only needs the found view to be assignable
   * to this type.
   */
  @NonNull
  public final Button btnPlayInner;

  @NonNull
  public final BaeExtraBoldButton btnYes;

  @NonNull
  public final FrameLayout flPlay;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LinearLayout llBody;

  /**
   * Bound like any other child. The layout decides its style, since only the ProgressBar type is
   * checked here.
   */
  @NonNull
  public final ProgressBar progressBarHorizontal;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlWelcomeButtons;

  @NonNull
  public final BaeRegularTextView tvBody1;

  @NonNull
  public final BaeRegularTextView tvBody2;

  @NonNull
  public final BaeBlackTextView tvTitle;

  /**
   * The constructor does no work beyond assignment. It is private, so bind is the only way to
   * create an instance.
   */
  private WelcomeYesNoWideDialogBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView baeCircle,
      @NonNull BaeExtraBoldButton btnNo, @NonNull MaterialButton btnPlay,
      @NonNull Button btnPlayInner, @NonNull BaeExtraBoldButton btnYes,
      @NonNull FrameLayout flPlay, @NonNull ImageView ivLocation, @NonNull LinearLayout llBody,
      @NonNull ProgressBar progressBarHorizontal, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlWelcomeButtons, @NonNull BaeRegularTextView tvBody1,
      @NonNull BaeRegularTextView tvBody2, @NonNull BaeBlackTextView tvTitle) {
    this.rootView = rootView;
    this.baeCircle = baeCircle;
    this.btnNo = btnNo;
    this.btnPlay = btnPlay;
    this.btnPlayInner = btnPlayInner;
    this.btnYes = btnYes;
    this.flPlay = flPlay;
    this.ivLocation = ivLocation;
    this.llBody = llBody;
    this.progressBarHorizontal = progressBarHorizontal;
    this.rlContent = rlContent;
    this.rlWelcomeButtons = rlWelcomeButtons;
    this.tvBody1 = tvBody1;
    this.tvBody2 = tvBody2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeYesNoWideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent. The result is unattached, and its root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeYesNoWideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate matching layout params. false keeps
    // the layout root as the return value, which bind needs.
    View root = inflater.inflate(R.layout.dialog_bae_welcome_yes_no_wide, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same tree as attaching during it, while still
      // returning the layout root. A null parent with true would fail here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeYesNoWideDialogBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The fourteen lookups share this labelled block, and a break skips straight past the
    // constructor call to the error path.
    missingId: {
      // ID names mix camelCase (baeCircle, btnPlay, flPlay) and snake_case (btn_no, iv_location).
      // Each must match the layout exactly as written.
      id = R.id.baeCircle;
      BaeCircleView baeCircle = ViewBindings.findChildViewById(rootView, id);
      if (baeCircle == null) {
        break missingId;
      }

      id = R.id.btn_no;
      BaeExtraBoldButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      // Checked after btnPlay and before btn_yes. If btnPlayInner and tv_body2 are both missing,
      // only btnPlayInner appears in the exception.
      id = R.id.btnPlayInner;
      Button btnPlayInner = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayInner == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      BaeExtraBoldButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.flPlay;
      FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      // progressBarHorizontal is the ninth lookup. A failure here means the eight views above it
      // were all present.
      id = R.id.progressBarHorizontal;
      ProgressBar progressBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_welcome_buttons;
      RelativeLayout rlWelcomeButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlWelcomeButtons == null) {
        break missingId;
      }

      id = R.id.tv_body1;
      BaeRegularTextView tvBody1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody1 == null) {
        break missingId;
      }

      id = R.id.tv_body2;
      BaeRegularTextView tvBody2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BaeBlackTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups pass. The cast is the last point where binding can
      // still fail.
      return new WelcomeYesNoWideDialogBinding((RelativeLayout) rootView, baeCircle, btnNo, btnPlay,
          btnPlayInner, btnYes, flPlay, ivLocation, llBody, progressBarHorizontal, rlContent,
          rlWelcomeButtons, tvBody1, tvBody2, tvTitle);
    }
    // The message reports the resource name rather than the integer ID, so the failing entry can
    // be read without looking up R values.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
