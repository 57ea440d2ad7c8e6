/*
 * Builds assorted components and helpers for the wider program, with the behaviour of three
 * interface methods chosen by a fixed int kind. get returns a single-thread executor or an
 * ExecutorPool, createComponent returns a ReferenceCleaner with its own daemon thread or a
 * ModelManager, and createSortedCollection returns a TreeSet or TreeMap. The other methods ignore
 * kind: they send a location request over a binder, merge two GATT observables, write JSON for BLE
 * service and connection events, pick a MediaCodec adapter by SDK level, open a linked pair of
 * codec pipelines, and copy content from a Uri into a file under the cache directory. The only
 * instance state is kind, which is final, so calls need no particular order.
 */
package app.util;

import datasource.SecurityFailureException;
import datasource.StreamSegment;

import common.BuildInfo;
import common.ServiceDescriptor;
import common.TrackTypeMapper;

import features.FeatureInfo;

import handlers.RemoteCall;

import registrar.ComponentRegistrar;

import components.ComponentContainer;
import components.SortedCollectionFactory;

import events.ConnectionStateEvent;

import wrappers.GattSourceWrapper;

import sources.ObservableSources;


import permissions.PermissionChecker;
import permissions.PermissionUtils;

import devices.GattDeviceHolder;

import location.BinderProxyFactory;
import location.LocationCallbackStub;
import location.LocationClient;
import location.LocationRequestParcel;
import location.ParcelUtils;

import adapter.JsonConverter;

import android.bluetooth.BluetoothGatt;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import app.core.AsyncCodecAdapter;
import app.core.CryptoResourceCleaner;
import app.core.ExecutorHelper;
import app.core.KeysetWrapper;

import com.google.android.gms.internal.play_billing.j2_2;
import com.google.crypto.tink.shaded.protobuf.E_2;
import com.polidea.multiplatformbleadapter.Characteristic;
import com.polidea.multiplatformbleadapter.ConnectionState;

import codec.FormatHolder;
import codec.MediaCodecAdapter;
import codec.MediaCodecAdapterFactoryBase;

import executor.ExecutorPool;

import request.LocationRequestParams;

import shared.CleanerCallback;
import shared.CleanerReference;
import shared.ComponentSupplier;
import shared.ModelProvider;
import shared.ReferenceCleaner;

import samples.SampleFactory;

import tasks.CompletionSource;

import scheduling.Scheduler;

import startup.StartupCallback;

import models.ModelManager;
import models.ModelOptions;


import pipeline.CodecFactory;
import pipeline.CodecPipeline;
import pipeline.CodecPipelineResult;

import tasks.CleanupRunnable;

import observables.GattObservable;
import observables.TimeoutObservable;

import markers.Marker;

import io.flutter.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.ReferenceQueue;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only get, createComponent and createSortedCollection read kind; every other method behaves the
 * same for every instance.
 */
public final class ComponentFactory implements
        E_2,
        RemoteCall,
        StartupCallback,
        javax.inject.Provider<Object>,
        PermissionChecker,
        ComponentRegistrar,
        SortedCollectionFactory,
        MediaCodecAdapterFactoryBase,
        Marker,
        CodecFactory {

    /**
     * Set once in the constructor; any value other than those matched in the switches selects each
     * method's default branch.
     */
    public final int kind;
    /**
     * Built with kind 14, so get on this instance returns an ExecutorPool, createComponent a
     * ModelManager and createSortedCollection a TreeMap.
     */
    public static final ComponentFactory sharedFactory =
            new ComponentFactory(ComponentFactory.KIND_MODEL_MANAGER);

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    private static final int KIND_EXECUTOR_SERVICE = 8;
    private static final int KIND_MODEL_MANAGER = 14;
    private static final int KIND_CLEANER_TASK = 16;

    @Override
    public Object get() {
        // Only kind 8 gets a dedicated executor; every other kind, including 14 and 16, falls
        // through to a new ExecutorPool.
        switch (kind) {
            case KIND_EXECUTOR_SERVICE: {
                // Each call creates and registers a fresh single-thread executor, so callers get
                // no shared instance from this branch.
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                ExecutorHelper.register(executorService);
                return executorService;
            }
            default:
                return new ExecutorPool();
        }
    }

    /**
     * Combines a timed GATT observable with the device holder's callback observable, keeping them
     * in that order in an unmodifiable list.
     */
    public static ObservableSources mergeGattSources(BluetoothGatt bluetoothGatt,
                                                    GattDeviceHolder gattDeviceHolder,
                                                    Scheduler scheduler) {
        Object[] sources = new Object[2];
        GattSourceWrapper sourceWrapper = new GattSourceWrapper(bluetoothGatt, 0);
        GattObservable gattObservable = new GattObservable(sourceWrapper);
        // A null scheduler fails here with the message "scheduler is null", before the timeout
        // wrapper is built.
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The GATT observable is wrapped so that it times out after one second on the given
        // scheduler.
        sources[0] = new TimeoutObservable(gattObservable, scheduler, 0)
                .withTimeout(1L, TimeUnit.SECONDS, scheduler);
        sources[1] = gattDeviceHolder.callback.observable;
        ArrayList<Object> list = new ArrayList<>(2);
        // A null source, such as a holder whose callback observable is null, stops the merge with
        // a NullPointerException.
        for (int i = 0; i < 2; i++) {
            Object source = sources[i];
            Objects.requireNonNull(source);
            list.add(source);
        }
        List<Object> sourceList = Collections.unmodifiableList(list);
        Objects.requireNonNull(sourceList, "sources is null");
        return new ObservableSources(sourceList, 3);
    }

    @Override
    public void accept(Object obj, Object resultReceiver) {
        try {
            LocationClient client = (LocationClient) obj;
            CompletionSource resultReceiverCallback = (CompletionSource) resultReceiver;
            // The same request object is written in both callback paths below; the final
            // synchronous path sends no request.
            LocationRequestParams request = new LocationRequestParams(Long.MAX_VALUE, 0, false, null);
            FeatureInfo[] features = client.i();
            // The feature stays null when the client returns a null array, and the loop resets it
            // to null when no name matches.
            FeatureInfo feature = null;
            if (features != null) {
                int length = features.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        feature = null;
                        break;
                    }
                    FeatureInfo candidate = features[i];
                    if ("location_updates_with_callback".equals(candidate.name)) {
                        feature = candidate;
                        break;
                    }
                    i++;
                }
            }
            // A match with a version below 1 counts as absent, so for example version 0 falls
            // through to the next lookup.
            if (feature != null && feature.getVersion() >= 1) {
                BinderProxyFactory binderProxyFactory = (BinderProxyFactory) client.o();
                // The result comes back later through this stub, which holds the caller's
                // CompletionSource, so accept returns before the location is known.
                LocationCallbackStub locationCallback = new LocationCallbackStub(1, resultReceiverCallback);
                LocationRequestParcel locationRequestParcel = new LocationRequestParcel(4, null, locationCallback, null, null);
                Parcel parcel = binderProxyFactory.obtainParcel();
                ParcelUtils.writeParcelable(parcel, request);
                ParcelUtils.writeParcelable(parcel, locationRequestParcel);
                binderProxyFactory.callRemote(parcel, 90);
                return;
            }
            // Rereads the feature array and searches it for the second name; this path runs only
            // when the first feature is missing or too old.
            features = client.i();
            if (features != null) {
                int count = features.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= count) {
                        feature = null;
                        break;
                    }
                    FeatureInfo candidate = features[i2];
                    if ("get_last_location_with_request".equals(candidate.name)) {
                        feature = candidate;
                        break;
                    }
                    i2++;
                }
            }
            if (feature != null && feature.getVersion() >= 1) {
                BinderProxyFactory binderProxyFactory2 = (BinderProxyFactory) client.o();
                LocationCallbackStub locationCallback2 = new LocationCallbackStub(1, resultReceiverCallback);
                Parcel parcel = binderProxyFactory2.obtainParcel();
                ParcelUtils.writeParcelable(parcel, request);
                // Unlike the first path, the callback is written directly as a binder instead of
                // inside a LocationRequestParcel.
                parcel.writeStrongBinder(locationCallback2);
                binderProxyFactory2.callRemote(parcel, 82);
                return;
            }

            // When neither feature is usable, the location is fetched synchronously through a
            // blocking transact and a reply parcel.
            BinderProxyFactory binderProxyFactory3 = (BinderProxyFactory) client.o();
            Parcel parcel = binderProxyFactory3.obtainParcel();
            Parcel reply = Parcel.obtain();
            // readException rethrows any exception the remote side wrote. On a RuntimeException
            // the reply is recycled before rethrowing, and the request parcel is recycled in
            // finally on every outcome.
            try {
                binderProxyFactory3.remote.transact(7, parcel, reply, 0);
                reply.readException();
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
            Location location = ParcelUtils.readParcelable(reply, Location.CREATOR);
            // The reply is recycled only after the Location has been read from it; recycling
            // earlier would lose the data.
            reply.recycle();
            // In this path the CompletionSource is completed before accept returns, unlike in the
            // two callback paths.
            resultReceiverCallback.complete(location);
        } catch (Throwable e) {
            // Any throwable, checked ones from transact included, leaves accept unchanged through
            // rethrow, so accept needs no throws clause.
            throw rethrow(e);
        }
    }

    @Override
    public Object apply(Object obj) {
        return ((j2_2) obj).b();
    }

    @Override
    public int checkPermissionFlag(Context context, String permission, boolean flag) {
        return PermissionUtils.checkPermissionFlag(context, permission, flag);
    }

    @Override
    public int checkSelfPermission(Context context, String permission) {
        return PermissionUtils.checkSelfPermission(context, permission);
    }

    @Override
    public Object createComponent(ComponentContainer componentContainer) {
        switch (kind) {
            case KIND_CLEANER_TASK: {
                ReferenceCleaner referenceCleaner = new ReferenceCleaner();
                CleanerCallback sourceCleanupCallback = new CleanerCallback(0);
                ReferenceQueue referenceQueue = referenceCleaner.queue;
                Set set = referenceCleaner.references;
                // The cleaner registers a reference to itself in its own set with a
                // CleanerCallback, and the thread started below drains the same queue and set.
                set.add(new CleanerReference(referenceCleaner, referenceQueue, set, sourceCleanupCallback));
                Thread thread = new Thread(
                        new CleanupRunnable(9, referenceQueue, set),
                        "MlKitCleaner");
                // As a daemon, the cleanup thread does not keep the process alive; each call to
                // this branch starts another such thread.
                thread.setDaemon(true);
                thread.start();
                return referenceCleaner;
            }
            default: {
                // The default branch requires the container to supply all three dependencies
                // before the ModelManager can be constructed.
                ModelOptions options = (ModelOptions) componentContainer.get(ModelOptions.class);
                ModelProvider provider = (ModelProvider) componentContainer.get(ModelProvider.class);
                ComponentSupplier supplier = (ComponentSupplier) componentContainer.get(ComponentSupplier.class);
                return new ModelManager(options, provider, supplier);
            }
        }
    }

    /**
     * Each field is cast to the type shown, so a descriptor holding any other type fails with
     * ClassCastException before any JSON is returned.
     */
    public String serviceToJson(ServiceDescriptor serviceDescriptor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("serviceUuid", (UUID) serviceDescriptor.serviceUuid);
        json.put("serviceId", serviceDescriptor.serviceId);
        json.put("transactionId", (String) serviceDescriptor.transactionId);
        json.put("characteristic", JsonConverter.toJson((Characteristic) serviceDescriptor.characteristic));
        return json.toString();
    }

    @Override
    public Object createSortedCollection() {
        // Kind 9 yields a TreeSet and every other kind a TreeMap; both use natural ordering, so
        // keys or elements must be mutually Comparable.
        switch (kind) {
            case 9:
                return new TreeSet<>();
            default:
                return new TreeMap<>();
        }
    }

    @Override
    public Object a(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider means the default provider search for the algorithm; a named provider
        // restricts the lookup to that provider.
        return provider == null ? KeyPairGenerator.getInstance(str) : KeyPairGenerator.getInstance(str, provider);
    }

    public int mapTrackValue(int trackType) {
        // Only input 7 maps to 6; every other value, including negatives, maps to 3.
        if (trackType != 7) {
            return 3;
        }
        return 6;
    }

    @Override
    public MediaCodecAdapter createMediaCodecAdapter(FormatHolder formatHolder) throws IOException {
        // From SDK 31 an asynchronous adapter is used; older devices go through SampleFactory
        // instead.
        if (BuildInfo.sdkInt >= 31) {
            int trackType = TrackTypeMapper.getTrackType(formatHolder.format.mimeType);
            // The label only feeds the log line. For example, track type 10005 logs "custom
            // (10005)", while values from 7 to 9999 stay "?".
            String str = "?";
            if (trackType == -2) {
                str = "none";
            } else if (trackType == -1) {
                str = "unknown";
            } else if (trackType == 0) {
                str = "default";
            } else if (trackType == 1) {
                str = "audio";
            } else if (trackType == 2) {
                str = "video";
            } else if (trackType == 3) {
                str = "text";
            } else if (trackType == 4) {
                str = "image";
            } else if (trackType == 5) {
                str = "metadata";
            } else if (trackType == 6) {
                str = "camera motion";
            } else if (trackType >= 10000) {
                StringBuilder builder = new StringBuilder(20);
                builder.append("custom (");
                builder.append(trackType);
                builder.append(")");
                str = builder.toString();
            }
            android.util.Log.i("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + str);
            return new AsyncCodecAdapter(trackType).createMediaCodecAdapter(formatHolder);
        }
        return new SampleFactory(17).createMediaCodecAdapter(formatHolder);
    }

    @Override
    public CodecPipelineResult createCodecPair(int index) throws SecurityFailureException {
        CodecPipeline codecPipeline = new CodecPipeline();
        CodecPipeline codecPipeline2 = new CodecPipeline();
        try {
            StreamSegment streamSegmentA = KeysetWrapper.segmentFor(0);
            codecPipeline.channel.open(streamSegmentA);
            int pair = codecPipeline.getPort();
            // The second segment is the first pipeline's port paired with its neighbour: port 4
            // gives segment 5 and returns the first pipeline, while port 7 gives segment 6 and
            // returns the second.
            boolean pairHasEvenIndex = pair % 2 == 0;
            StreamSegment streamSegmentA2 = KeysetWrapper.segmentFor(pairHasEvenIndex ? pair + 1 : pair - 1);
            codecPipeline2.channel.open(streamSegmentA2);
            if (pairHasEvenIndex) {
                codecPipeline.paired = codecPipeline2;
                return codecPipeline;
            }
            codecPipeline2.paired = codecPipeline;
            return codecPipeline2;
        } catch (IOException e) {
            CryptoResourceCleaner.closeQuietly(codecPipeline);
            CryptoResourceCleaner.closeQuietly(codecPipeline2);
            throw e;
        }
    }

    /**
     * Content Uris take the extension from the resolver's MIME type, so "image/png" gives ".png";
     * other Uris take it from the path. Any exception, such as a null scheme, returns null.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
        } catch (Exception e) {
            return null;
        }

        // A null or empty extension becomes null so callers can test a single case; otherwise it
        // is sanitized and prefixed with a dot.
        if (extension != null && !extension.isEmpty()) {
            extension = "." + sanitizeFileName(extension);
        } else {
            extension = null;
        }
        return extension;
    }

    /**
     * Copies into a fresh UUID-named subdirectory of the cache and returns the file path. The file
     * name comes from the sanitized display name, with its last suffix replaced by the resolved
     * extension, so "photo.jpeg" with ".jpg" becomes "photo.jpg". Any IO, security or argument
     * failure returns null.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        String name = null;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            File outputDir = new File(context.getCacheDir(), UUID.randomUUID().toString());
            outputDir.mkdir();
            outputDir.deleteOnExit();
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 1) {
                    name = sanitizeFileName(cursor.getString(0));
                }
            }
            String extension = getFileExtension(context, uri);
            // Without a display name the file is named "image_picker" plus the extension, with
            // ".jpg" used when none was resolved.
            if (name == null) {
                Log.w("FileUtils", "Cannot get file name for " + uri);
                if (extension == null) {
                    extension = ".jpg";
                }
                name = "image_picker" + extension;
            } else {
                if (extension != null) {
                    StringBuilder builder = new StringBuilder();
                    int dotIndex = name.lastIndexOf('.');
                    if (dotIndex >= 0) {
                        name = name.substring(0, dotIndex);
                    }
                    name = builder.append(name).append(extension).toString();
                }
            }
            // A path that resolves outside outputDir raises IllegalArgumentException here, which
            // the outer catch turns into a null result.
            File file = ensureWithinDirectory(new File(outputDir, name).getPath(),
                    outputDir.getCanonicalPath());
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // Copies in 4096-byte chunks until read returns -1; both streams are closed by
                // their try-with-resources blocks.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                return file.getPath();
            } catch (IOException | SecurityException | IllegalArgumentException e) {
                return null;
            }
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Compares the canonical destination against directoryPath as a plain string prefix, so
     * directoryPath should already be canonical. The File returned is the one built from the path
     * as given, not its canonical form.
     */
    public static File ensureWithinDirectory(String destinationPath, String directoryPath)
            throws IOException {
        File destination = new File(destinationPath);
        String canonicalDestinationPath = destination.getCanonicalPath();
        boolean isInsideDirectory = canonicalDestinationPath.startsWith(directoryPath);

        if (!isInsideDirectory) {
            throw new IllegalArgumentException("Trying to open path outside of the expected directory. File: " + canonicalDestinationPath + " was expected to be within directory: " + directoryPath + ".");
        }

        return destination;
    }

    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }

        String[] invalid = {"..", "/"};
        // Keeps only the part after the last "/" and then replaces each ".."; for example
        // "a/b/..x.txt" becomes "_x.txt".
        String[] filePathSegments = fileName.split("/");
        String sanitized = filePathSegments[filePathSegments.length - 1];
        for (String artifact : invalid) {
            sanitized = sanitized.replace(artifact, "_");
        }

        return sanitized;
    }

    /**
     * Casts the identifier to String and the state to ConnectionState, writing the state's value
     * field under "connectionState".
     */
    public static String connectionStateToJson(ConnectionStateEvent connectionStateEvent) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("peripheralIdentifier", (String) connectionStateEvent.peripheralIdentifier);
        json.put("connectionState", ((ConnectionState) connectionStateEvent.connectionState).value);
        return json.toString();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, and T is inferred as RuntimeException at the call site, so
        // the original throwable is thrown unchanged. The RuntimeException return type lets
        // callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
