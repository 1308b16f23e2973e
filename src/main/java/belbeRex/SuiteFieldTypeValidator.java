/*
 * Adds one MemberValidationError, worded for a field, when MemberRuleValidator.isMethodOrTestRule
 * rejects the member, and nothing when it accepts.
 */
package belbeRex;

import java.util.List;

final class SuiteFieldTypeValidator implements MemberValidator {
   private SuiteFieldTypeValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (!MemberRuleValidator.isMethodOrTestRule(member)) {
         errors.add(new MemberValidationError(member, annotation, "must implement MethodRule or TestRule."));
      }

   }

   /**
    * The byte argument is ignored; this delegates to the private constructor.
    */
   SuiteFieldTypeValidator(byte unused) {
      this();
   }
}
