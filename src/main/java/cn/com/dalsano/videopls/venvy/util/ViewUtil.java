/*
 * Recognizes seven overlay view classes and raises the first such child of a group above its
 * siblings.
 */
package cn.com.dalsano.videopls.venvy.util;

import android.view.View;
import android.view.ViewGroup;

import cn.com.dalsano.videopls.venvy.view.AdCardView;
import cn.com.dalsano.videopls.venvy.view.CloudWindowView;
import cn.com.dalsano.videopls.venvy.view.redpacket.CouponRedPacketView;
import cn.com.dalsano.videopls.venvy.view.redpacket.CouponView;
import cn.com.dalsano.videopls.venvy.view.redpacket.RedPacketView2;
import cn.com.dalsano.videopls.venvy.view.vote.VoteAdView;
import cn.com.dalsano.videopls.venvy.view.vote.VoteAdView2;

public class ViewUtil {

    public static void bringOverlaysToFront(ViewGroup group) {
        int count = group.getChildCount();
        if (count <= 0)
            return;
        // Only the first overlay found is brought forward. The loop stops there because
        // bringToFront moves that child to the end of the child list and shifts the indices behind
        // it.
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (isOverlay(child)) {
                child.bringToFront();
                break;
            }
        }
    }

    private static boolean isOverlay(View view) {
        // A null view fails every instanceof check, so isOverlay(null) is false and
        // isNotOverlay(null) is true.
        return view instanceof AdCardView
                || view instanceof CouponRedPacketView
                || view instanceof CouponView
                || view instanceof RedPacketView2
                || view instanceof VoteAdView
                || view instanceof VoteAdView2
                || view instanceof CloudWindowView;
    }

    public static boolean isNotOverlay(final View view) {
        return !isOverlay(view);
    }
}
