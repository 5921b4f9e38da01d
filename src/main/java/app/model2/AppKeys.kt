/*
 * Holds fixed string keys for the payment dialog, splash, home, chat and picture counters plus the
 * package name, reached only through companion getters such as AppKeys.getSplashCountKey(), so
 * each string is defined in one place.
 */
package app.model2

class AppKeys {
	companion object KeysHolder {
		fun getPaymentDialogCountKey() = paymentDialogCountKey

		fun getSplashCountKey() = splashCountKey

		fun getHomeCountKey() = homeCountKey

		fun getChatCountKey() =  chatCountKey

		fun getPictureCountKey() =  pictureCountKey

		fun getPackageName() = packageName

		// Counts keys
		private val paymentDialogCountKey = "PaymentDialogCount"

		private val splashCountKey = "SplashCount"

		private val homeCountKey = "HomeCount"

		private val chatCountKey = "ChatCount"

		private val pictureCountKey = "PictureCount"

		private val packageName = "com.sylavik.bae"

	}
}
