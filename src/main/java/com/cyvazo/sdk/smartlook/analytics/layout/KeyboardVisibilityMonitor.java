/*
 * Detects software keyboard show and hide transitions for an activity by comparing the root view's
 * height with its visible display frame on every global layout pass. register attaches a
 * KeyboardLayoutListener to the activity root and keeps only a weak reference to it in a static
 * field. unregister removes that listener from the activity root and clears the reference.
 * Visibility and the last keyboard frame are static, so every listener shares them. A second
 * register replaces the stored reference, which leaves only the latest listener removable through
 * unregister.
 */
package com.cyvazo.sdk.smartlook.analytics.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvazo.sdk.smartlook.analytics.events2.ViewFrame;
import com.cyvazo.sdk.smartlook.analytics.highlight.ViewHelper;

import java.lang.ref.WeakReference;

/**
 * Tracks the visibility of the software keyboard of an activity with a global layout listener.
 * The registered listener is only held through a WeakReference and is removed again in
 * [[unregister]].
 */
public final class KeyboardVisibilityMonitor {

    /**
     * Receives "show" or "hide", together with the keyboard frame, each time the detected
     * visibility flips.
     */
    public interface Listener {
        void onVisibilityChanged(String type, ViewFrame viewFrame);
    }

    /**
     * Return codes of register: 0 when the listener is attached, 1 for a null activity, 2 when the
     * activity has no root view.
     */
    public static final int RESULT_REGISTERED = 0;
    public static final int RESULT_ACTIVITY_IS_NULL = 1;
    public static final int RESULT_NO_ACTIVITY_VIEW = 2;

    /**
     * Fraction of the root view height that the hidden strip must exceed; for a root height of
     * 2000 px the limit is 300 px.
     */
    private static final double KEYBOARD_HEIGHT_THRESHOLD = 0.15;

    /**
     * Starts false, so a first layout with the keyboard hidden reports nothing.
     */
    private static boolean keyboardVisible;

    private static WeakReference<ViewTreeObserver.OnGlobalLayoutListener> layoutListenerRef;

    /**
     * Frame cached at the last show and handed out again on hide, so both events describe the same
     * area.
     */
    private static ViewFrame lastFrame;

    public static final KeyboardVisibilityMonitor instance = new KeyboardVisibilityMonitor();

    private KeyboardVisibilityMonitor() {
    }

    public static int register(Activity activity, Listener listener) {
        if (activity != null) {
            View view = ViewHelper.getRootView(activity); // Root view of the activity.
            if (view != null) {
                ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                        instance.createLayoutListener(listener, view);
                view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                KeyboardVisibilityMonitor.layoutListenerRef =
                        new WeakReference<>(layoutListener);

                return RESULT_REGISTERED;
            } else {
                return RESULT_NO_ACTIVITY_VIEW;
            }
        }
        return RESULT_ACTIVITY_IS_NULL;
    }

    public void unregister(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> layoutListenerRef =
                KeyboardVisibilityMonitor.layoutListenerRef;
        // Without a stored reference there is nothing to remove, so the method returns early.
        if (layoutListenerRef == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                layoutListenerRef != null ? layoutListenerRef.get() : null;
        View activityRoot = ViewHelper.getRootView(activity); // Root view of the activity.
        if (activityRoot != null) {
            ViewTreeObserver viewTreeObserver = activityRoot.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            }
        }
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> layoutListenerRef2 =
                KeyboardVisibilityMonitor.layoutListenerRef;
        // Clearing and dropping the reference makes a later unregister return early.
        layoutListenerRef2.clear();
        KeyboardVisibilityMonitor.layoutListenerRef = null;
    }

    private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(Listener listener,
                                                                         View view) {
        return new KeyboardLayoutListener(view, listener);
    }

    private ViewFrame computeVisibleFrame(int displayHeight, Rect displayFrame,
                                          boolean keyboardVisible) {
        // While the keyboard is visible, it is taken as the strip below the display frame. A root
        // height of 2000 with frame left 0, right 1080 and bottom 1200 gives (0, 1200, 1080, 800).
        // A copy is returned so the listener cannot change the cached frame.
        if (keyboardVisible) {
            int x = displayFrame.left;
            int y = displayFrame.bottom;
            int w = displayFrame.right - x;
            int h = (displayHeight - displayFrame.bottom);
            KeyboardVisibilityMonitor.lastFrame = new ViewFrame(x, y, w, h);
            return new ViewFrame(KeyboardVisibilityMonitor.lastFrame);
        } else {
            // On hide the cached instance itself is returned, or an empty frame if no show was
            // ever seen.
            return lastFrame == null ? new ViewFrame() : lastFrame;
        }
    }

    private String labelFor(boolean visible) {
        return visible ? "show"
                : "hide";
    }

    static final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final View view;
        final Listener listener;
        private final Rect displayFrame;

        KeyboardLayoutListener(View view, Listener listener) {
            this.view = view;
            this.listener = listener;
            this.displayFrame = new Rect();
        }

        @Override
        public final void onGlobalLayout() {
            // The same Rect is refilled on every layout pass instead of allocating a new one.
            view.getWindowVisibleDisplayFrame(displayFrame);

            View rootView = view.getRootView();
            int rootHeight = rootView.getHeight();

            // Keyboard visibility estimation: the part of the root view that lies outside the
            // visible display frame is treated as a keyboard if its height is more than 15% of
            // the root view height.
            boolean keyboardIsVisible = (rootHeight - displayFrame.height()) > (rootHeight * KEYBOARD_HEIGHT_THRESHOLD);
            KeyboardVisibilityMonitor instance = KeyboardVisibilityMonitor.instance;
            // Only transitions are reported. For example, a root height of 2000 and a display
            // frame height of 1150 give 850 > 300, so the keyboard counts as visible. The shared
            // flag is updated before the callback runs.
            if (keyboardIsVisible != keyboardVisible) {

                keyboardVisible = keyboardIsVisible;
                listener.onVisibilityChanged(instance.labelFor(keyboardIsVisible),
                        instance.computeVisibleFrame(rootHeight, displayFrame,
                                keyboardIsVisible));
            }
        }
    }


}
