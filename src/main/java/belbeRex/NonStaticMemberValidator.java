/*
 * Adds one MemberValidationError to the list for a static member and nothing otherwise.
 */
package belbeRex;

import java.util.List;

final class NonStaticMemberValidator implements MemberValidator {
   private NonStaticMemberValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (member.isStatic()) {
         errors.add(new MemberValidationError(member, annotation, "must not be static."));
      }

   }

   /**
    * Ignores its byte argument and delegates to the private constructor.
    */
   NonStaticMemberValidator(byte unused) {
      this();
   }
}
