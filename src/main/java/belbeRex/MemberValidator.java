package belbeRex;

import java.util.List;

/**
 * Checks one rule member and adds a {@link MemberValidationError} to the list for each fault.
 */
interface MemberValidator {
    /**
     * Faults go into the list instead of being thrown, so one pass can collect several.
     */
    void validate(org.junit.runners.model.FrameworkMember member, Class annotation, List errors);
}
