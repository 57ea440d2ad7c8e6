/*
 * Drives the record plugin's method channel under Robolectric. Each test launches the main Flutter
 * activity, encodes a method name and its argument as a two-item list with the standard message
 * codec, dispatches it on the plugin's channel, and decodes the reply. Activities the plugin
 * starts are read back through the shadow application. Replies arrive as lists, so a success value
 * is compared as a one-item list, and an error comes back as its message string.
 */
package app.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.hardware.usb.*;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import com.xnote.record.DoWayMainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class RecordPluginTest {
    static final String CH = "com.record.note.plugin/RecordPlugin";
    static final StandardMessageCodec C = StandardMessageCodec.INSTANCE;
    final Application app = RuntimeEnvironment.getApplication();
    DartExecutor dart;

    @Before
    public void start() {
        // Building and setting up the activity creates a new Flutter engine, so each test starts
        // with a fresh DartExecutor.
        dart = Robolectric.buildActivity(DoWayMainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    /**
     * Returns the decoded reply right after dispatch, so it only sees replies the handler sends
     * during the dispatch itself.
     */
    Object call(String method, Object args) {
        // A one-item array lets the lambda write the reply, and the "none" placeholder tells a
        // missing reply apart from a null result.
        Object[] reply = {"none"};
        dart.dispatch(CH, C.encodeMessage(Arrays.asList(method, args)), r -> reply[0] = C.decodeMessage(r));
        return reply[0];
    }

    /**
     * Takes the next activity started on the application and returns null when none was started,
     * which the missing-file check relies on.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void brandCodesInTheCodesOrder() {
        // Each call reads the build fields set just before it: a brand alone gives 1, a brand and
        // manufacturer pair gives 2, and a pair matching neither gives 0.
        ShadowBuild.setBrand("Redmi");
        assertEquals(List.of(1), call("getBrand", null));
        ShadowBuild.setBrand("HONOR");
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(List.of(2), call("getBrand", null));
        ShadowBuild.setBrand("Nokia");
        ShadowBuild.setManufacturer("HMD");
        assertEquals(List.of(0), call("getBrand", null));
    }

    @Test
    public void shareOpensAChooserFromTheActivity() {
        call("share", Map.of("text", "hi", "subject", "s", "chooserTitle", "Send"));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // No NEW_TASK flag, so the chooser was started from the activity rather than from the
        // application context.
        assertEquals(0, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The text is on the wrapped send intent, not on the chooser itself.
        assertEquals("hi", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFilesSendsTheFileAndAMissingFileIsAnError() throws Exception {
        File file = File.createTempFile("note", ".txt");
        Map<String, Object> args = new HashMap<>(Map.of("text", "t", "subject", "s", "chooserTitle", "Send",
                "paths", List.of(file.getPath()), "mimeTypes", List.of("text/plain")));
        // A success reply is a list holding null, so it is compared with singletonList(null),
        // because List.of rejects null items.
        assertEquals(Collections.singletonList(null), call("shareFiles", args));
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a file Uri made from the given path, and the type is taken from the mime
        // type list.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("text/plain", send.getType());
        args.put("paths", List.of("/no/such.txt"));
        // A missing path answers with an error message that names the path, and no chooser is
        // started.
        assertEquals("File not found: /no/such.txt", ((List<?>) call("shareFiles", args)).get(0));
        assertNull(started());
    }

    @Test
    public void settingsShortcuts() {
        assertEquals(Collections.singletonList(null), call("permissionSetting", null));
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.xnote.record", details.getDataString());
        // The Bluetooth shortcut answers true, while the permission shortcut answers null.
        assertEquals(List.of(true), call("openBluetoothSetting", null));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().getAction());
    }

    @Test
    public void playStartAndStopAnswerTrue() {
        assertEquals(List.of(true), call("playStart", null));
        assertEquals(List.of(true), call("playStop", null));
    }

    @Test
    public void bluetoothDeviceAsHandBuiltJson() {
        String mac = "00:11:22:33:44:55";
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("Pods");
        shadowOf(device).setAlias("My Pods");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The reply is a JSON string built by hand with uneven spacing between fields, so it must
        // match character for character; type 1 is DEVICE_TYPE_CLASSIC.
        assertEquals(List.of("{\"address\": \"" + mac + "\", \"name\": \"Pods\",\"alias\": \"My Pods\",\"type\": 1}"),
                call("getBluetoothDevice", Map.of("mac", mac)));
    }

    @Test
    public void usbDevicesStoragesAndUuid() {
        UsbDevice usb = new UsbDevice.Builder("/dev/bus/usb/001/002", 4660, 22136, 1, 0, 0, "Acme", "Mic", "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(usb, true);
        // The USB answer is one string describing the devices, so only key=value fragments such as
        // vendorId=4660 are checked.
        String usbs = (String) ((List<?>) call("getUsbDevices", null)).get(0);
        assertTrue(usbs, usbs.contains("deviceName=/dev/bus/usb/001/002") && usbs.contains("vendorId=4660"));
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", new File("/mnt/sd"), "SD card", Process.myUserHandle(), "mounted").setIsRemovable(true).build());
        // Storage volumes come back as one string in the same way, checked by description and
        // path.
        String storages = (String) ((List<?>) call("getStorages", null)).get(0);
        assertTrue(storages, storages.contains("description=SD card") && storages.contains("path=/mnt/sd"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // The UUID reply is the secure ANDROID_ID setting, returned exactly as it was stored.
        assertEquals(List.of("a1b2"), call("getDeviceUuid", null));
    }
}
