/*
 * Entry animations WebDialog can run when it is shown.
 */
package cn.com.dalsano.videopls.venvy.view.widget;

/** WebDialog的入场动画 */
public enum AnimationStyle {
    Flipv
}
