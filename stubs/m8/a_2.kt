// Stand-in for the obfuscated m8.a_2: firebase-config-ktx's helpers (not served). `a` is the
// `Firebase.remoteConfig` property, `b` the `remoteConfigSettings { }` builder function.
package m8

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object a_2 {
    @JvmStatic
    fun a(firebase: k8.a_2): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    @JvmStatic
    fun b(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
        FirebaseRemoteConfigSettings.Builder().apply(init).build()
}
