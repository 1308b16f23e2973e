package belbeRex;

import java.io.PrintStream;

public class belbeRexConsole {
    /** Returns the current {@code System.out}. */
    public PrintStream stdout() {
        // Read on every call, so a later System.setOut is picked up.
        return System.out;
    }
}
