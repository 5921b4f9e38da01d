/*
 * Finds the view under a touch, or takes a given focused view, and turns it into a Selector event.
 * The event carries the view's frame, names, type, timestamp and duration, and each result is
 * logged. trackClick first resolves the view from the touch coordinates, while the focus paths go
 * through trackEvent; both end in buildEvent. Each path returns null when the activity reference
 * is missing or already cleared. A separate overlay path draws the chosen frame and the touch
 * point in a full-screen PopupWindow, and the static popupWindow field holds the current overlay
 * so the next one can dismiss it first.
 */
package com.cyvazo.sdk.smartlook.analytics.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvazo.sdk.smartlook.analytics.events2.Selector;
import com.cyvazo.sdk.smartlook.analytics.events2.TouchEvent;
import com.cyvazo.sdk.smartlook.analytics.events2.ViewFrame;
import com.cyvazo.sdk.smartlook.util.DebugFormatter;
import com.cyvazo.sdk.smartlook.util.Logger;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TouchHighlighter {

    /**
     * Shared across calls: showPopup dismisses whatever window this holds before storing the new
     * one.
     */
    private static PopupWindow popupWindow;
    public static final TouchHighlighter INSTANCE = new TouchHighlighter();
    private static final String logTag = TouchHighlighter.class.getSimpleName();

    private TouchHighlighter() {}

    // tracking definition

    public final Selector trackClick(WeakReference<Activity> weakActivity, View rootView, TouchEvent touch) {
        // Returns null in three cases: the reference is null, its activity has been cleared, or no
        // view lies under the touch.
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                // Looks up the view under the touch point within rootView's hierarchy.
                View view = ViewHelper.findViewAt(rootView, touch.getX(), touch.getY());
                if (view == null) {
                    return null;
                }
                // Click events carry -1 as their duration, the same value the focus events pass.
                Selector selector = buildEvent(activity, view, "click", -1L);
                Logger.d(7, logTag, DebugFormatter.format("click", selector));
                return selector;
            }
        }
        return null;
    }

    public final Selector trackFocusExit(View focusedView, WeakReference<Activity> weakActivity) {
        return trackEvent(weakActivity, focusedView, "focus_exit", -1L);
    }

    public final Selector trackFocusStart(View focusedView, WeakReference<Activity> weakActivity) {
        return trackEvent(weakActivity, focusedView, "focus_start", -1L);
    }

    // Draws the selected view frame and the touch point in an overlay popup
    private void showHighlight(Activity activity, Selector selector, TouchEvent touch) {
        HighlightView highlightView = new HighlightView(activity);
        PopupWindow window = showPopup(highlightView, ViewHelper.getActivityRootView(activity));

        // Posted so that the visible-frame top is read and the coordinates are adjusted after the
        // popup has been shown, not within the same call.
        window.getContentView().post(() -> {
            View contentView = window.getContentView();
            int top = ViewHelper.getVisibleFrame(contentView).top;

            // updateSelector invalidates the view but updateTouch does not. Both run in this one
            // runnable before the next draw, so the redraw shows the frame and the touch point
            // together.
            highlightView.updateSelector(selector, top);
            highlightView.updateTouch(touch, top);
        });
    }

    private PopupWindow showPopup(HighlightView highlightView, View rootView) {
        // dismiss previous popup
        PopupWindow previous = popupWindow;
        // If dismissing the old window throws, the field is cleared, and the new window below is
        // still created and stored.
        if (previous != null) {
            try {
                previous.dismiss();
            } catch (Exception e) {
                popupWindow = null;
            }
        }

        // The true focusable flag passed here is overridden by setFocusable(false) below.
        PopupWindow window = new PopupWindow(highlightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // The overlay is neither touchable nor focusable, so it does not take touches or focus
        // from the activity underneath.
        window.setTouchable(false);
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        // NO_GRAVITY with offsets 0,0 places the match-parent overlay at the window origin.
        window.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        popupWindow = window;

        return window;
    }

    public final Selector trackEvent(WeakReference<Activity> weakActivity, View focusedView, String type, Long duration) {
        if (weakActivity != null) {
            Activity activity = weakActivity.get();
            if (activity != null) {
                // The view is used as given, so it must be non-null, since buildEvent reads its
                // class name.
                Selector selector = buildEvent(activity, focusedView, type, duration);
                Logger.d(7, logTag, DebugFormatter.format(type, selector));
                return selector;
            }
        }
        return null;
    }

    private Selector buildEvent(Activity activity, View view, String type, Long duration) {
        ViewFrame viewFrame = ViewHelper.getViewFrame(view);
        String viewName = ViewHelper.getViewName(view);
        String activityName = activity.getClass().getSimpleName();
        String viewClassName = view.getClass().getSimpleName();
        // This is wall-clock milliseconds at the moment the event is built, not the time of the
        // touch.
        long timestamp = System.currentTimeMillis();
        // The duration is unboxed here, so a null Long throws NullPointerException; every caller
        // in this class passes -1L.
        long durationValue = duration;

        // the eighth argument is left at its default value
        return new Selector(viewFrame, viewName, activityName, viewClassName, type, timestamp, durationValue, null, 128, null);
    }

    /**
     * Full-screen overlay that draws a green outline for the selected view and a magenta circle
     * for the touch. It draws nothing until an update method has set a value.
     */
    static final class HighlightView extends View {

        private Rect selectionRect;
        private Point touchPoint;

        /**
         * The paints are built on first use in onDraw, so a view that is never drawn never creates
         * them.
         */
        private final Lazy<Paint> selectorPaint = LazyKt.lazy(() -> {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setColor(Color.GREEN);
            return paint;
        });
        private final Lazy<Paint> touchPaint = LazyKt.lazy(() -> {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setColor(Color.MAGENTA);
            return paint;
        });

        public HighlightView(Context context) {
            super(context);
        }

        public HighlightView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public HighlightView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public final void updateSelector(Selector selector, int offset) {
            Rect rectangle = selector.getViewFrame().getRectangle();
            // Shifts the frame up by the visible-frame top so it lines up with the overlay. For
            // example, a frame whose top is 300 with an offset of 63 is drawn with its top at 237.
            rectangle.offset(0, -offset);
            selectionRect = rectangle;

            invalidate();
        }

        public final void updateTouch(TouchEvent touch, int offset) {
            // Applies the same vertical shift as the frame. For example, a touch at y 500 with
            // offset 63 is drawn at 437, with x unchanged.
            touchPoint = new Point(touch.getX(), touch.getY() - offset);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Rect rect = selectionRect;
            if (rect != null) {
                canvas.drawRect(rect, getSelectorPaint());
            }
            Point point = touchPoint;
            if (point != null) {
                // Draws a circle of radius 30 centred on the adjusted touch point.
                canvas.drawCircle((float) point.x, (float) point.y, 30f, getTouchPaint());
            }
        }

        private Paint getSelectorPaint() {
            return selectorPaint.getValue();
        }

        private Paint getTouchPaint() {
            return touchPaint.getValue();
        }
    }
}
