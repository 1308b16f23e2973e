/*
 * Accumulates the annotation class, the member-kind flag and an ordered validator list for one
 * MemberRuleValidator. Each setter returns the builder for chaining, and build passes the builder
 * itself to the validator's constructor.
 */
package belbeRex;

import java.util.ArrayList;
import java.util.List;

class MemberRuleValidatorBuilder {
   final Class testClass;
   boolean includeInherited;
   final List validators;

   private MemberRuleValidatorBuilder(Class testClass) {
      // Starts false, so the built validator reads fields unless includeInherited is called.
      this.includeInherited = false;
      this.validators = new ArrayList();
      this.testClass = testClass;
   }

    MemberRuleValidatorBuilder includeInherited() {
      this.includeInherited = true;
      return this;
   }

    MemberRuleValidatorBuilder addValidator(MemberValidator validator) {
      this.validators.add(validator);
      return this;
   }

    MemberRuleValidator build() {
      return new MemberRuleValidator(this);
   }

   /**
    * Package entry point that ignores the byte.
    */
   MemberRuleValidatorBuilder(Class testClass, byte unused) {
      this(testClass);
   }
}
