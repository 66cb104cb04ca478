/*
 * Declares an empty final class that has no members or behavior.
 */
package io.lanvator;

public final class LanvaTor {
}
