/*
 * Checks for and requests the chat's runtime permissions. Each request uses its own code so that
 * onRequestPermissionsResult can tell location answers from storage answers. The callbacks passed
 * in do not wait for the user: they run as soon as the system dialog has been requested. Any
 * handling that depends on the answer belongs in onRequestPermissionsResult.
 */
package app.baes

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The chat's runtime permissions: location for the location questions, storage for sharing an
 * image and keeping voices. A request reports its answer to the activity's
 * onRequestPermissionsResult under the request code below; the callback runs once it is asked.
 */
object PermissionHelper {
    /**
     * The two codes must stay distinct, or the two kinds of result cannot be told apart.
     */
    private const val LOCATION_REQUEST = 1101
    private const val STORAGE_REQUEST = 1102

    fun locationRequestCode() = LOCATION_REQUEST

    fun storageRequestCode() = STORAGE_REQUEST

    /**
     * Only fine location counts here, although requestLocation also asks for coarse location.
     */
    fun hasLocation(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Only the write permission is checked, although requestStorage also asks for read.
     */
    fun hasStorage(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun hasStoragePermission(activity: Activity): Boolean = hasStorage(activity)

    fun requestLocation(activity: Activity, requested: () -> Unit) {
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_REQUEST)
        // Runs before the user has answered, so permission may still be missing at this point.
        requested()
    }

    fun requestStorage(activity: Activity, requested: () -> Unit) {
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_REQUEST)
        requested()
    }
}
