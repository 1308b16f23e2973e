/*
 * Gives subclasses the derived comparisons: equality comes from longValue, and greater-than and
 * the or-equal forms are built from the subclass's isLessThan. A subclass supplies those two plus
 * the arithmetic.
 */
package belbeRex;

public abstract class AbstractAddress implements Address {
   @Override
    public abstract long longValue();

   @Override
    public final boolean isEqualTo(Address b) {
      return this.longValue() == b.longValue();
   }

   @Override
    public abstract boolean isLessThan(Address other);

   @Override
    public final boolean isGreaterThan(Address b) {
      // Swaps the operands, so a.isGreaterThan(b) asks b.isLessThan(a).
      return b.isLessThan(this);
   }

   @Override
    public final boolean isGreaterOrEqual(Address b) {
      // Greater-or-equal is the swapped less-than or longValue equality, so it relies on the
      // argument's isLessThan.
      return b.isLessThan(this) || this.isEqualTo(b);
   }

   @Override
    public final boolean isLessOrEqual(Address b) {
      return this.isLessThan(b) || this.isEqualTo(b);
   }

   @Override
   public boolean equals(Object obj) {
      // Throws for every argument, null included.
      throw new RuntimeException();
   }
}
