/*
 * Link element that exposes its Content object and a byte array.
 */
package belbeRex;

public interface ContentElement extends LinkElement {
   Content getContents();

   byte[] getBytes();
}
