/*
 * View binding for the home layout. inflate loads the layout, attaches it to the parent only when
 * asked, and passes the root to bind. bind finds each required child by id in turn and builds the
 * binding, or throws naming the first id it could not find. The root also serves as the container
 * field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds activity_home: container is the root (coin animations are added to it), constraintLayout the content.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView baeRecycler;

  @NonNull
  public final TextView coinsRewardText;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View emptyView;

  @NonNull
  public final Button purchaseButton;

  /**
   * rootView and container are the same object, since bind passes the root, cast to
   * ConstraintLayout, for both.
   */
  private HomeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull RecyclerView baeRecycler, @NonNull TextView coinsRewardText, @NonNull TextView coinsText, @NonNull ConstraintLayout constraintLayout, @NonNull View emptyView, @NonNull Button purchaseButton) {
    this.rootView = rootView;
    this.container = container;
    this.baeRecycler = baeRecycler;
    this.coinsRewardText = coinsRewardText;
    this.coinsText = coinsText;
    this.constraintLayout = constraintLayout;
    this.emptyView = emptyView;
    this.purchaseButton = purchaseButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; when attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that, after a break, it names exactly the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in a fixed order: bae_recycler, coins_reward_text, coins_text,
      // constraintLayout, empty_view, purchase_button. For example, if coins_text is absent, the
      // first two lookups succeed and the error names coins_text.
      id = R.id.bae_recycler;
      RecyclerView baeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (baeRecycler == null) {
        break missingId;
      }

      id = R.id.coins_reward_text;
      TextView coinsRewardText = ViewBindings.findChildViewById(rootView, id);
      if (coinsRewardText == null) {
        break missingId;
      }

      id = R.id.coins_text;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      // The root itself is the container, so this cast needs the layout's root to be a
      // ConstraintLayout, or a ClassCastException follows.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HomeBinding((ConstraintLayout) rootView, container, baeRecycler, coinsRewardText, coinsText, constraintLayout, emptyView, purchaseButton);
    }
    // Reached only by a break; the resource name, not the numeric id, goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
