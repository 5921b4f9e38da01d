/*
 * Binds the pictures pager layout: it inflates the layout, finds the required ViewPager by id, and
 * keeps the root. bind is the single place where views are looked up, and a missing id fails at
 * once with the resource name instead of leaving a null field.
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
import androidx.viewpager.widget.ViewPager;

import com.sylavik.R;

/**
 * Binds activity_pictures_pager: the full-screen picture pager.
 */
public final class ActivityPicturesPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityPicturesPagerBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicturesPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicturesPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root's layout params come from the parent. The root is
    // then added by hand below if asked.
    View root = inflater.inflate(R.layout.activity_pictures_pager, parent, false);
    if (attachToParent) {
      // attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicturesPagerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and reaches the missing-view error
    // below.
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be the layout's RelativeLayout, or this cast fails.
      return new ActivityPicturesPagerBinding((RelativeLayout) rootView, viewPager);
    }
    // Puts the id's resource name in the message, for example one ending in view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
