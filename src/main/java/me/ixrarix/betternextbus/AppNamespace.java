/*
 * Declares an empty final class that has no members or behavior.
 */
package me.ixrarix.betternextbus;

public final class AppNamespace {
}
