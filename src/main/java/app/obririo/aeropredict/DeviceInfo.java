/*
 * A serializable holder of five public strings describing a device and app build.
 */
package app.obririo.aeropredict;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String device;
    public String serial;
    public String os_version;
    public String app_version;
    public String regid;
}
