/*
 * Binds story_view, a LinearLayout root holding three StoryLineView rows. inflate() creates the
 * tree and passes it to bind(), which requires line1, line2 and line3 and throws a
 * NullPointerException naming the first one absent. Otherwise bind() stores the rows together with
 * the root twice, once as rootView and once as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.StoryLineView;

/**
 * Holds the three StoryLineView rows of story_view; container is the root LinearLayout itself,
 * identical to getRoot().
 */
public final class StoryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StoryLineView line1;

  @NonNull
  public final StoryLineView line2;

  @NonNull
  public final StoryLineView line3;

  /**
   * Taken by casting the root rather than by id lookup, since findChildViewById never matches the
   * root view itself.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Private and called only from bind(), which passes the root as both rootView and container.
   */
  private StoryViewBinding(@NonNull LinearLayout rootView, @NonNull StoryLineView line1,
      @NonNull StoryLineView line2, @NonNull StoryLineView line3,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attaching happens below, and
    // a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.story_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() re-checks the freshly inflated tree, so a layout missing any line fails here rather
    // than later.
    return bind(root);
  }

  @NonNull
  public static StoryViewBinding bind(@NonNull View rootView) {
    int id;
    // Lines are checked in order 1 to 3; id holds the current one, so the message names the first
    // absent line.
    missingId: {
      id = R.id.line1;
      // The lookup uses R.id.line1 directly rather than id; both are equal, but the error message
      // reads id, so if one changes the other must change with it.
      StoryLineView line1 = ViewBindings.findChildViewById(rootView, R.id.line1);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      StoryLineView line2 = ViewBindings.findChildViewById(rootView, R.id.line2);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      StoryLineView line3 = ViewBindings.findChildViewById(rootView, R.id.line3);
      if (line3 == null) {
        break missingId;
      }

      // The cast throws if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new StoryViewBinding((LinearLayout) rootView, line1, line2, line3, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
