/*
 * Runs the same isTestRule check as the field variant, reporting failure with a message about the
 * return value instead.
 */
package belbeRex;

import java.util.List;

final class TestMethodTypeValidator implements MemberValidator {
   private TestMethodTypeValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (!MemberRuleValidator.isTestRule(member)) {
         errors.add(new MemberValidationError(member, annotation, "must return an implementation of TestRule."));
      }

   }

   /**
    * The byte argument is ignored; this delegates to the private constructor.
    */
   TestMethodTypeValidator(byte unused) {
      this();
   }
}
