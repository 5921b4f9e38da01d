/*
 * View binding for the reward-ad layout. inflate loads the layout without attaching it, adds it to
 * the parent only on request, then hands the root to bind. bind looks up the emoji text view and
 * wraps it with the root; a missing view aborts with an exception naming its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds activity_reward_ad: the emoji shown while a rewarded ad runs.
 */
public final class ActivityRewardAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emojiText;

  private ActivityRewardAdBinding(@NonNull RelativeLayout rootView, @NonNull TextView emojiText) {
    this.rootView = rootView;
    this.emojiText = emojiText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent for its layout parameters but not attached;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reward_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardAdBinding bind(@NonNull View rootView) {
    int id;
    // break leaves the block with id still naming the missing view, which the error message then
    // resolves to its resource name.
    missingId: {
      id = R.id.emoji_text;
      TextView emojiText = ViewBindings.findChildViewById(rootView, id);
      if (emojiText == null) {
        break missingId;
      }

      return new ActivityRewardAdBinding((RelativeLayout) rootView, emojiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
