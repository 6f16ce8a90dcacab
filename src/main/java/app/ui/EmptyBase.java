/*
 * Declares an abstract class with no members or state.
 */
package app.ui;

public abstract class EmptyBase {
}
