/*
 * Binds item_typing, a RelativeLayout root with one typing text view, for an already-inflated
 * view; bind() throws a NullPointerException naming typing_text if it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds item_typing: the "is typing" row.
 */
public final class TypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView typingText;

  private TypingIndicatorBinding(@NonNull RelativeLayout rootView, @NonNull TextView typingText) {
    this.rootView = rootView;
    this.typingText = typingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TypingIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searches only below the root's children, so a root that itself carries this id does not
      // count.
      id = R.id.typing_text;
      TextView typingText = ViewBindings.findChildViewById(rootView, id);
      if (typingText == null) {
        break missingId;
      }

      // Cast after the lookup; a root that is not a RelativeLayout throws ClassCastException.
      return new TypingIndicatorBinding((RelativeLayout) rootView, typingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
