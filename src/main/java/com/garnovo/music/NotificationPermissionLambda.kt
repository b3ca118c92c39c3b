/*
 * On Android 13 and later, asks once for the notification permission through the given launcher,
 * and records the askedNotif preference so later runs skip the prompt.
 */
package com.garnovo.music

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.CoroutineScope

class NotificationPermissionLambda(private val vm: MainViewModel, private val notifPerm: ManagedActivityResultLauncher<String?, Boolean?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val prefs = vm.prefs
            if (!prefs.getBoolean("askedNotif", false)) {
                // The flag is saved before launching, so a denied or dismissed prompt is not shown
                // again.
                prefs.edit().putBoolean("askedNotif", true).apply()
                notifPerm.launch("android.permission.POST_NOTIFICATIONS")
            }
        }
    }
}
