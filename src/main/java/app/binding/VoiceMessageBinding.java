/*
 * Binds item_chat_gf_voice, an already-inflated RelativeLayout root, to eleven child views. These
 * are the sender circle, the coin text, the lock overlay, a metadata layout, the play button and
 * voice image, three progress bars and the time. bind() checks them in declaration order and
 * throws a NullPointerException naming the first id that is absent. The root is cast and the
 * instance built only after all are found. There is no inflate method, so the caller supplies the
 * inflated view.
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
 * Binds item_chat_gf_voice: a voice message from the bae, locked until bought, with its download and play state.
 */
public final class VoiceMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circleView;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final ProgressBar horizontalProgress;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final LinearLayout lockLayout;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final RelativeLayout metadataLayout;

  @NonNull
  public final ImageView playVoiceButton;

  @NonNull
  public final ImageView voiceImage;

  @NonNull
  public final ProgressBar voiceProgress1;

  @NonNull
  public final ProgressBar voiceProgress2;

  /**
   * Parameters are positional: three ProgressBars and three ImageViews share types, so swapping
   * voiceProgress1 and voiceProgress2, or voiceImage and playVoiceButton, in bind() would still
   * compile and bind the wrong views.
   */
  private VoiceMessageBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView circleView, @NonNull TextView coinsText, @NonNull ProgressBar horizontalProgress, @NonNull ImageView lockImage, @NonNull LinearLayout lockLayout, @NonNull TextView messageTime, @NonNull RelativeLayout metadataLayout, @NonNull ImageView playVoiceButton, @NonNull ImageView voiceImage, @NonNull ProgressBar voiceProgress1, @NonNull ProgressBar voiceProgress2) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.coinsText = coinsText;
    this.horizontalProgress = horizontalProgress;
    this.lockImage = lockImage;
    this.lockLayout = lockLayout;
    this.messageTime = messageTime;
    this.metadataLayout = metadataLayout;
    this.playVoiceButton = playVoiceButton;
    this.voiceImage = voiceImage;
    this.voiceProgress1 = voiceProgress1;
    this.voiceProgress2 = voiceProgress2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a ViewGroup fails here, because findChildViewById returns null for it,
      // and the message names circleView.
      id = R.id.circleView;
      BaeCircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.coins_text;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.horizontal_progress;
      ProgressBar horizontalProgress = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgress == null) {
        break missingId;
      }

      id = R.id.lock_image;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.lock_layout;
      LinearLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // metadata_layout must be a RelativeLayout; a different class with this id throws
      // ClassCastException, not the missing-view exception.
      id = R.id.metadata_layout;
      RelativeLayout metadataLayout = ViewBindings.findChildViewById(rootView, id);
      if (metadataLayout == null) {
        break missingId;
      }

      id = R.id.play_voice_button;
      ImageView playVoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (playVoiceButton == null) {
        break missingId;
      }

      id = R.id.voice_image;
      ImageView voiceImage = ViewBindings.findChildViewById(rootView, id);
      if (voiceImage == null) {
        break missingId;
      }

      // voice_progress1 and voice_progress2 map to voiceProgress1 and voiceProgress2 in that
      // order; if only the second is missing, the message names voice_progress2 after every other
      // lookup has succeeded.
      id = R.id.voice_progress1;
      ProgressBar voiceProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (voiceProgress1 == null) {
        break missingId;
      }

      id = R.id.voice_progress2;
      ProgressBar voiceProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (voiceProgress2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a RelativeLayout, but only after
      // all eleven children are found.
      return new VoiceMessageBinding((RelativeLayout) rootView, circleView, coinsText, horizontalProgress, lockImage, lockLayout, messageTime, metadataLayout, playVoiceButton, voiceImage, voiceProgress1, voiceProgress2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked exception, so a layout edit that drops one of these ids fails only
    // when bind() first runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
