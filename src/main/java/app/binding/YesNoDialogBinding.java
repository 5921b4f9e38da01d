/*
 * Inflates or binds the yes/no dialog layout, whose root is a RelativeLayout, and gives typed
 * access to its two buttons, icon, button row, content container, body and title. Both inflate
 * methods create the tree from R.layout.dialog_yes_no, attach it to a parent if asked, and then
 * pass the root to bind. bind looks up seven children by id in a fixed order and throws naming the
 * first one missing; otherwise it builds the binding through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class YesNoDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnNo and btnYes share a type, so the constructor and bind keep them apart only by position
   * and by their ids btn_no and btn_yes.
   */
  @NonNull
  public final BaeExtraBoldButton btnNo;

  @NonNull
  public final BaeExtraBoldButton btnYes;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final BaeRegularTextView tvBody;

  @NonNull
  public final BaeBoldTextView tvTitle;

  private YesNoDialogBinding(@NonNull RelativeLayout rootView, @NonNull BaeExtraBoldButton btnNo,
      @NonNull BaeExtraBoldButton btnYes, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llButtons, @NonNull RelativeLayout rlContent,
      @NonNull BaeRegularTextView tvBody, @NonNull BaeBoldTextView tvTitle) {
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

  /**
   * Uses no parent and no attaching, so the inflater has no parent from which to build layout
   * params for the root.
   */
  @NonNull
  public static YesNoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static YesNoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that the inflater can build layout params
    // from it while adding is left to the addView call below.
    View root = inflater.inflate(R.layout.dialog_yes_no, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a bind failure leaves the root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout; a root that is not a RelativeLayout fails at the
   * final cast with ClassCastException.
   */
  @NonNull
  public static YesNoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set to that lookup's id; e.g. a layout with both
    // buttons but no iv_icon reaches the throw with id equal to R.id.iv_icon.
    missingId: {
      id = R.id.btn_no;
      BaeExtraBoldButton btnNo = (BaeExtraBoldButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      BaeExtraBoldButton btnYes = (BaeExtraBoldButton) ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_body;
      BaeRegularTextView tvBody = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tvTitle is looked up as BaeBoldTextView and tvBody as BaeRegularTextView, so each element
      // in the layout must be that class or the cast throws ClassCastException.
      BaeBoldTextView tvTitle = (BaeBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new YesNoDialogBinding((RelativeLayout) rootView, btnNo, btnYes, ivIcon, llButtons,
          rlContent, tvBody, tvTitle);
    }
    // Reached only through a break; getResourceName gives the full resource name of the recorded
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
