package app.groupicon

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager
import com.zenvavan.glocomgo.App
import java.util.Locale

object SimInfoUtils {
    private fun hasTelephony(context: Context): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        val devicePhoneType = tm?.getPhoneType()

        // Only a manager that reports PHONE_TYPE_NONE counts as having no telephony; a null
        // manager is treated as having it.
        return !(devicePhoneType != null && devicePhoneType == TelephonyManager.PHONE_TYPE_NONE)
    }

    fun getSimCountryCode(context: Context): String {
        if (!hasTelephony(context)) {
            return ""
        }

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var code: String = tm.getSimCountryIso() ?: ""
        code = code.uppercase(Locale.getDefault())

        Logger.debug(App.TAG, "sim country code: $code")
        return code
    }

    fun getLine1Number(context: Context?): String {
        context ?: return ""

        if (!hasTelephony(context)) {
            return ""
        }

        val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Above API 26 (O) the READ_PHONE_NUMBERS permission is checked, and at 26 or below
        // READ_PHONE_STATE is checked.
        val privilege = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O)
            Manifest.permission.READ_PHONE_NUMBERS
        else
            Manifest.permission.READ_PHONE_STATE
        @Suppress("DEPRECATION")
        val line1Number: String? = if (PermissionHelper.hasPermission(context, privilege))
            tm.getLine1Number()
        else
            null
        return line1Number ?: ""
    }
}
