/*
 * Binds item_chat_gf_video, an already-inflated RelativeLayout root, to eleven child views. These
 * cover the sender circle, the images, the lock overlay with its coin texts, the play button, the
 * progress bar and the time. bind() looks up the children in the order they are declared and
 * throws a NullPointerException naming the first id it cannot find. Only after all are found is
 * the root cast and the instance built. The binding holds plain references and reads no state from
 * the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleView;

/**
 * Binds item_chat_gf_video: a video from the bae, locked until bought, with its play button.
 */
public final class VideoMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circleView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView dummyImage;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final LinearLayout lockLayout;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView updatedCoinsText;

  /**
   * Arguments are positional: four ImageViews and four TextViews share types, so swapping image
   * with dummyImage, or coinsText with updatedCoinsText, in bind() would still compile but bind
   * the wrong views.
   */
  private VideoMessageBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView circleView, @NonNull ImageView image, @NonNull ImageView dummyImage, @NonNull TextView commentText, @NonNull TextView coinsText, @NonNull ImageView lockImage, @NonNull LinearLayout lockLayout, @NonNull TextView messageTime, @NonNull ImageView playButton, @NonNull ProgressBar progressBar, @NonNull TextView updatedCoinsText) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.image = image;
    this.dummyImage = dummyImage;
    this.commentText = commentText;
    this.coinsText = coinsText;
    this.lockImage = lockImage;
    this.lockLayout = lockLayout;
    this.messageTime = messageTime;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.updatedCoinsText = updatedCoinsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup also catches a root that is not a ViewGroup, since findChildViewById then
      // returns null and circleView is reported missing.
      id = R.id.circleView;
      BaeCircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      // The id is image, while this class also has dummyImage from R.id.dummy_image; the two are
      // separate ids and both are required.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.dummy_image;
      ImageView dummyImage = ViewBindings.findChildViewById(rootView, id);
      if (dummyImage == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.coins_text;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.lock_image;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.lock_layout;
      // Must be a LinearLayout; another class with this id throws ClassCastException instead of
      // the missing-view message.
      LinearLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      // message_time is shared with other chat rows; the search is limited to the views below this
      // root.
      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.updated_coins_text;
      TextView updatedCoinsText = ViewBindings.findChildViewById(rootView, id);
      if (updatedCoinsText == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order exactly.
      return new VideoMessageBinding((RelativeLayout) rootView, circleView, image, dummyImage, commentText, coinsText, lockImage, lockLayout, messageTime, playButton, progressBar, updatedCoinsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a layout lacking play_button, for instance, the lookups after it (progress_bar,
    // updated_coins_text) are skipped and the message names play_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
