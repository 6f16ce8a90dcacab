/*
 * Empty abstract class with no members, so it adds no behavior.
 */
package app.ui;

public abstract class AbstractMarkerPs {
}
