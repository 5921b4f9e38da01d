/*
 * Wraps the bae_circle_view layout, whose FrameLayout root must contain a CircleImageView with id
 * iv_bae. inflate builds the tree, and bind checks for that view before the private constructor
 * stores it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BaeCircleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView baeAvatar; // ivBae

  private BaeCircleBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView ivBae) {
    this.rootView = rootView;
    this.baeAvatar = ivBae;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaeCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the root is added by hand below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.bae_circle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaeCircleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so a failed check reports iv_bae by resource name; the cast
    // needs the root to be a FrameLayout.
    missingId: {
      id = R.id.iv_bae;
      CircleImageView ivBae = ViewBindings.findChildViewById(rootView, R.id.iv_bae);
      if (ivBae == null) {
        break missingId;
      }

      return new BaeCircleBinding((FrameLayout) rootView, ivBae);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
