/*
 * Holds one constant: a price of 200 on sale costs 200 × 70 / 100 = 140.
 */
package utils

/** The sale offer's terms: a bae on sale costs salePercent percent of its price. */
object RewardConfig {
    const val salePercent = 70
}
