/*
 * Binds the dialog_sale layout: two BaeCircleView views, three MaterialButtons, a content
 * RelativeLayout and five bold text views. inflate builds the layout, optionally adds it to a
 * parent, and then passes it to bind. bind looks up eleven IDs in a fixed order and builds the
 * object only if all of them resolve. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing ID. Callers then use the public final fields directly and
 * never call findViewById themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylavik.R;
import com.sylavik.views.BaeCircleView;
import com.sylavik.views.textview.BaeBoldTextView;

public final class SaleDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView bae1Circle;

  @NonNull
  public final BaeCircleView bae2Circle;

  @NonNull
  public final MaterialButton btnBae1;

  @NonNull
  public final MaterialButton btnBae2;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final BaeBoldTextView tvBody1;

  @NonNull
  public final BaeBoldTextView tvBody2;

  @NonNull
  public final BaeBoldTextView tvBody3;

  @NonNull
  public final BaeBoldTextView tvBody4;

  @NonNull
  public final BaeBoldTextView tvTitle;

  /**
   * The constructor only stores references. All checking happens in bind before it is called, so
   * no argument here can be null.
   */
  private SaleDialogBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView bae1Circle,
      @NonNull BaeCircleView bae2Circle, @NonNull MaterialButton btnBae1,
      @NonNull MaterialButton btnBae2, @NonNull MaterialButton btnCancel,
      @NonNull RelativeLayout rlContent, @NonNull BaeBoldTextView tvBody1,
      @NonNull BaeBoldTextView tvBody2, @NonNull BaeBoldTextView tvBody3,
      @NonNull BaeBoldTextView tvBody4, @NonNull BaeBoldTextView tvTitle) {
    this.rootView = rootView;
    this.bae1Circle = bae1Circle;
    this.bae2Circle = bae2Circle;
    this.btnBae1 = btnBae1;
    this.btnBae2 = btnBae2;
    this.btnCancel = btnCancel;
    this.rlContent = rlContent;
    this.tvBody1 = tvBody1;
    this.tvBody2 = tvBody2;
    this.tvBody3 = tvBody3;
    this.tvBody4 = tvBody4;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a dialog that owns its content. No parent is involved, so the root
    // keeps whatever size the layout itself declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root and never the
    // parent. Attaching, when requested, is done separately just below.
    View root = inflater.inflate(R.layout.dialog_sale, parent, false);
    if (attachToParent) {
      // parent is dereferenced only when attachToParent is true. Callers passing true must
      // therefore supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaleDialogBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The block label lets all eleven null checks share one failure path instead of repeating the
    // throw after each lookup.
    missingId: {
      // The ID and field names differ here: the ID bae1 fills bae1Circle, and bae2 below fills
      // bae2Circle.
      id = R.id.bae1;
      BaeCircleView bae1Circle = ViewBindings.findChildViewById(rootView, id);
      if (bae1Circle == null) {
        break missingId;
      }

      id = R.id.bae2;
      BaeCircleView bae2Circle = ViewBindings.findChildViewById(rootView, id);
      if (bae2Circle == null) {
        break missingId;
      }

      id = R.id.btnBae1;
      MaterialButton btnBae1 = ViewBindings.findChildViewById(rootView, id);
      if (btnBae1 == null) {
        break missingId;
      }

      id = R.id.btnBae2;
      MaterialButton btnBae2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBae2 == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.rl_content;
      // rl_content is looked up like any child, so it must sit below the root. A root that itself
      // carried this ID would not satisfy the lookup.
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_body1;
      BaeBoldTextView tvBody1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody1 == null) {
        break missingId;
      }

      id = R.id.tv_body2;
      BaeBoldTextView tvBody2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody2 == null) {
        break missingId;
      }

      id = R.id.tv_body3;
      BaeBoldTextView tvBody3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody3 == null) {
        break missingId;
      }

      id = R.id.tv_body4;
      BaeBoldTextView tvBody4 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody4 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BaeBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from nothing else but
      // must be kept in step if a view is added or removed.
      return new SaleDialogBinding((RelativeLayout) rootView, bae1Circle, bae2Circle, btnBae1,
          btnBae2, btnCancel, rlContent, tvBody1, tvBody2, tvBody3, tvBody4, tvTitle);
    }
    // id still holds the ID that failed, because each assignment precedes its lookup. For example,
    // a missing tv_body3 leaves id at R.id.tv_body3 and is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
