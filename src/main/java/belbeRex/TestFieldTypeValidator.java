/*
 * Adds one MemberValidationError when MemberRuleValidator.isTestRule rejects the member, and
 * leaves the list alone when it accepts.
 */
package belbeRex;

import java.util.List;

final class TestFieldTypeValidator implements MemberValidator {
   private TestFieldTypeValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (!MemberRuleValidator.isTestRule(member)) {
         errors.add(new MemberValidationError(member, annotation, "must implement TestRule."));
      }

   }

   /**
    * The byte argument is ignored; this delegates to the private constructor.
    */
   TestFieldTypeValidator(byte unused) {
      this();
   }
}
