/*
 * Serves a second Flutter method channel with device and system utilities for the Dart side.
 * onAttachedToEngine creates the channel, keeps the application context and builds a ShareHelper,
 * and the activity callbacks then hand the current activity to that helper or clear it.
 * onMethodCall dispatches on the method name: it returns a numeric phone-brand code, shares text
 * or files, opens the app-details or Bluetooth settings screens, and reports a Bluetooth device,
 * the USB devices, the storage volumes and the Android ID as strings. onAttachedToEngine must run
 * before any activity callback, because those callbacks write through shareHelper.
 */
package app.plugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.util.Log;

import com.xnote.record.bean.DeviceInfo;
import com.xnote.record.bean.StorageInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import share.ShareHelper;
import util.Strings;

public class RecordPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Created in onAttachedToEngine and set to null again in onDetachedFromEngine.
     */
    public ShareHelper shareHelper;
    public MethodChannel channel = null;
    public Context context = null;

    /**
     * Returns true at the first candidate that equals, ignoring case, the lowercased Build.BRAND
     * or the lowercased Build.MANUFACTURER, and false for an empty array; for example, BRAND
     * "Redmi" with candidate "redmi" matches.
     */
    public static boolean matchesBrand(String[] brands) {
        String board = Build.BOARD;
        String brand = board != null ? Build.BRAND.toLowerCase() : "";
        String manufacturer = Build.MANUFACTURER;
        String manufacturerLower = manufacturer != null ? manufacturer.toLowerCase() : "";
        boolean matched = false;
        for (String candidate : brands) {
            if (candidate.equalsIgnoreCase(brand) || candidate.equalsIgnoreCase(manufacturerLower)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        shareHelper.activity = activityPluginBinding.getActivity();
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.record.note.plugin/RecordPlugin");
        Context context = flutterPluginBinding.getApplicationContext();
        this.context = context;
        this.channel.setMethodCallHandler(this);
        // The helper is built from the application context, and its activity field stays null
        // until onAttachedToActivity runs.
        this.shareHelper = new ShareHelper(context);
    }

    @Override
    public final void onDetachedFromActivity() {
        shareHelper.activity = null;
    }

    /**
     * A configuration change is handled as a full detach, and
     * onReattachedToActivityForConfigChanges attaches again in the same way.
     */
    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        MethodChannel current = this.channel;
        if (current != null) {
            current.setMethodCallHandler(null);
        }
        this.channel = null;
        this.shareHelper = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String reply;
        if ("getBrand".equals(call.method)) {
            // Codes are 1 Xiaomi/Redmi, 2 Huawei, 3 Samsung, 4 Oppo, 5 Vivo, 6 Meizu, 7 Honor, 8
            // OnePlus, 9 Lenovo, 10 Realme and 0 for none, and the first match in that order wins:
            // BRAND "HONOR" with MANUFACTURER "HUAWEI" gives 2, because Huawei is checked first.
            int brand = 0;
            try {
                if (matchesBrand(new String[]{"xiaomi", "Redmi"})) {
                    brand = 1;
                } else {
                    String buildBrand = Build.BRAND;
                    // For huawei, honor, oneplus, lenovo and realme, a null Build.BRAND skips the
                    // check and falls through to the next brand.
                    if ((buildBrand == null ? false : matchesBrand(new String[]{"huawei"})) == true) {
                        brand = 2;
                    } else if (matchesBrand(new String[]{"samsung"})) {
                        brand = 3;
                    } else if (matchesBrand(new String[]{"oppo"})) {
                        brand = 4;
                    } else if (matchesBrand(new String[]{"vivo"})) {
                        brand = 5;
                    } else if (matchesBrand(new String[]{"meizu"})) {
                        brand = 6;
                    } else if ((buildBrand == null ? false : matchesBrand(new String[]{"honor"})) == true) {
                        brand = 7;
                    } else if ((buildBrand == null ? false : matchesBrand(new String[]{"oneplus"})) == true) {
                        brand = 8;
                    } else if ((buildBrand == null ? false : matchesBrand(new String[]{"lenovo"})) == true) {
                        brand = 9;
                    } else if ((buildBrand == null ? false : matchesBrand(new String[]{"realme"})) == true) {
                        brand = 10;
                    }
                }
            } catch (Exception e) {
                // Any exception is logged, and the code assigned so far is still sent, which is 0
                // when nothing matched before the throw.
                Log.e("ACME", "", e);
            }
            result.success(Integer.valueOf(brand));
        } else {
            // A method name not matched below gets no call on result at all.
            String method = call.method;
            if ("share".equals(method)) {
                this.shareHelper.share((String) call.argument("text"), (String) call.argument("subject"), (String) call.argument("chooserTitle"));
                result.success(null);
            } else if ("shareFiles".equals(method)) {
                try {
                    // paths and mimeTypes come from Dart as raw lists, and an IOException becomes
                    // a channel error whose code is the exception message.
                    this.shareHelper.shareFiles((String) call.argument("text"), (String) call.argument("subject"), (String) call.argument("chooserTitle"), (List) call.argument("paths"), (List) call.argument("mimeTypes"));
                    result.success(null);
                } catch (IOException e) {
                    result.error(e.getMessage(), null, null);
                }
            } else if ("permissionSetting".equals(method)) {
                // Logs the device identity fields before opening the settings screen.
                Log.d("ACME", "BRAND: " + Build.BRAND);
                Log.d("ACME", "DEVICE: " + Build.DEVICE);
                Log.d("ACME", "MODEL: " + Build.MODEL);
                Log.d("ACME", "MANUFACTURER: " + Build.MANUFACTURER);
                Log.d("ACME", "PRODUCT: " + Build.PRODUCT);
                Context context = this.context;
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                // from a non-activity Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package-scheme URI points the app-details settings screen at this app's own
                // package.
                intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
                context.startActivity(intent);
                result.success(null);
            } else if ("getBluetoothDevice".equals(method)) {
                // getRemoteDevice throws IllegalArgumentException unless mac is a valid
                // colon-separated Bluetooth hardware address.
                BluetoothDevice remoteDevice = ((BluetoothManager) this.context.getSystemService("bluetooth")).getAdapter().getRemoteDevice((String) call.argument("mac"));
                String address = remoteDevice.getAddress();
                String name = remoteDevice.getName();
                String alias = remoteDevice.getAlias();
                int type = remoteDevice.getType();
                // The JSON is assembled by hand with address, name, alias and type in that order.
                // Strings are quoted and escaped; a null name or alias is written as an empty string.
                StringBuilder builder = Strings.builderOf("{\"address\": ", JSONObject.quote(address), ", \"name\": ");
                if (name == null) {
                    name = "";
                }
                builder.append(JSONObject.quote(name));
                builder.append(",\"alias\": ");
                builder.append(JSONObject.quote(alias));
                builder.append(",\"type\": ");
                // type is appended as a bare number before the closing brace, so a device of type
                // 2 ends the reply with ,"type": 2}.
                reply = Strings.appendAndBuild(builder, type, "}");
                result.success(reply);
            } else if ("openBluetoothSetting".equals(method)) {
                Intent bluetoothIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                bluetoothIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is added as it
                // is for the app-details intent.
                this.context.startActivity(bluetoothIntent);
                result.success(Boolean.TRUE);
            } else if ("playStart".equals(method)) {
                // playStart and playStop answer TRUE without doing anything.
                result.success(Boolean.TRUE);
            } else if ("playStop".equals(method)) {
                result.success(Boolean.TRUE);
            } else if ("getUsbDevices".equals(method)) {
                HashMap<String, UsbDevice> deviceList = ((UsbManager) this.context.getSystemService("usb")).getDeviceList();
                ArrayList devices = new ArrayList();
                // Each attached USB device becomes one DeviceInfo.toMap entry, and none attached
                // gives "[]".
                for (UsbDevice usbDevice : deviceList.values()) {
                    devices.add(new DeviceInfo(usbDevice).toMap());
                }
                // The reply is the list's toString text, not a structured list, so Dart receives a
                // single string.
                result.success(devices.toString());
            } else if ("getStorages".equals(method)) {
                List<StorageVolume> storageVolumes = ((StorageManager) this.context.getSystemService("storage")).getStorageVolumes();
                ArrayList storages = new ArrayList();
                for (StorageVolume storageVolume : storageVolumes) {
                    // Each volume is described with the application context through
                    // StorageInfo.toMap and then sent as one string, like the USB list.
                    storages.add(new StorageInfo(this.context, storageVolume).toMap());
                }
                reply = storages.toString();
                result.success(reply);
            } else if ("getDeviceUuid".equals(method)) {
                // Reads the ANDROID_ID secure setting and sends it to Dart as a plain string.
                String androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
                result.success(androidId);
            }
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        // Reattaching after a configuration change repeats the normal attach, so the share helper
        // gets the new activity.
        onAttachedToActivity(activityPluginBinding);
    }
}
