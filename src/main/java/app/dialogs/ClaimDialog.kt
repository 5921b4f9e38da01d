/*
 * Shows the seven-day reward dialog full screen and lights the boxes up to day. On claim it closes
 * itself before passing that day's coin amount to claimClick.
 */
package app.dialogs

import android.content.Context
import android.view.WindowManager
import app.binding.WeeklyRewardDialogBinding

/**
 * The weekly login reward: the boxes up to today's day are marked, and the claim button hands today's
 * coins to claimClick.
 */
class ClaimDialog(
    context: Context,
    day: Int,
    claimClick: (Int) -> Unit
) : BaseDialog(context) {
    private val binding = WeeklyRewardDialogBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val days = listOf(binding.boxDay1, binding.boxDay2, binding.boxDay3, binding.boxDay4, binding.boxDay5, binding.boxDay6)
        // index is zero-based, so box n is on when n is at most day: day 3 lights boxes 1 to 3 and
        // leaves 4 to 6 off.
        days.forEachIndexed { index, box -> if (index < day) box.setOnDisplay(context) else box.setOffDisplay(context) }
        if (day == 7) binding.boxDay7.setOnDisplay(context) else binding.boxDay7.setOffDisplay(context)
        // Needs day between 1 and 7. For day 3 the reward is boxDay3.coins, while day 0 or 8 makes
        // days[day - 1] throw IndexOutOfBoundsException.
        val reward = if (day == 7) binding.boxDay7.coins else days[day - 1].coins
        binding.btnClaimWeeklyCoins.setOnClickListener {
            dismiss()
            claimClick(reward)
        }
    }
}
