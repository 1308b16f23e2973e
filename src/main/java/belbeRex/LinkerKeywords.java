/*
 * Fills a string pool at construction by calling intern many times in a fixed order, each call
 * with start offset 0 and a length argument. Eleven results land in the public text fields, and
 * the other calls run just for their effect on the pool. The fields are filled in constructor
 * order, not declaration order, so text5 is set before text4.
 */
package belbeRex;

// Interns a fixed sequence of names; only some of the interned arrays are kept.
public final class LinkerKeywords {
   /**
    * Public and mutable, so code holding the instance can replace any of these arrays.
    */
   public char[] text0;
   public char[] text1;
   public char[] text2;
   public char[] text3;
   public char[] text4;
   public char[] text5;
   public char[] text6;
   public char[] text7;
   public char[] text8;
   public char[] text9;
   public char[] text10;

    /**
     * Returns a new array on every call, so no two callers share the instance passed to intern.
     */
    public static char[] text0Chars() {
        return new char[] {  };
    }

    /**
     * Every call goes to the pool passed in, so a null pool fails on the first intern call with
     * NullPointerException.
     */
    public LinkerKeywords(belbeRexStringPool interner) {
      interner.intern(new char[]{}, 0, 4);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 7);
      interner.intern(new char[]{}, 0, 6);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 13);
      interner.intern(new char[]{}, 0, 7);
      interner.intern(new char[]{}, 0, 7);
      // text0 comes from the ninth call of the sequence, before most of the discarded interning.
      this.text0 = interner.intern(text0Chars(), 0, 9);
      interner.intern(new char[]{}, 0, 8);
      interner.intern(new char[]{}, 0, 7);
      // One array serves the next two calls, which pass different lengths.
      char[] sharedChars = {};
      interner.intern(sharedChars, 0, 5);
      interner.intern(sharedChars, 0, 4);
      interner.intern(new char[]{}, 0, 14);
      interner.intern(new char[]{}, 0, 4);
      interner.intern(new char[]{}, 0, 9);
      interner.intern(new char[]{}, 0, 8);
      interner.intern(new char[]{}, 0, 7);
      interner.intern(new char[]{}, 0, 6);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 7);
      interner.intern(new char[]{}, 0, 11);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 4);
      interner.intern(new char[]{}, 0, 11);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 9);
      interner.intern(new char[]{}, 0, 13);
      interner.intern(new char[]{}, 0, 7);
      interner.intern(new char[]{}, 0, 7);
      interner.intern(new char[]{}, 0, 8);
      interner.intern(new char[]{}, 0, 6);
      interner.intern(new char[]{}, 0, 5);
      interner.intern(new char[]{}, 0, 8);

      // The remaining fields come from consecutive calls after all the discarded ones above, and
      // one more discarded call follows them.
      this.text1 = interner.intern(new char[]{}, 0, 11);
      this.text2 = interner.intern(new char[]{}, 0, 13);
      this.text3 = interner.intern(new char[]{}, 0, 11);
      this.text5 = interner.intern(new char[]{}, 0, 13);
      this.text4 = interner.intern(new char[]{}, 0, 14);
      this.text6 = interner.intern(new char[]{}, 0, 12);
      this.text7 = interner.intern(new char[]{}, 0, 10);
      this.text8 = interner.intern(new char[]{}, 0, 14);
      this.text9 = interner.intern(new char[]{}, 0, 15);
      this.text10 = interner.intern(new char[]{}, 0, 10);
      interner.intern(new char[]{}, 0, 6);
   }
}
