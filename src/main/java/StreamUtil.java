import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stream helpers for StoredRecord. A value is written as a one-byte type tag and its payload: 4 a
 * String, 5 a byte[], 13 a Boolean, and -1, with no payload, anything else.
 */
public final class StreamUtil
{

public static void writeTag(DataOutputStream os, byte tag)
throws IOException
{
os.writeByte(tag);
}

public static byte readTag(DataInputStream is)
throws IOException
{
return is.readByte();
}

/**
 * The length as an int, then the bytes; null is written as length -1.
 */
public static void writeBytes(DataOutputStream os, byte[] data)
throws IOException
{
if (data == null)
{
os.writeInt(-1);
return;
}
os.writeInt(data.length);
os.write(data);
}

public static byte[] readBytes(DataInputStream is)
throws IOException
{
int length = is.readInt();
if (length < 0)
return null;
byte[] data = new byte[length];
is.readFully(data);
return data;
}

/**
 * The element count (-1 for null), then each element tagged.
 */
public static void writeVector(DataOutputStream os, Vector v)
throws IOException
{
if (v == null)
{
os.writeInt(-1);
return;
}
os.writeInt(v.size());
for (int i = 0; i < v.size(); i++)
writeValue(os, v.elementAt(i));
}

/**
 * The entry count (-1 for null), then each key and its value, both tagged.
 */
public static void writeTable(DataOutputStream os, Hashtable table)
throws IOException
{
if (table == null)
{
os.writeInt(-1);
return;
}
os.writeInt(table.size());
for (Enumeration keys = table.keys(); keys.hasMoreElements();)
{
Object key = keys.nextElement();
writeValue(os, key);
writeValue(os, table.get(key));
}
}

private static void writeValue(DataOutputStream os, Object value)
throws IOException
{
if (value instanceof String)
{
writeTag(os, (byte) 4);
os.writeUTF(AppUtil.encodeText((String) value));
}
else if (value instanceof byte[])
{
writeTag(os, (byte) 5);
writeBytes(os, (byte[]) value);
}
else if (value instanceof Boolean)
{
writeTag(os, (byte) 13);
os.writeBoolean(((Boolean) value).booleanValue());
}
else
{
writeTag(os, (byte) -1);
}
}

}
