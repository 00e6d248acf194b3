// Part of the stand-in for the maker's helper library (no registry serves it), written from the SDK's calls.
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
