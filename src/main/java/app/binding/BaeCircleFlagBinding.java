/*
 * Binds the bae_circle_flag_view layout, a FrameLayout holding an avatar CircleImageView and a
 * flag ImageView. inflate creates the tree and passes it to bind, which needs both children before
 * it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BaeCircleFlagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView baeAvatar; // ivBae

  @NonNull
  public final ImageView flag; // ivFlag

  private BaeCircleFlagBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView ivBae,
      @NonNull ImageView ivFlag) {
    this.rootView = rootView;
    this.baeAvatar = ivBae;
    this.flag = ivFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaeCircleFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added to parent when asked, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.bae_circle_flag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaeCircleFlagBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatar first, then flag, and id always holds the id last tried. So if iv_bae is
    // present and iv_flag is missing, the NullPointerException names iv_flag. A root that is not a
    // FrameLayout fails the cast instead.
    missingId: {
      id = R.id.iv_bae;
      CircleImageView ivBae = ViewBindings.findChildViewById(rootView, R.id.iv_bae);
      if (ivBae == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, R.id.iv_flag);
      if (ivFlag == null) {
        break missingId;
      }

      return new BaeCircleFlagBinding((FrameLayout) rootView, ivBae, ivFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
