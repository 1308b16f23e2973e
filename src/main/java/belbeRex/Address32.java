/*
 * Holds a 32-bit address as an unsigned value in a long, doing arithmetic modulo 2^32 and
 * comparing unsigned.
 */
package belbeRex;

public final class Address32 extends AbstractAddress {
   private long value;

   public Address32(int i) {
      // Masking reads the int as unsigned, so new Address32(-1) stores 4294967295, keeping value
      // within 0 to 4294967295.
      this.value = (long)i & 4294967295L;
   }

   @Override
    public final Address add(Address b) {
      // The sum is cut back to 32 bits, so 0xFFFFFFFF plus 1 wraps to 0. The argument must be an
      // Address32 or the cast throws ClassCastException.
      return new Address32((int)(this.value + ((Address32)b).value));
   }

   @Override
    public final Address subtract(Address b) {
      // A negative difference wraps, so 0 minus 1 gives 0xFFFFFFFF.
      return new Address32((int)(this.value - ((Address32)b).value));
   }

   @Override
    public final Address add(int b) {
      // The int is read unsigned, so add(-1) adds 0xFFFFFFFF and, after wrapping, subtracts one.
      return new Address32((int)(this.value + ((long)b & 4294967295L)));
   }

   @Override
    public final Address remainder(int b) {
      // The divisor is read unsigned. A divisor of 0 makes the long remainder throw
      // ArithmeticException.
      return new Address32((int)(this.value % ((long)b & 4294967295L)));
   }

   @Override
    public final int intValue() {
      return (int)this.value;
   }

   @Override
    public final long longValue() {
      return this.value;
   }

   @Override
    public final boolean isLessThan(Address b) {
      // Both values are non-negative longs, so this compares unsigned: 0xFFFFFFFF is greater than
      // 1.
      long value2 = ((Address32)b).value;
      if (this.value < value2) {
         return true;
      } else {
         return false;
      }
   }

   // Eight hex digits, zero-padded.
   @Override
    public final String toString() {
      long value = this.value;
      StringBuffer str = new StringBuffer("");
      String hex = Integer.toHexString((int)value);
      // Integer.toHexString gives unsigned lowercase hex without leading zeros, so 255 gives ff
      // and the loop pads it to 000000ff.
      int padding = 8 - hex.length();

      while(--padding >= 0) {
         str.append('0');
      }

      str.append(hex);
      return str.toString();
   }
}
