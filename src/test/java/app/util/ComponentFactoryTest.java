/*
 * Checks that ComponentFactory returns a different component depending on the int kind it was
 * built with, and tests the static helpers it carries for locations, codecs, file copying and BLE
 * events. Each test builds its inputs by hand, such as a local Binder or a holder with a preset
 * observable, calls one factory entry point, and inspects the result or the thread it started.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.*;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.*;
import app.core.ExecutorHelper;
import com.polidea.multiplatformbleadapter.*;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.nio.file.Files;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import location.*;
import models.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBluetoothGatt;
import shared.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class ComponentFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void factoriesByKind() throws Exception {
        // Kind 8 returns one of the shared executors, while sharedFactory returns the pool.
        assertTrue(ExecutorHelper.executors.contains(new ComponentFactory(8).get()));
        assertTrue(ComponentFactory.sharedFactory.get() instanceof executor.ExecutorPool);
        // Kind 16 creates a cleaner together with a daemon thread, which is found by its name
        // below.
        ReferenceCleaner cleaner = (ReferenceCleaner) new ComponentFactory(16).createComponent(null);
        Thread loop = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("MlKitCleaner")).findFirst().get();
        assertTrue(loop.isDaemon());
        ((CleanerReference) cleaner.references.iterator().next()).enqueue();
        loop.join(5000);
        assertTrue(cleaner.references.isEmpty() && !loop.isAlive());
        ModelOptions options = new ModelOptions();
        // The lookup answers only for ModelOptions, and the created manager must keep that exact
        // instance.
        assertSame(options, ((ModelManager) ComponentFactory.sharedFactory.createComponent(type -> type == ModelOptions.class ? options : null)).options);
        assertTrue(new ComponentFactory(9).createSortedCollection() instanceof TreeSet);
        ComponentFactory factory = ComponentFactory.sharedFactory;
        assertEquals("RSA", ((KeyPairGenerator) factory.a("RSA", null)).getAlgorithm());
        assertThrows(NoSuchAlgorithmException.class, () -> factory.a("NoSuchAlgorithm", null));
        assertEquals(PackageManager.PERMISSION_DENIED, factory.checkSelfPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, factory.checkPermissionFlag(app, Manifest.permission.CAMERA, true));
        assertEquals("lazy", factory.apply((com.google.android.gms.internal.play_billing.j2_2) () -> "lazy"));
        // The two mapped values are combined as x*10+y, so a single comparison covers both.
        assertEquals(63, factory.mapTrackValue(7) * 10 + factory.mapTrackValue(2));
    }

    @Test
    public void lastLocationTriesCallbackThenRequestThenPlainCall() {
        Location location = new Location("gps");
        location.setLatitude(1.5);
        List<Integer> codes = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                codes.add(code);
                // Every call must carry the interface token, otherwise enforceInterface throws.
                data.enforceInterface(BinderProxyFactory.DESCRIPTOR);
                reply.writeNoException();
                // For code 7 the location is written straight into the reply, with no callback.
                if (code == 7) {
                    ParcelUtils.writeParcelable(reply, location);
                    return true;
                }
                // The fields must be read in order so that the data position ends at the callback
                // binder.
                data.readInt(); data.readLong(); data.readInt(); data.readInt(); // the LocationRequestParams
                if (code == 90) {
                    data.readInt(); data.readInt(); // the LocationRequestParcel up to its callback
                }
                IBinder callback = data.readStrongBinder();
                Parcel result = Parcel.obtain();
                ParcelUtils.writeParcelable(result, location);
                // Sends the location back through the callback binder as transaction 1, which
                // completes the receiver.
                return callback.transact(1, result, null, 0);
            }
        };
        features.FeatureInfo[][] features = {{new features.FeatureInfo("location_updates_with_callback", 1)},
                {new features.FeatureInfo("get_last_location_with_request", 1)}, {new features.FeatureInfo("get_last_location_with_request", 0)}};
        for (features.FeatureInfo[] listed : features) {
            CompletionSource receiver = new CompletionSource();
            new ComponentFactory(0).accept(new LocationClient(listed, remote), receiver);
            assertEquals(1.5, ((Location) receiver.task.value).getLatitude(), 0);
        }
        assertEquals(List.of(90, 82, 7), codes);
    }

    @Test
    public void codecAdapterAndLocalUdpPair() throws Exception {
        pipeline.CodecPipeline even = (pipeline.CodecPipeline) ComponentFactory.sharedFactory.createCodecPair(0);
        // The pair is an even port and the next odd one, and both are closed afterwards.
        assertTrue(even.getPort() % 2 == 0 && even.paired.getPort() == even.getPort() + 1);
        even.close();
        even.paired.close();
        codec.FormatHolder aac = new codec.FormatHolder("audio/mp4a-latm");
        assertTrue(ComponentFactory.sharedFactory.createMediaCodecAdapter(aac).asynchronous);
        // sdkInt is a static shared by all tests, so it is set back to 35 in finally; at 30 the
        // AAC adapter is not asynchronous.
        common.BuildInfo.sdkInt = 30;
        try {
            assertFalse(ComponentFactory.sharedFactory.createMediaCodecAdapter(aac).asynchronous);
        } finally {
            common.BuildInfo.sdkInt = 35;
        }
    }

    @Test
    public void imagePickerAndBleHelpers() throws Exception {
        // Only the last path segment survives, and its double dot becomes a single underscore.
        assertEquals("c_txt", ComponentFactory.sanitizeFileName("x/y/c..txt"));
        File cache = app.getCacheDir();
        // A path that climbs out of the cache through .. is refused.
        assertThrows(IllegalArgumentException.class, () -> ComponentFactory.ensureWithinDirectory(cache + "/../escape", cache.getCanonicalPath()));
        File photo = new File(cache, "photo.png");
        Files.write(photo.toPath(), new byte[] {7, 8});
        Uri uri = Uri.fromFile(photo);
        assertEquals(".png", ComponentFactory.getFileExtension(app, uri));
        File copy = new File(ComponentFactory.copyUriToCache(app, uri));
        assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(copy.toPath()));
        // The copy gets a fixed base name plus the extension of the source.
        assertEquals("image_picker.png", copy.getName());

        common.ServiceDescriptor service = new common.ServiceDescriptor();
        service.serviceUuid = new UUID(0, 1);
        service.serviceId = 3;
        service.transactionId = "t";
        service.characteristic = new Characteristic();
        JSONObject json = new JSONObject(ComponentFactory.sharedFactory.serviceToJson(service));
        assertEquals("3/t", json.getInt("serviceId") + "/" + json.getString("transactionId"));
        assertEquals("{\"peripheralIdentifier\":\"AA\",\"connectionState\":\"connected\"}",
                ComponentFactory.connectionStateToJson(new events.ConnectionStateEvent("AA", ConnectionState.CONNECTED)));

        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        devices.GattDeviceHolder holder = new devices.GattDeviceHolder();
        holder.callback.observable = Observable.just("event");
        // Merges the GATT object with the callback's events on the given scheduler; the stream
        // must complete, and both items are compared as a set because their order is not fixed.
        List<Object> values = ComponentFactory.mergeGattSources(gatt, holder, new scheduling.Scheduler(Schedulers.single())).test().awaitDone(5, TimeUnit.SECONDS).assertComplete().values();
        assertEquals(Set.of(gatt, "event"), new HashSet<>(values));
    }
}
