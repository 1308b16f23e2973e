/*
 * Command-line entry point that hands its arguments to a new BelbeRex's start.
 */
package com.fenreren.kf.belberex;

public class BelbeRexBatch {
    public static void main(String[] args) {
        new BelbeRex().start(args);
    }
}
