/*
 * Holds one stored record of typed fields and writes them to a data stream in a fixed order, with
 * text passed through AppUtil.encodeText and byte arrays, vectors and tables handed to StreamUtil.
 * The secrets field is written as a small table of rows of tagged cells, and readRows parses that
 * table layout back into a Vector of Object arrays. Both constructors reset every field, then set
 * the type and call init.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class StoredRecord
{
byte type;
byte nodeId;
byte[] credential;
byte[] algorithmCode;
String uri;
byte[] token;
String displayName;
int counter;
int sequence;
byte[] salt;
byte[] nbaSecure;
Vector secrets;
boolean verified;
boolean authenticated;
Vector protectedKeys;
Hashtable permissions;
byte[] checksum;
boolean approved;
boolean remembered;
boolean trusted;
boolean credsRetrieved;

/**
 * Fields are reset first, and type is set before init runs, because init decides what to allocate
 * from the type.
 */
public StoredRecord(byte type)
{
this.type = -1;
this.nodeId = -1;
this.credential = null;
this.algorithmCode = null;
this.uri = null;
this.token = null;
this.displayName = null;
this.counter = -1;
this.sequence = -1;
this.salt = null;
this.nbaSecure = null;
this.secrets = null;
this.verified = false;
this.authenticated = false;
this.protectedKeys = null;
this.permissions = null;
// checksum starts as an 8-byte zero-filled array rather than null.
this.checksum = new byte[8];
this.approved = false;
this.remembered = false;
this.trusted = false;
this.credsRetrieved = false;

this.type = type;
init();
}

public StoredRecord(byte type, byte nodeId)
{
this.type = -1;
this.nodeId = -1;
this.credential = null;
this.algorithmCode = null;
this.uri = null;
this.token = null;
this.displayName = null;
this.counter = -1;
this.sequence = -1;
this.salt = null;
this.nbaSecure = null;
this.secrets = null;
this.verified = false;
this.authenticated = false;
this.protectedKeys = null;
this.permissions = null;
this.checksum = new byte[8];
this.approved = false;
this.remembered = false;
this.trusted = false;
this.credsRetrieved = false;

this.type = type;
this.nodeId = nodeId;

init();
}

/**
 * This field order is the stored layout, so a reader must consume the fields in exactly this
 * order.
 */
public final void write(DataOutputStream os)
throws IOException
{
        // type
        os.writeByte(type);
        // nodeId
        os.writeByte(nodeId);
        // credential
        StreamUtil.writeBytes(os, credential);
        // algorithmCode
        StreamUtil.writeBytes(os, algorithmCode);
        // uri
        os.writeUTF(AppUtil.encodeText(uri));
        // token
        StreamUtil.writeBytes(os, token);
        // displayName
        os.writeUTF(AppUtil.encodeText(displayName));
        // counter
        os.writeInt(counter);
        // sequence
        os.writeInt(sequence);
        // salt
        StreamUtil.writeBytes(os, salt);
        // nbaSecure
        StreamUtil.writeBytes(os, nbaSecure);
        // secrets
        byte rows;
        // The count is cast to a byte, so a Vector of 200 rows is written as -56, which readRows
        // treats as an empty table.
        rows = (secrets == null)
          ? 0
          : (byte) secrets.size();
        // Only the first element is checked: if it is null or not an Object array, a zero count is
        // written and no rows follow.
        if ((secrets != null) && ((secrets.size() > 0) &&
        ((secrets.elementAt(0) == null) || !(secrets.elementAt(0) instanceof Object[]))))
        {
            os.writeByte(0);
        }
        else
        {
            os.writeByte(rows);
            for (int rowIdx = 0; secrets != null && rowIdx < rows; rowIdx++)
            {
                Object[] row = (Object[]) secrets.elementAt(rowIdx);
                // A null row is written with zero columns and reads back as an empty array.
                os.writeByte((row == null) ? 0 : row.length);
                for (int colIdx = 0; row != null && colIdx < row.length; colIdx++)
                if (row[colIdx] instanceof String)
                {
                    // Each cell is a tag followed by its payload: 4 for text, 5 for bytes, 13 for
                    // a boolean.
                    StreamUtil.writeTag(os, (byte) 4);
                    os.writeUTF(AppUtil.encodeText((String) row[colIdx]));
                }
                else if (row[colIdx] instanceof byte[])
                {
                    StreamUtil.writeTag(os, (byte) 5);
                    StreamUtil.writeBytes(os, (byte[]) row[colIdx]);
                }
                else if (row[colIdx] instanceof Boolean)
                {
                    StreamUtil.writeTag(os, (byte) 13);
                    os.writeBoolean(((Boolean) row[colIdx]).booleanValue());
                }
                else
                {
                    // Null cells and values of any other type get tag -1 with no payload, and
                    // readRows turns them into a fresh placeholder Object.
                    StreamUtil.writeTag(os, (byte) -1);
                }
            }
        }
        // verified
        os.writeBoolean(verified);
        // authenticated
        os.writeBoolean(authenticated);
        // protectedKeys
        StreamUtil.writeVector(os, protectedKeys);
        // permissions
        StreamUtil.writeTable(os, permissions);
        // checksum
        StreamUtil.writeBytes(os, checksum);
        // approved
        os.writeBoolean(approved);
        // remembered
        os.writeBoolean(remembered);
        // trusted
        os.writeBoolean(trusted);
        // credsRetrieved
        os.writeBoolean(credsRetrieved);
}

/**
 * Reads a row count, then for each row a column count and tagged cells in the layout write uses; a
 * count of zero or below yields an empty Vector.
 */
static Vector readRows(DataInputStream is)
throws IOException
{
byte rows;
if ((rows = is.readByte()) <= 0)
return new Vector();
Vector v = new Vector(rows);
for (byte rowIdx = 0; rowIdx < rows; rowIdx++)
{
byte cols;
Object[] row = new Object[cols = is.readByte()];
for (int colIdx = 0; colIdx < cols; colIdx++)
{
byte tag;
// An unknown tag reads no payload and leaves the cell null; text comes back as readUTF returns it,
// with no decoding step here.
if ((tag = StreamUtil.readTag(is)) == 4)
row[colIdx] = is.readUTF();
else if (tag == 5)
row[colIdx] = StreamUtil.readBytes(is);
else if (tag == 13)
row[colIdx] = new Boolean(is.readBoolean());
else if (tag == -1)
row[colIdx] = new Object();
}
v.addElement(row);
}
return v;
}

/**
 * Types 3 and 41 get an empty protectedKeys Vector and permissions table; type -1 and all other
 * types leave both null.
 */
private void init()
{
if (type == -1) {
return;
}

if (type == 3 ||
type == 41)
{
protectedKeys = new Vector(3);
permissions = new Hashtable();
}
}

}
