/*
 * Read-only view of a section header's fields, plus its contained elements and segments, that a
 * visitor can walk.
 */
package belbeRex;

public interface Section extends VisitableElement {
   int getNameIndex();

   int getType();

   int getFlags();

    Address getAddress();

   int getOffset();

   int getSize();

   int getLink();

   int getAlignment();

   int getInfo();

   LinkElement[] getElements();

   Segment[] getSegments();
}
