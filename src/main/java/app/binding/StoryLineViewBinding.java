/*
 * Binds story_line_view, whose root is a FrameLayout, to the answer layout, the answer line and
 * the answer text. inflate() creates the tree and passes it to bind(). bind() requires
 * answer_layout, answer_line and answer_text in that order and throws a NullPointerException
 * naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds story_line_view: one tappable story answer with its colour bar and text.
 */
public final class StoryLineViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout answerLayout;

  @NonNull
  public final View answerLine;

  @NonNull
  public final TextView answerText;

  private StoryLineViewBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout answerLayout, @NonNull View answerLine, @NonNull TextView answerText) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.answerLine = answerLine;
    this.answerText = answerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate() from adding the root itself; parent is used only to build its
    // layout params.
    View root = inflater.inflate(R.layout.story_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryLineViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answer_layout;
      // answer_layout must be a RelativeLayout; a different class with this id throws
      // ClassCastException here.
      RelativeLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.answer_line;
      // answerLine is a plain View, so its class is never checked.
      View answerLine = ViewBindings.findChildViewById(rootView, id);
      if (answerLine == null) {
        break missingId;
      }

      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      // The root cast comes last; a root other than a FrameLayout throws ClassCastException only
      // once all three children exist.
      return new StoryLineViewBinding((FrameLayout) rootView, answerLayout, answerLine, answerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
