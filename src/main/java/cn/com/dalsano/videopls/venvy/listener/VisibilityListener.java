/*
 * Pair of callbacks for showing and hiding a UI element.
 */
package cn.com.dalsano.videopls.venvy.listener;

/**
 * UI显示与隐藏监听器
 */

public interface VisibilityListener {

    void show();

    void hide();
}
