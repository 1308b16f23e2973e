/*
 * Contract for an address value: conversion to int and long, arithmetic with another address or an
 * int, remainder by an int, and ordering comparisons.
 */
package belbeRex;

public interface Address {
    int intValue();

   long longValue();

    boolean isEqualTo(Address other);

    Address add(Address other);

    Address subtract(Address other);

    boolean isLessThan(Address other);

    Address add(int amount);

    Address remainder(int divisor);

    boolean isGreaterThan(Address other);

    boolean isGreaterOrEqual(Address other);

    boolean isLessOrEqual(Address other);
}
