/*
 * Returns one of four fixed color ints by index; any out-of-range index, including a negative one,
 * gives the first entry.
 */
package cn.com.dalsano.videopls.venvy.style;

public class ColorPalette {

    private static final int[] colors = {0xb3000000, 0xffdf831f, 0xff258ff2, 0xfff2259e};

    public static int get(int index){
        try {
            return colors[index];
        } catch (Exception e) {
            return colors[0];
        }
    }
}
