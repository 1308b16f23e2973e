/*
 * Applies the same isMethodOrTestRule check as the field variant, but its error text asks for a
 * return value instead of a field type.
 */
package belbeRex;

import java.util.List;

final class SuiteMethodTypeValidator implements MemberValidator {
   private SuiteMethodTypeValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (!MemberRuleValidator.isMethodOrTestRule(member)) {
         errors.add(new MemberValidationError(member, annotation, "must return an implementation of MethodRule or TestRule."));
      }

   }

   /**
    * The byte argument is ignored; this delegates to the private constructor.
    */
   SuiteMethodTypeValidator(byte unused) {
      this();
   }
}
