/*
 * Checks the byte layout that StoredRecord.write produces by reading it back, field by field and
 * in write order, with DataInputStream and the StreamUtil readers. Each read must meet exactly the
 * next bytes, so a change to the order of the fields or to how any one is encoded fails here.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;

public class StoredRecordTest {

    @Test
    public void writtenRecordReadsBackInWriteOrder() throws Exception {
        // The two constructor bytes, 3 and 7, come out first.
        StoredRecord record = new StoredRecord((byte) 3, (byte) 7);
        record.credential = new byte[] {1, 2};
        record.displayName = "Home";
        record.counter = 5;
        record.sequence = 9;
        record.secrets = new Vector();
        record.secrets.addElement(new Object[] {"name", new byte[] {4, 5}, Boolean.TRUE, new Integer(1)});
        record.secrets.addElement(null);
        record.verified = true;
        record.protectedKeys.addElement("key");
        record.permissions.put("read", Boolean.TRUE);
        record.trusted = true;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        record.write(new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

        assertEquals(3, in.readByte());
        assertEquals(7, in.readByte());
        assertArrayEquals(new byte[] {1, 2}, StreamUtil.readBytes(in));
        // Fields the test leaves unset come back as null from readBytes, and the text field among
        // them as an empty string.
        assertNull(StreamUtil.readBytes(in));
        assertEquals("", in.readUTF());
        assertNull(StreamUtil.readBytes(in));
        assertEquals("Home", in.readUTF());
        assertEquals(5, in.readInt());
        assertEquals(9, in.readInt());
        assertNull(StreamUtil.readBytes(in));
        assertNull(StreamUtil.readBytes(in));

        Vector rows = StoredRecord.readRows(in);
        assertEquals(2, rows.size());
        Object[] row = (Object[]) rows.elementAt(0);
        assertEquals("name", row[0]);
        assertArrayEquals(new byte[] {4, 5}, (byte[]) row[1]);
        assertEquals(Boolean.TRUE, row[2]);
        // An Integer has no tag of its own, so writeValue gives it tag -1 and no payload, and
        // readRows yields a bare Object for that cell.
        assertSame(Object.class, row[3].getClass());
        // The null row comes back as an empty array, not as null.
        assertEquals(0, ((Object[]) rows.elementAt(1)).length);

        assertTrue(in.readBoolean());
        assertFalse(in.readBoolean());
        // protectedKeys, then permissions: a count, then tagged values.
        assertEquals(1, in.readInt());
        assertEquals(4, StreamUtil.readTag(in));
        assertEquals("key", in.readUTF());
        assertEquals(1, in.readInt());
        assertEquals(4, StreamUtil.readTag(in));
        assertEquals("read", in.readUTF());
        assertEquals(13, StreamUtil.readTag(in));
        assertTrue(in.readBoolean());
        // Eight zero bytes follow, then four booleans, of which only the third is set.
        assertArrayEquals(new byte[8], StreamUtil.readBytes(in));
        assertFalse(in.readBoolean());
        assertFalse(in.readBoolean());
        assertTrue(in.readBoolean());
        assertFalse(in.readBoolean());
        // -1 from read shows the stream is used up, so write emits nothing past the last boolean.
        assertEquals(-1, in.read());
    }
}
