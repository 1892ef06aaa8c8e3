/*
 * Gathers details about the device and app into one DeviceInfo; CheckoutActivity sends its serial
 * as the device id.
 */
package app.obririo.aeropredict;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class Tools {

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // serial holds the ANDROID_ID, not a hardware serial number.
        deviceInfo.serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo.device = Build.MODEL;
        deviceInfo.os_version = Build.VERSION.RELEASE;
        deviceInfo.app_version = BuildConfig.VERSION_NAME;
        return deviceInfo;
    }
}
