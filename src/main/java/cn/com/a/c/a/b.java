package cn.com.a.c.a;

/**
 * Desc: 动画监听，a为开始，b为结束
 */
public abstract class b {

    public void a(a animation) {
    }

    public void b(a animation) {
    }
}
