/*
 * Holds typed references to the views of the answers_view layout so callers reach them without
 * repeated lookups. inflate builds the view tree and hands it to bind, which finds each required
 * child by id and checks it is present. Only then does bind build the instance through the private
 * constructor. Every field is final and set once, so a binding stays tied to the one tree it was
 * built from.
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
import com.sylavik.views.SylavikSpinner;
import com.sylavik.views.StoryView;
import com.sylavik.views.TextAnswerView;
import com.sylavik.views.YesNoAnswerView;

public final class AnswersViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private root, not a child; bind fills both from the one cast of rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MaterialButton blockerButton; // btnBlocker

  @NonNull
  public final SylavikSpinner spinner; // sylavikSpinner

  @NonNull
  public final StoryView storyView;

  @NonNull
  public final TextAnswerView textAnswerView;

  @NonNull
  public final YesNoAnswerView yesNoAnswerView;

  private AnswersViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull MaterialButton btnBlocker, @NonNull SylavikSpinner sylavikSpinner,
      @NonNull StoryView storyView, @NonNull TextAnswerView textAnswerView,
      @NonNull YesNoAnswerView yesNoAnswerView) {
    this.rootView = rootView;
    this.container = container;
    this.blockerButton = btnBlocker;
    this.spinner = sylavikSpinner;
    this.storyView = storyView;
    this.textAnswerView = textAnswerView;
    this.yesNoAnswerView = yesNoAnswerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnswersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets LayoutInflater derive the root's layout
    // params from parent without adding it. When attachToParent is true, parent must be non-null,
    // or the addView call below fails.
    View root = inflater.inflate(R.layout.answers_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnswersViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block leaves id naming
    // the first missing view. For example, if story_view is absent, btn_blocker and
    // sylavik_spinner still pass and the message names story_view. Both casts of rootView need a
    // RelativeLayout root.
    missingId: {
      id = R.id.btn_blocker;
      MaterialButton btnBlocker = ViewBindings.findChildViewById(rootView, R.id.btn_blocker);
      if (btnBlocker == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.sylavik_spinner;
      SylavikSpinner sylavikSpinner = ViewBindings.findChildViewById(rootView, R.id.sylavik_spinner);
      if (sylavikSpinner == null) {
        break missingId;
      }

      id = R.id.story_view;
      StoryView storyView = ViewBindings.findChildViewById(rootView, R.id.story_view);
      if (storyView == null) {
        break missingId;
      }

      id = R.id.text_answer_view;
      TextAnswerView textAnswerView = ViewBindings.findChildViewById(rootView, R.id.text_answer_view);
      if (textAnswerView == null) {
        break missingId;
      }

      id = R.id.yes_no_answer_view;
      YesNoAnswerView yesNoAnswerView = ViewBindings.findChildViewById(rootView, R.id.yes_no_answer_view);
      if (yesNoAnswerView == null) {
        break missingId;
      }

      return new AnswersViewBinding((RelativeLayout) rootView, container, btnBlocker,
          sylavikSpinner, storyView, textAnswerView, yesNoAnswerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
