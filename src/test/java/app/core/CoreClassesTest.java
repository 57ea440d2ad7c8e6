/*
 * Checks small core helpers: error factories, six registrar encoders, component unpacking, a
 * parcel round trip, stream copying and string building. All calls are synchronous, and the parcel
 * test uses the framework Parcel that Robolectric provides.
 */
package app.core;

import static org.junit.Assert.*;

import android.os.Parcel;
import encoding.ValueEncoder;
import errors.DeviceErrorCode;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import setup.ComponentSet;
import util.Holder;

@RunWith(RobolectricTestRunner.class)
public class CoreClassesTest {
    @Test
    public void bleErrorsNameWhatFailed() {
        // Each identifier is followed by ", ", so two ids leave a trailing separator and no ids
        // give an empty string.
        assertEquals("a, b, ", BleErrors.invalidIdentifiers("a", "b").identifiers);
        assertEquals("", BleErrors.invalidIdentifiers().identifiers);
        assertEquals(DeviceErrorCode.ServiceNotFound, BleErrors.serviceNotFound("s1").code);
        assertEquals("c1", BleErrors.characteristicNotFound("c1").characteristicUuid);
    }

    @Test
    public void registrarsLoadAndRefuseToEncode() {
        for (ValueEncoder encoder : new ValueEncoder[] {ClassFactoryRegistrarA.INSTANCE, ClassFactoryRegistrarB.INSTANCE,
                ClassFactoryRegistrarC.INSTANCE, ClassFactoryRegistrarD.INSTANCE, ClassFactoryRegistrarE.INSTANCE, ClassFactoryRegistrarF.INSTANCE}) {
            // Every registrar refuses to encode, and the message names the value it was given.
            assertEquals("Unexpected value: src", assertThrows(IllegalStateException.class, () -> encoder.encode("src", null)).getMessage());
        }
    }

    @Test
    public void clientComponentsRejectAWrongPart() {
        ComponentSet set = new ComponentSet();
        set.session = new SessionPart() { };
        // The session part passes through by identity. A non-cache object in the cache slot makes
        // construction throw ClassCastException.
        assertSame(set.session, new ClientComponents(set).session);
        set.cache = "not a cache";
        assertThrows(ClassCastException.class, () -> new ClientComponents(set));
    }

    @Test
    public void responseParcelReadsBackWhatItWrote() {
        ResponseParcel out = new ResponseParcel();
        out.owner = new OwnerParcel("me");
        out.label = "label";
        // A null element in the array comes back as null after the round trip.
        out.items = new ItemParcel[] {new ItemParcel("i1"), null};
        out.keys = new String[] {"k"};
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before reading, or createFromParcel would start
        // at the end of the written data.
        parcel.setDataPosition(0);
        ResponseParcel in = ResponseParcel.CREATOR.createFromParcel(parcel);
        assertEquals("me", in.owner.id);
        assertEquals("label", in.label);
        // The description was never set, so it reads back as null; the same holds for entries
        // below.
        assertNull(in.description);
        assertEquals("i1", in.items[0].id);
        assertNull(in.items[1]);
        assertArrayEquals(out.keys, in.keys);
        assertNull(in.entries);
    }

    @Test
    public void copyStreamAndToStringBuilder() throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // A buffer of 2 bytes is smaller than the 5-byte input, so the copy loops three times (2,
        // 2, 1) and returns the total of 5.
        assertEquals(5, StreamUtils.copyStream(new ByteArrayInputStream("hello".getBytes()), sink, 2));
        assertEquals("hello", sink.toString());
        ToStringBuilder builder = new ToStringBuilder("Name");
        Holder first = new Holder(28);
        first.value = new int[] {1, 2};
        first.next = new Holder(28);
        ((Holder) builder.first).next = first;
        // The builder follows next links from its first holder and prints each later holder's
        // value. The array shows as [1, 2] and the final holder, with no value, shows as null.
        assertEquals("Name{[1, 2], null}", builder.toString());
    }
}
