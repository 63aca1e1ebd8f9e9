/*
 * Supplies brand, application and server address strings from string resources and combines them
 * into identifiers. The deprecated top-level values read their resource once through lazy and keep
 * it for the life of the process. The Resources extensions read from the given Resources on every
 * call. The address getters choose debug or production entries from a debug preference at each
 * read.
 */
package quamelio.terminal5.helper

import android.content.res.Resources
import android.os.Build

import fxopen.mobile.trader.R

import java.util.Locale

import quamelio.terminal.app.settings.debug.DebugGlobalPreference

/**
 * Upper-cased with the default locale.
 */
val theDeviceName: String get() = Build.MANUFACTURER.uppercase()

@Deprecated("use Resources.getApplicationType()")
val  theApplicationType                     : String by lazy { theString(R.string.application_type) }

fun  Resources.getApplicationType()         = getString(R.string.application_type)

@Deprecated("use Resources.getAppBrandCode()")
val  theAppBrandCode                        : String by lazy { theString(R.string.application_brand_code) }
fun  Resources.getAppBrandCode()            = getString(R.string.application_brand_code)

/**
 * Joins type, brand code and version build as "type:code:build" with a fixed locale, so the text
 * does not change with the device's settings.
 */
fun Resources.getAppWebBrandId()            = String.format(Locale.CANADA,"%1\$s:%2\$s:%3\$s", getApplicationType(), getAppBrandCode(), getTheAppVersionBuild())
@Deprecated("use Resources.getAppBrandName()")
val  theAppBrandName                        : String by lazy { theString(R.string.application_brand_name) }
fun Resources.getAppBrandName()             = getString(R.string.application_brand_name)

val  theAppWebCode                          : String by lazy { theString(R.string.application_web_code) }
val  theAppDefaultBrandName                 : String by lazy { theString(R.string.application_default_brand_name) }

val  theAppNetworkFacebook                  : String by lazy { theString(R.string.social_network_facebook) }
val  theAppNetworkTwitter                   : String by lazy { theString(R.string.social_network_twitter) }
val  theAppNetworkLinkedIn                  : String by lazy { theString(R.string.social_network_linkedin) }
val  theAppNetworkTelegram                  : String by lazy { theString(R.string.social_network_telegram) }

/**
 * Builds the same three-part id as Resources.getAppWebBrandId, but from the cached lazy values.
 */
fun  getTheAppWebApplicationId()            = String.format(Locale.CANADA,"%1\$s:%2\$s:%3\$s", theApplicationType, theAppBrandCode, getTheAppVersionBuild())

fun  getTheAppAmsModificationAddress()      = theString(R.string.ams_modification_address)
val  theAppAmsModificationAddressDebug get() = theString(R.string.ams_modification_address_debug)

/**
 * These are custom getters rather than lazy values, so toggling isModifyUserUrl takes effect on
 * the next read.
 */
val  theAppAmsModificationUrlByUserPreference get() = if (DebugGlobalPreference.isModifyUserUrl.value) theAppAmsModificationAddressDebug else getTheAppAmsModificationAddress()
val  theAppAmsAuthUrlByUserPreference get() = theString(if (DebugGlobalPreference.isModifyUserUrl.value) R.string.ams_auth_address_debug else  R.string.ams_auth_address)

/**
 * Makes an exact, case-sensitive comparison against the cached brand code.
 */
fun  isNativeBrand                          (code: String) = theAppBrandCode == code
