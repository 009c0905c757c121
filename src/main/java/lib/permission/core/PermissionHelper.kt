/*
 * Runs a block once the needed runtime permissions are held. requestPermissions runs it
 * immediately when all are granted; otherwise it stores the block under the request code until
 * AppBaseActivity forwards the result, and a second request with the same code replaces the
 * earlier block. Below API 29 storage permission is required; from 29 on getPermissions is empty.
 */
package lib.permission.core

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    private val pending = HashMap<Int, () -> Unit>()

    fun getPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < 29) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyArray()

    /**
     * all on an empty array is true, so an empty permission list counts as granted.
     */
    private fun granted(activity: Activity, permissions: Array<out String>) =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    fun requestPermissions(activity: Activity, requestCode: Int, vararg permissions: String, block: () -> Unit) {
        if (granted(activity, permissions)) {
            block()
        } else {
            pending[requestCode] = block
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun runIfAllowed(activity: Activity, showRationale: Boolean, block: () -> Unit) {
        if (granted(activity, getPermissions())) block()
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val block = pending.remove(requestCode) ?: return
        // An empty result array, as from a cancelled request, drops the block without running it.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) block()
    }
}
