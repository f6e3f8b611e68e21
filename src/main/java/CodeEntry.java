/**
 * Singly linked node pairing a short key code with its caption text.
 */
public final class CodeEntry
{
public short keyCode;
public String caption;
public CodeEntry nextEntry = null;

public CodeEntry(short keyCode, String caption)
{
this.keyCode = keyCode;
this.caption = caption;
}

}
