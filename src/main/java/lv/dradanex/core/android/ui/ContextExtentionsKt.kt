/*
 * Context helpers that resolve color and drawable resources through ContextCompat and open email
 * apps from string resources.
 */
package lv.dradanex.core.android.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun Context.getDrawableCompat(@DrawableRes drawableRes: Int) = ContextCompat.getDrawable(this, drawableRes)
fun Context.sendSupportEmail(@StringRes appSupportEmail: Int, subject: String? = null) {
    // The string is parsed as the intent's data URI, so it must carry its own scheme.
    // ACTION_SENDTO then opens the app handling that URI directly, with no chooser.
    val uriText = getString(appSupportEmail)

    val uri = Uri.parse(uriText)
    val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
        data = uri
        subject?.let {
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
    }

    startActivity(sendIntent)
}

fun Context.sendFeedBackEmail(
    @StringRes sendFeedback: Int,
    @StringRes appFeedbackEmail: Int,
    subject: String? = null
) {
    val title = getString(sendFeedback)
    val emails = arrayOf(getString(appFeedbackEmail))

    val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
    val composeIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_EMAIL, emails)
        subject?.let {
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // The selector limits resolution to apps that handle mailto, while the SEND intent carries
        // the recipients and subject. The chooser shows the given title.
        selector = emailSelectorIntent
    }

    startActivity(Intent.createChooser(composeIntent, title))
}
