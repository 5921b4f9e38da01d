/*
 * Binds the activity_video layout: a RelativeLayout root, also held as container, with a
 * ProgressBar and a VideoView. Both inflate overloads end in bind, which requires both children
 * before building the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

public final class VideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressBar progressBar; // pb

  @NonNull
  public final VideoView videoView; // vv

  private VideoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull ProgressBar pb, @NonNull VideoView vv) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = pb;
    this.videoView = vv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    int id;
    // pb is checked, then the root is cast, then vv is looked up, and id carries the last id
    // tried. A missing vv with pb present therefore reports vv. A non-RelativeLayout root fails
    // the cast before vv is looked up.
    missingId: {
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, R.id.pb);
      if (pb == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.vv;
      VideoView vv = ViewBindings.findChildViewById(rootView, R.id.vv);
      if (vv == null) {
        break missingId;
      }

      return new VideoBinding((RelativeLayout) rootView, container, pb, vv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
