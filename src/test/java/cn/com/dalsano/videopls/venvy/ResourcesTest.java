/*
 * Checks under Robolectric that every drawable name in a fixed list resolves to a resource id in
 * the test application's resources. The test walks the whole list and collects every name that
 * fails to resolve, then makes one assertion at the end, so a single run reports all missing
 * drawables rather than stopping at the first.
 */
package cn.com.dalsano.videopls.venvy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.sdk.common.utils.ResourceUtils;

/**
 * The Robolectric runner supplies an Application whose resources ResourceUtils can search by name.
 * Without it there is no Context to search.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Drawable names the SDK looks up by name (literals, and the names IconResolver builds for the anchor tabs). */
    private static final String[] LOOKED_UP = {
            "venvy_iva_sdk_animation_breath", "venvy_iva_sdk_animation_knifelight_left",
            "venvy_iva_sdk_animation_knifelight_right", "venvy_iva_sdk_arrow_down", "venvy_iva_sdk_arrow_up",
            "venvy_iva_sdk_icon_ad", "venvy_iva_sdk_icon_baike", "venvy_iva_sdk_icon_coupon_ad",
            "venvy_iva_sdk_icon_coupon_tip", "venvy_iva_sdk_icon_dim", "venvy_iva_sdk_icon_figure",
            "venvy_iva_sdk_icon_googs", "venvy_iva_sdk_icon_like", "venvy_iva_sdk_icon_like_bg",
            "venvy_iva_sdk_icon_redpackets_contant", "venvy_iva_sdk_icon_redpackets_icon", "venvy_iva_sdk_icon_site",
            "venvy_iva_sdk_icon_vote", "venvy_iva_sdk_icon_vote_ad", "venvy_iva_sdk_icon_vote_on",
            "venvy_iva_sdk_loading", "venvy_iva_sdk_loading_rotate_anim_img", "venvy_iva_sdk_mgtv_icon_dim",
            "venvy_iva_sdk_normal_arrow_down", "venvy_iva_sdk_normal_arrow_up", "venvy_iva_sdk_small_loading",
            "venvy_iva_sdk_vote_btn_normal", "venvy_iva_sdk_vote_btn_pressed", "venvy_iva_sdk_wave",
            "venvy_iva_sdk_wave_normal", "venvy_iva_sdk_wave_second", "venvy_iva_sdk_waveline",
            "venvy_live_anchor_txt", "venvy_live_animation_breath", "venvy_live_icon_vote", "venvy_live_icon_vote_bg",
            "venvy_live_icon_vote_left_normal", "venvy_live_icon_vote_left_selected",
            "venvy_live_icon_vote_right_normal", "venvy_live_icon_vote_right_selected", "venvy_live_lottery_begin_bg",
            "venvy_live_lottery_caidai_bg", "venvy_live_lottery_close", "venvy_live_lottery_list_bg",
            "venvy_live_lottery_list_names", "venvy_live_lottery_tag_bg_one", "venvy_live_lottery_tag_bg_two",
            "venvy_live_lotterying_clickable_btn", "venvy_live_lotterying_title",
            "venvy_live_lotterying_unclickable_btn", "venvy_live_marquee_yellow_arrow_one",
            "venvy_live_marquee_yellow_arrow_two", "venvy_live_pic_breath", "venvy_live_pic_knife",
            "venvy_live_praise_icon", "venvy_live_praise_one_bg", "venvy_live_praise_shit",
            "venvy_live_praise_three_bg", "venvy_live_praise_two_bg", "venvy_live_qrcode_bg_one",
            "venvy_live_shop_prompt_bg", "venvy_live_shop_prompt_cart", "venvy_live_shop_prompt_icon",
            "venvy_live_shop_prompt_title_bg", "venvy_live_unpraise_icon", "venvy_live_vote_iwant_cover_left",
            "venvy_live_vote_iwant_cover_right", "venvy_live_vote_switch", "venvy_live_vote_switch_open",
            "venvy_live_vote_yellow_progress", "venvy_live_vote_yellow_secprogress", "venvy_live_wallet_cat",
            "venvy_live_wallet_close", "venvy_live_wedge_voice_off", "venvy_live_wedge_voice_on",
            "venvy_live_anchor_v_all_unselected", "venvy_live_anchor_v_all_selected",
            "venvy_live_anchor_v_vote_unselected", "venvy_live_anchor_v_vote_selected",
            "venvy_live_anchor_v_shop_unselected", "venvy_live_anchor_v_shop_selected",
            "venvy_live_anchor_v_img_unselected", "venvy_live_anchor_v_img_selected",
            "venvy_live_anchor_v_txt_unselected", "venvy_live_anchor_v_txt_selected"
    };

    /**
     * The list covers literal names and the names built for the anchor tabs. A drawable that is
     * renamed or removed while still looked up by name fails here rather than going unnoticed.
     */
    @Test
    public void everyDrawableLookedUpByNameResolves() {
        // Each name is looked up against this one application Context, so the names must sit in
        // resources that are packaged with the module under test.
        Context context = RuntimeEnvironment.getApplication();
        // Names are added in list order, so the failure message keeps the order of LOOKED_UP and
        // is easy to compare against it.
        List<String> missing = new ArrayList<>();
        for (String name : LOOKED_UP) {
            // A result of 0 counts as unresolved, because Android never assigns 0 as a valid
            // resource id.
            if (ResourceUtils.getDrawableId(context, name) == 0) {
                missing.add(name);
            }
        }
        // Comparing with an empty list instead of asserting emptiness makes JUnit print the
        // missing names. For example, a failure reads expected [] but was [venvy_live_wallet_cat].
        assertEquals(new ArrayList<String>(), missing);
    }
}
