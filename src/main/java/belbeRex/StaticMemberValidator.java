/*
 * Adds one MemberValidationError when the member is not static; static members leave the list
 * unchanged.
 */
package belbeRex;

import java.util.List;

final class StaticMemberValidator implements MemberValidator {
   private StaticMemberValidator() {
   }

    public final void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors) {
      if (!member.isStatic()) {
         errors.add(new MemberValidationError(member, annotation, "must be static."));
      }

   }

   /**
    * Its byte argument is ignored; it just chains to the private constructor.
    */
   StaticMemberValidator(byte unused) {
      this();
   }
}
