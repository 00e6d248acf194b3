/*
 * Eagerly created process-wide singleton that holds one int state; 0 means idle, and any other
 * value means not idle.
 */
package cn.com.dalsano.videopls.venvy.session2;

public class StateHolder {

    private static StateHolder instance = new StateHolder();

    // 0 means idle
    private int state = 0;


    private StateHolder() {
    }

    public static StateHolder getInstance() {
        return instance;
    }

    public boolean isIdle() {
        return state == 0;
    }


    public void setState(int state) {
        this.state = state;
    }
}
