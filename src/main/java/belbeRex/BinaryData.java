/*
 * Link element offering raw bytes and a separately reported size.
 */
package belbeRex;

public interface BinaryData extends LinkElement {
    byte[] getBytes();

   int getSize();
}
