/*
 * Holds a nested enum naming the two horizontal directions, left and right.
 */
package cn.com.dalsano.videopls.venvy.layout.align;

public class Alignment {

    public enum Direction {
        LEFT, RIGHT
    }
}
