/*
 * Holds the title_view root, also exposed as container, plus ten required descendants: three
 * buttons, two text views, a back FrameLayout and ImageView, a LinearLayout, a RelativeLayout and
 * a TextSwitcher. inflate creates the tree, and bind checks that each descendant exists before the
 * private constructor stores them. The constructor's parameter order differs from bind's lookup
 * order, so a new view has to be placed correctly in both, matched by name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylavik.R;
import com.sylavik.views.textview.BaeRegularTextView;

public final class TitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of the root, not a child; bind fills it from the same cast as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final BaeRegularTextView testTimeText; // tvTestTime

  @NonNull
  public final BaeRegularTextView usernameText; // tvUsername

  @NonNull
  public final FrameLayout backLayout; // flBack

  @NonNull
  public final MaterialButton notificationsButton; // btnNotifications

  @NonNull
  public final MaterialButton restartButton; // btnRestart

  @NonNull
  public final MaterialButton testChapterButton; // btnTestChapter

  @NonNull
  public final ImageView backIcon; // ivBack

  @NonNull
  public final LinearLayout statusCircleLayout; // llCircleStatus

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final TextSwitcher textSwitcher;

  private TitleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull BaeRegularTextView tvTestTime, @NonNull BaeRegularTextView tvUsername,
      @NonNull FrameLayout flBack, @NonNull MaterialButton btnNotifications,
      @NonNull MaterialButton btnRestart, @NonNull MaterialButton btnTestChapter,
      @NonNull ImageView ivBack, @NonNull LinearLayout llCircleStatus,
      @NonNull RelativeLayout rlName, @NonNull TextSwitcher textSwitcher) {
    this.rootView = rootView;
    this.container = container;
    this.testTimeText = tvTestTime;
    this.usernameText = tvUsername;
    this.backLayout = flBack;
    this.notificationsButton = btnNotifications;
    this.restartButton = btnRestart;
    this.testChapterButton = btnTestChapter;
    this.backIcon = ivBack;
    this.statusCircleLayout = llCircleStatus;
    this.rlName = rlName;
    this.textSwitcher = textSwitcher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used only for layout params during inflation. The root is attached by the addView
    // call below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_notifications, btn_restart, btn_test_chapter, flBack, ivBack,
    // ll_circle_status, rl_name, text_switcher, tv_test_time, tv_username, with id set before
    // each. If both text views were missing, only tv_test_time would be named in the exception.
    missingId: {
      id = R.id.btn_notifications;
      MaterialButton btnNotifications = ViewBindings.findChildViewById(rootView, R.id.btn_notifications);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btn_restart;
      MaterialButton btnRestart = ViewBindings.findChildViewById(rootView, R.id.btn_restart);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.btn_test_chapter;
      MaterialButton btnTestChapter = ViewBindings.findChildViewById(rootView, R.id.btn_test_chapter);
      if (btnTestChapter == null) {
        break missingId;
      }

      // flBack and ivBack use camel-case ids among snake-case ones; the R.id names must match the
      // layout exactly or the lookup returns null.
      id = R.id.flBack;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, R.id.flBack);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_circle_status;
      LinearLayout llCircleStatus = ViewBindings.findChildViewById(rootView, R.id.ll_circle_status);
      if (llCircleStatus == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, R.id.rl_name);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.text_switcher;
      TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, R.id.text_switcher);
      if (textSwitcher == null) {
        break missingId;
      }

      // The root is cast mid-sequence, after the first eight lookups succeed. A non-RelativeLayout
      // root therefore throws ClassCastException before tv_test_time and tv_username are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_test_time;
      BaeRegularTextView tvTestTime = ViewBindings.findChildViewById(rootView, R.id.tv_test_time);
      if (tvTestTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      BaeRegularTextView tvUsername = ViewBindings.findChildViewById(rootView, R.id.tv_username);
      if (tvUsername == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order: root twice, the two text
      // views, then flBack, the three buttons, ivBack, llCircleStatus, rlName and textSwitcher.
      return new TitleBinding((RelativeLayout) rootView, container, tvTestTime, tvUsername, flBack,
          btnNotifications, btnRestart, btnTestChapter, ivBack, llCircleStatus, rlName,
          textSwitcher);
    }
    // Reached only through a break; getResourceName turns the stored int into the resource's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
