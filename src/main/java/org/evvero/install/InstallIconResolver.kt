package org.evvero.install

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap
import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.R

/** Gives app icons for notifications and history: the repository icon, else the installed one. */
@Singleton
class InstallIconResolver @Inject constructor(private val context: Context) {

    /** An image model for coil: [iconModel] when known, else the installed icon, else the default. */
    fun getIconModel(packageName: String, iconModel: Any? = null): Any = iconModel
        ?: try {
            // This throws when the package is not installed, and the catch turns that into the
            // default icon.
            context.packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            R.drawable.ic_repo_app_default
        }

    /** Loads the icon as a bitmap for a notification's large icon; null if it cannot be had. */
    suspend fun getBitmap(packageName: String, iconModel: Any?): Bitmap? = try {
        val request = ImageRequest.Builder(context).data(getIconModel(packageName, iconModel)).build()
        // If coil does not succeed, the installed icon is tried next. That throws for an absent
        // package, which ends in the catch.
        val result = SingletonImageLoader.get(context).execute(request)
        (result as? SuccessResult)?.image?.toBitmap()
            ?: context.packageManager.getApplicationIcon(packageName).toBitmap()
    } catch (e: Exception) {
        // Any failure gives no large icon instead of an exception.
        null
    }
}
