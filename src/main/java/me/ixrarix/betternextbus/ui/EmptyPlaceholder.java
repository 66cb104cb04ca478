/*
 * Declares an empty package-private class with no fields or methods.
 */
package me.ixrarix.betternextbus.ui;

class EmptyPlaceholder {
}
