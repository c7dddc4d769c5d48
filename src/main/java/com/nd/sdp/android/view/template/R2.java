/*
 * Holds int resource identifiers grouped into nested classes by resource kind: view ids, strings,
 * dimensions, drawables, colors and attributes, each tagged with the matching support annotation.
 * Every field is a static final int set from a literal, so each is a compile-time constant.
 * Callers get the value copied in when they compile, and can use it in switch case labels or
 * annotation arguments. The class has no state or behaviour beyond these constants; its
 * constructors only carry an inert reference to Hack.
 */
package com.nd.sdp.android.view.template;

import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;

import com.nd.sdp.imapp.fix.Hack;

/**
 * the real public symbol R 的替代类
 */
// C H E C K S T Y L E-OFF: AbbreviationAsWordInName|TypeName
public final class R2 {

    /**
     * All members are static, so no instance is needed to read a constant; the constructor exists
     * only to hold the dead branch below.
     */
    public R2() {
        // Boolean.FALSE is a field read, not a constant expression, so the compiler keeps this
        // branch; at run time it unboxes to false and the body never runs.
        if (Boolean.FALSE) {
            // The print is never reached, but the class file still refers to Hack here, so this
            // code compiles only with Hack available; each nested constructor repeats this
            // pattern.
            System.out.println(Hack.class);
        }
    }

    public static final class id {
        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // C H E C K S T Y L E-OFF: ConstantName
        @IdRes
        public static final int item_touch_helper_previous_elevation = 2131165184;
        /**
         * Fields are sorted by name, not by value: iv_cover is 2131165194 while the next name,
         * ll_progress, is 2131165216, so a value cannot be inferred from its position in this
         * list.
         */
        @IdRes
        public static final int iv_cover = 2131165194;
        @IdRes
        public static final int ll_progress = 2131165216;
        @IdRes
        public static final int ll_tags = 2131165205;
        @IdRes
        public static final int pb_progress = 2131165206;
        @IdRes
        public static final int rl_action_container = 2131165208;
        @IdRes
        public static final int rl_bottom_panel = 2131165191;
        @IdRes
        public static final int rl_cover = 2131165199;
        @IdRes
        public static final int rl_middle_panel = 2131165189;
        @IdRes
        public static final int rl_start = 2131165200;
        @IdRes
        public static final int rpb_start = 2131165201;
        @IdRes
        public static final int rppb_progress = 2131165218;
        @IdRes
        public static final int tv_action = 2131165209;
        @IdRes
        public static final int tv_action_title = 2131165210;
        @IdRes
        public static final int tv_desc_bottom = 2131165207;
        @IdRes
        public static final int tv_description = 2131165195;
        @IdRes
        public static final int tv_duration = 2131165213;
        @IdRes
        public static final int tv_end_time = 2131165193;
        @IdRes
        public static final int tv_experience = 2131165204;
        @IdRes
        public static final int tv_grade = 2131165198;
        @IdRes
        public static final int tv_hour = 2131165212;
        @IdRes
        public static final int tv_last_record = 2131165217;
        @IdRes
        public static final int tv_periodic_exam_tip = 2131165214;
        @IdRes
        public static final int tv_room = 2131165187;
        @IdRes
        public static final int tv_score = 2131165190;
        @IdRes
        public static final int tv_specname = 2131165197;
        @IdRes
        public static final int tv_start = 2131165202;
        @IdRes
        public static final int tv_start_time = 2131165192;
        @IdRes
        public static final int tv_status = 2131165186;
        @IdRes
        public static final int tv_study_hour = 2131165215;
        @IdRes
        public static final int tv_tag = 2131165196;
        @IdRes
        public static final int tv_title = 2131165185;
        @IdRes
        public static final int tv_top_right_text = 2131165203;
        @IdRes
        public static final int tv_type = 2131165188;
        /**
         * Compiled callers hold copies of these values, so a change made here is not seen by
         * already compiled code until it is rebuilt.
         */
        @IdRes
        public static final int tv_user_count = 2131165211;

        // C H E C K S T Y L E-ON: ConstantName
    }

    /**
     * String resources; the four values run from 2130968576 to 2130968579 in listed order, with
     * app_name last even though it sorts first by name.
     */
    public static final class string {
        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // C H E C K S T Y L E-OFF: ConstantName
        @StringRes
        public static final int ele_vt_experience = 2130968576;
        @StringRes
        public static final int ele_vt_period = 2130968577;
        @StringRes
        public static final int ele_vt_unknown_type = 2130968578;
        @StringRes
        public static final int app_name = 2130968579;

        // C H E C K S T Y L E-ON: ConstantName
    }

    public static final class dimen {
        public dimen() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // C H E C K S T Y L E-OFF: ConstantName
        @DimenRes
        public static final int ele_vt_fontsize1 = 2131099648;
        /**
         * Names are ordered as text, not by their number: ele_vt_fontsize1 is 2131099648,
         * ele_vt_fontsize10 follows at 2131099649, and ele_vt_fontsize2 only comes at 2131099654,
         * after fontsize14.
         */
        @DimenRes
        public static final int ele_vt_fontsize10 = 2131099649;
        @DimenRes
        public static final int ele_vt_fontsize11 = 2131099650;
        @DimenRes
        public static final int ele_vt_fontsize12 = 2131099651;
        @DimenRes
        public static final int ele_vt_fontsize13 = 2131099652;
        @DimenRes
        public static final int ele_vt_fontsize14 = 2131099653;
        @DimenRes
        public static final int ele_vt_fontsize2 = 2131099654;
        @DimenRes
        public static final int ele_vt_fontsize3 = 2131099655;
        @DimenRes
        public static final int ele_vt_fontsize4 = 2131099656;
        @DimenRes
        public static final int ele_vt_fontsize5 = 2131099657;
        @DimenRes
        public static final int ele_vt_fontsize6 = 2131099658;
        @DimenRes
        public static final int ele_vt_fontsize7 = 2131099659;
        @DimenRes
        public static final int ele_vt_fontsize8 = 2131099660;
        @DimenRes
        public static final int ele_vt_fontsize9 = 2131099661;
        /**
         * The three item_touch_helper dimensions continue the same run after the font sizes,
         * taking 2131099662 to 2131099664.
         */
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099662;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131099663;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity = 2131099664;

        // C H E C K S T Y L E-ON: ConstantName
    }

    public static final class drawable {
        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // C H E C K S T Y L E-OFF: ConstantName
        @DrawableRes
        public static final int ele_vt_bg_card_selector = 2130837505;
        /**
         * Listed second but holding the lowest value in this class, one below the 2130837505 of
         * ele_vt_bg_card_selector, because names here are not kept in value order.
         */
        @DrawableRes
        public static final int ele_topright_bg_icon_obligatory = 2130837504;
        @DrawableRes
        public static final int ele_vt_bg_periodic_exam_tip = 2130837506;
        @DrawableRes
        public static final int ele_vt_bg_tag = 2130837507;
        @DrawableRes
        public static final int ele_vt_ic_continue = 2130837508;
        @DrawableRes
        public static final int ele_vt_ic_hour = 2130837509;
        @DrawableRes
        public static final int ele_vt_ic_play_blue = 2130837510;
        @DrawableRes
        public static final int ele_vt_ic_play_gray = 2130837511;
        @DrawableRes
        public static final int ele_vt_ic_res = 2130837512;
        @DrawableRes
        public static final int ele_vt_ic_star = 2130837513;
        @DrawableRes
        public static final int ele_vt_ic_user = 2130837514;
        @DrawableRes
        public static final int ele_vt_img_default_1 = 2130837515;
        @DrawableRes
        public static final int ele_vt_img_default_2 = 2130837516;
        @DrawableRes
        public static final int ele_vt_img_default_3 = 2130837517;
        @DrawableRes
        public static final int ele_vt_progress = 2130837518;

        // C H E C K S T Y L E-ON: ConstantName
    }

    public static final class color {
        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // C H E C K S T Y L E-OFF: ConstantName
        @ColorRes
        public static final int ele_vt_bg_card_normal = 2131034112;
        @ColorRes
        public static final int ele_vt_bg_card_pressed = 2131034113;
        @ColorRes
        public static final int ele_vt_color1 = 2131034114;
        @ColorRes
        public static final int ele_vt_color10 = 2131034115;
        @ColorRes
        public static final int ele_vt_color11 = 2131034116;
        @ColorRes
        public static final int ele_vt_color12 = 2131034117;
        @ColorRes
        public static final int ele_vt_color13 = 2131034118;
        @ColorRes
        public static final int ele_vt_color14 = 2131034119;
        /**
         * ele_vt_color14_80 is a separate resource with value 2131034120, placed between color14
         * and color15; nothing in this code derives it from color14.
         */
        @ColorRes
        public static final int ele_vt_color14_80 = 2131034120;
        @ColorRes
        public static final int ele_vt_color15 = 2131034121;
        @ColorRes
        public static final int ele_vt_color16 = 2131034122;
        @ColorRes
        public static final int ele_vt_color17 = 2131034123;
        @ColorRes
        public static final int ele_vt_color18 = 2131034124;
        @ColorRes
        public static final int ele_vt_color19 = 2131034125;
        /**
         * Text order puts ele_vt_color2 (2131034126) right after ele_vt_color19 (2131034125) and
         * before ele_vt_color20, so the number in a name does not follow value order.
         */
        @ColorRes
        public static final int ele_vt_color2 = 2131034126;
        @ColorRes
        public static final int ele_vt_color20 = 2131034127;
        @ColorRes
        public static final int ele_vt_color21 = 2131034128;
        @ColorRes
        public static final int ele_vt_color22 = 2131034129;
        @ColorRes
        public static final int ele_vt_color23 = 2131034130;
        @ColorRes
        public static final int ele_vt_color24 = 2131034131;
        @ColorRes
        public static final int ele_vt_color25 = 2131034132;
        @ColorRes
        public static final int ele_vt_color26 = 2131034133;
        @ColorRes
        public static final int ele_vt_color27 = 2131034134;
        @ColorRes
        public static final int ele_vt_color28 = 2131034135;
        @ColorRes
        public static final int ele_vt_color3 = 2131034136;
        @ColorRes
        public static final int ele_vt_color4 = 2131034137;
        @ColorRes
        public static final int ele_vt_color5 = 2131034138;
        @ColorRes
        public static final int ele_vt_color6 = 2131034139;
        @ColorRes
        public static final int ele_vt_color7 = 2131034140;
        @ColorRes
        public static final int ele_vt_color8 = 2131034141;
        @ColorRes
        public static final int ele_vt_color9 = 2131034142;
        @ColorRes
        public static final int ele_vt_gray999 = 2131034143;
        @ColorRes
        public static final int ele_vt_gray_bbb = 2131034144;
        @ColorRes
        public static final int ele_vt_green = 2131034145;
        @ColorRes
        public static final int ele_vt_orange = 2131034146;
        @ColorRes
        public static final int ele_vt_period_text_color = 2131034147;
        @ColorRes
        public static final int ele_vt_primary = 2131034148;
        @ColorRes
        public static final int ele_vt_progress_fill = 2131034149;
        @ColorRes
        public static final int ele_vt_progress_normal = 2131034150;
        @ColorRes
        public static final int ele_vt_red = 2131034151;
        @ColorRes
        public static final int ele_vt_trans = 2131034152;

        // C H E C K S T Y L E-ON: ConstantName
    }

    public static final class attr {
        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // C H E C K S T Y L E-OFF: ConstantName
        @AttrRes
        public static final int layoutManager = 2130771968;
        @AttrRes
        public static final int spanCount = 2130771969;
        @AttrRes
        public static final int reverseLayout = 2130771970;
        @AttrRes
        public static final int stackFromEnd = 2130771971;
        /**
         * Two prefixes share attribute names: vtrppb_ has five attributes and vtrpb_ has ten, and
         * attributes with the same suffix have different values, e.g. vtrppb_fgColor 2130771972
         * against vtrpb_fgColor 2130771977, so the two cannot be swapped.
         */
        @AttrRes
        public static final int vtrppb_fgColor = 2130771972;
        @AttrRes
        public static final int vtrppb_bgColor = 2130771973;
        @AttrRes
        public static final int vtrppb_unableColor = 2130771974;
        @AttrRes
        public static final int vtrppb_ic_margin = 2130771975;
        @AttrRes
        public static final int vtrppb_strokeWidth = 2130771976;
        @AttrRes
        public static final int vtrpb_fgColor = 2130771977;
        @AttrRes
        public static final int vtrpb_bgColor = 2130771978;
        @AttrRes
        public static final int vtrpb_per = 2130771979;
        @AttrRes
        public static final int vtrpb_perTextColor = 2130771980;
        @AttrRes
        public static final int vtrpb_perTextSize = 2130771981;
        @AttrRes
        public static final int vtrpb_strokeWidth = 2130771982;
        @AttrRes
        public static final int vtrpb_showPercent = 2130771983;
        @AttrRes
        public static final int vtrpb_showTxtAnim = 2130771984;
        @AttrRes
        public static final int vtrpb_percent_label = 2130771985;
        @AttrRes
        public static final int vtrpb_percent_total_label = 2130771986;

        // C H E C K S T Y L E-ON: ConstantName
    }
}
