/*
 * Binds the chat_activity layout to thirteen typed view fields. inflate() creates the view tree
 * and passes its root to bind(), which searches twelve child IDs in a fixed order and builds the
 * binding only if all of them exist. The root itself is not searched; it is cast to RelativeLayout
 * and stored both as the root and as rlContent. A missing child aborts binding with a
 * NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.AnswersView;
import com.sylavik.views.SylavikRecyclerView;
import com.sylavik.views.TitleView;
import com.sylavik.views.textview.BaeExtraBoldTextView;
import com.sylavik.views.textview.BaeRegularTextView;

/**
 * ViewBinding implementation for the chat_activity layout.
 * 
 * This class provides type-safe access to all views in the chat activity layout.
 * 
 * Views included:
 * - answers_view
 * - btn_action
 * - fl_action
 * - fl_chat
 * - fl_unread
 * - fl_unread_count
 * - iv_unread
 * - rv_chat
 * - title_view
 * - tvBaeCoinsAnimate
 * - tv_unread
 * - v_gradient
 */
public final class ChatActivityBinding implements ViewBinding {
    /**
     * rlContent holds this same object, so getRoot() and rlContent are interchangeable.
     */
    @NonNull
    private final RelativeLayout rootView;
    
    @NonNull
    public final AnswersView answersView; // answers_view
    /**
     * Field names here differ both from the layout IDs and from the constructor parameters; the
     * trailing comments give the ID that each field is looked up by.
     */
    @NonNull
    public final BaeExtraBoldTextView chatButtonText; // btn_action
    /**
     * Holds the FrameLayout with ID fl_action, while chatButtonText holds btn_action, so the
     * button ID belongs to the text view and not to this frame.
     */
    @NonNull
    public final FrameLayout chatButton; // fl_action
    @NonNull
    public final FrameLayout chatContainer; // fl_chat
    @NonNull
    public final FrameLayout unreadIndicator; // fl_unread
    /**
     * Holds the fl_unread_count FrameLayout, not a number.
     */
    @NonNull
    public final FrameLayout unreadCount; // fl_unread_count
    @NonNull
    public final ImageView unreadIcon; // iv_unread
    @NonNull
    public final RelativeLayout rlContent; // root view
    @NonNull
    public final SylavikRecyclerView rvChat; // rv_chat
    @NonNull
    public final TitleView titleView; // title_view
    @NonNull
    public final BaeRegularTextView coinsAnimateText; // tvBaeCoinsAnimate
    @NonNull
    public final BaeExtraBoldTextView unreadText; // tv_unread
    /**
     * Typed as a plain View because v_gradient is bound without a narrower class.
     */
    @NonNull
    public final View answersBackground; // v_gradient

    /**
     * Parameters map by position: actionButton becomes chatButtonText, actionContainer becomes
     * chatButton, unreadContainer becomes unreadIndicator, unreadCountContainer becomes
     * unreadCount, chatLayout becomes rlContent, chatList becomes rvChat, and gradientView becomes
     * answersBackground. Swapping two arguments of the same type, such as the four FrameLayouts,
     * would still compile but would bind the wrong views.
     */
    private ChatActivityBinding(@NonNull RelativeLayout rootView, 
                               @NonNull AnswersView answersView,
                               @NonNull BaeExtraBoldTextView actionButton,
                               @NonNull FrameLayout actionContainer,
                               @NonNull FrameLayout chatContainer,
                               @NonNull FrameLayout unreadContainer,
                               @NonNull FrameLayout unreadCountContainer,
                               @NonNull ImageView unreadIcon,
                               @NonNull RelativeLayout chatLayout,
                               @NonNull SylavikRecyclerView chatList,
                               @NonNull TitleView titleView,
                               @NonNull BaeRegularTextView coinsAnimateText,
                               @NonNull BaeExtraBoldTextView unreadText,
                               @NonNull View gradientView) {
        this.rootView = rootView;
        this.answersView = answersView;
        this.chatButtonText = actionButton;
        this.chatButton = actionContainer;
        this.chatContainer = chatContainer;
        this.unreadIndicator = unreadContainer;
        this.unreadCount = unreadCountContainer;
        this.unreadIcon = unreadIcon;
        this.rlContent = chatLayout;
        this.rvChat = chatList;
        this.titleView = titleView;
        this.coinsAnimateText = coinsAnimateText;
        this.unreadText = unreadText;
        this.answersBackground = gradientView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order shown, so when several IDs are missing, only the first one in this
     * order is reported.
     */
    @NonNull
    public static ChatActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, reports its resource name.
        int id;
        // Each failed lookup breaks out with id set to that view's ID. For example, if fl_unread
        // is absent, the four earlier lookups succeed, id is R.id.fl_unread, and the exception
        // message names that resource.
        missingId: {
            id = R.id.answers_view;
            AnswersView answersView = ViewBindings.findChildViewById(rootView, id);
            if (answersView == null) {
                break missingId;
            }

            id = R.id.btn_action;
            BaeExtraBoldTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.fl_action;
            FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.fl_chat;
            FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
            if (chatContainer == null) {
                break missingId;
            }

            id = R.id.fl_unread;
            FrameLayout unreadContainer = ViewBindings.findChildViewById(rootView, id);
            if (unreadContainer == null) {
                break missingId;
            }

            id = R.id.fl_unread_count;
            FrameLayout unreadCountContainer = ViewBindings.findChildViewById(rootView, id);
            if (unreadCountContainer == null) {
                break missingId;
            }

            id = R.id.iv_unread;
            ImageView unreadIcon = ViewBindings.findChildViewById(rootView, id);
            if (unreadIcon == null) {
                break missingId;
            }

            // The root is cast here, in the middle of the lookups. A root that is not a
            // RelativeLayout therefore throws ClassCastException before rv_chat and the later IDs
            // are checked.
            RelativeLayout chatLayout = (RelativeLayout) rootView;

            id = R.id.rv_chat;
            SylavikRecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
            if (chatList == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tvBaeCoinsAnimate;
            BaeRegularTextView coinsAnimateText = ViewBindings.findChildViewById(rootView, id);
            if (coinsAnimateText == null) {
                break missingId;
            }

            id = R.id.tv_unread;
            BaeExtraBoldTextView unreadText = ViewBindings.findChildViewById(rootView, id);
            if (unreadText == null) {
                break missingId;
            }

            id = R.id.v_gradient;
            View gradientView = ViewBindings.findChildViewById(rootView, id);
            if (gradientView == null) {
                break missingId;
            }

            return new ChatActivityBinding((RelativeLayout) rootView, answersView, actionButton,
                    actionContainer, chatContainer, unreadContainer, unreadCountContainer,
                    unreadIcon, chatLayout, chatList, titleView, coinsAnimateText, unreadText, gradientView);
        }
        // getResourceName turns the numeric ID back into its full name, of the form
        // package:id/entry, so the message identifies the view by name rather than by number.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached, with no layout params taken from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so that root is the inflated RelativeLayout
        // and not parent; parent only shapes the root's layout params.
        View root = inflater.inflate(R.layout.chat_activity, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
