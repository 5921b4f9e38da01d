/*
 * Passes a visit report to the repository's daily claim, unless it is a repeat visit.
 */
package app.baes

import app.model.BaeRepository
import com.sylavik.entities.weekly.WeeklyRewardDateReport

/**
 * Records each day's first visit in the monthly insights, counted by the theme the visit used.
 */
class WeeklyRewardReporter(private val remoteDatabase: BaeRepository) {

    fun recordWeeklyReport(report: WeeklyRewardDateReport) {
        // Result 3 is a repeat visit on the same day: it was counted already.
        if (report.result != 3) {
            // The claim records whether dark mode is on and the report's day; the last two
            // arguments are always null.
            remoteDatabase.claimDailyReward(DarkModeChecker.isDarkMode(), report.dayMonthYear, null, null)
        }
    }
}
