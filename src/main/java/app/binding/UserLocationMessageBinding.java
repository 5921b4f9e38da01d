/*
 * Binds item_chat_user_location, an already-inflated RelativeLayout root, to its location image,
 * location text and time text. bind() checks location_image, location_text and message_time in
 * that order and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds item_chat_user_location: the user's own location, its map picture and time.
 */
public final class UserLocationMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView messageTime;

  private UserLocationMessageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView locationImage, @NonNull TextView locationText, @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.locationImage = locationImage;
    this.locationText = locationText;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLocationMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Must be an ImageView; another class with this id throws ClassCastException.
      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // message_time is also used by other chat rows; the lookup is scoped to this root, so the
      // shared id only finds this row's view.
      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // The cast happens last, so a missing child is reported before a wrong root type would be.
      return new UserLocationMessageBinding((RelativeLayout) rootView, locationImage, locationText, messageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
