/*
 * Builds WeeklyDay7CoinsView from a Robolectric attribute set holding coins and isOn, binds its
 * first child, and checks the text, check icon and day colour it shows when claimed and when not.
 */
package com.sylavik.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.binding.WeeklyDay7CoinsBinding;
import com.sylavik.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeeklyCoinsViewTest {
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private WeeklyDay7CoinsBinding day7(boolean claimed) {
        // Attribute values go in as strings: coins is "100", and isOn is "true" or "false" from
        // the flag.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.coins, "100")
                .addAttribute(R.attr.isOn, String.valueOf(claimed))
                .build();
        WeeklyDay7CoinsView view = new WeeklyDay7CoinsView(context, attrs, 0);
        // The binding is bound to child 0, the layout the view holds.
        return WeeklyDay7CoinsBinding.bind(view.getChildAt(0));
    }

    @Test
    public void day7BoxShowsItsCoinsAndWhetherItIsClaimed() {
        WeeklyDay7CoinsBinding claimed = day7(true);
        // A coins value of 100 is shown as "100 Bae Coins", and the button reads Day 7.
        assertEquals("100 Bae Coins", claimed.coinsText.getText().toString());
        assertEquals("Day 7", claimed.dayButton.getText().toString());
        assertEquals(View.VISIBLE, claimed.checkIcon.getVisibility());

        WeeklyDay7CoinsBinding open = day7(false);
        // An unclaimed box hides the check icon with INVISIBLE, which keeps its space, and colours
        // the day with the day-off colour.
        assertEquals(View.INVISIBLE, open.checkIcon.getVisibility());
        assertEquals(context.getColor(R.color.default_weekly_coins_day_off), open.dayButton.getCurrentTextColor());
    }
}
