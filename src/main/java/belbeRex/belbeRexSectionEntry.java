/*
 * Holds a section's name offset, header index and header; -1 means unset.
 */
package belbeRex;

final class belbeRexSectionEntry  {
   public int offset = -1;
   public int index = -1;
   public belbeRexSectionHeader header;
}
