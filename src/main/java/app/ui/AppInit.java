/*
 * Declares an abstract class whose static init() method does nothing.
 */
package app.ui;

public abstract class AppInit {
    public static void init(){
    }
}
