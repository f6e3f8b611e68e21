/**
 * Text helpers for StoredRecord.
 */
public final class AppUtil
{

/**
 * The text that writeUTF is given: "" for null, any other text as it is.
 */
public static String encodeText(String text)
{
return (text == null) ? "" : text;
}

}
