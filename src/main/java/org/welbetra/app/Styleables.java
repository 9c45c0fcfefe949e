package org.welbetra.app;

/**
 * The attribute arrays the progress widgets read by index, in the order declared in attrs.xml.
 */
public class Styleables {

    /**
     * 0 max, 1 text colour, 2 text size, 3 foreground colour, 4 background colour, 5 stroke width.
     */
    public static final int[] CircularProgressBar = R.styleable.CircularProgressBar;

    /**
     * 0 background colour, 1 max, 2 progress colour.
     */
    public static final int[] HorizontalProgressBar = R.styleable.HorizontalProgressBar;
}
