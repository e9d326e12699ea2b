/*
 * Maps drawable names to int identifiers that code passes to calls such as
 * ContextCompat.getDrawable, ImageView.setImageResource or View.setBackgroundResource. Each field
 * is a compile-time constant, so javac copies its value into every class that reads it, and those
 * readers must be rebuilt when a value changes. Values rise with the names in sorted order and
 * leave gaps, so position in this list means nothing beyond the sort.
 */
package com.quavero.player;

public final class R$drawable {
    /**
     * add_folder and add_video share their names with entries in R$id but hold different numbers
     * (2131230799 here, 2131361862 there for add_folder), so a drawable ID must never be passed
     * where a view ID is expected.
     */
    public static final int add_folder = 2131230799;
    public static final int add_video = 2131230800;
    public static final int app_agreement = 2131230801;
    public static final int app_code = 2131230802;
    public static final int app_privacy = 2131230803;
    public static final int app_version = 2131230804;
    /**
     * avatar, avatar_logged_in and avatar_not_logged_in are three separate identifiers; nothing in
     * this class chooses between them by login state, so callers must pick the one they need.
     */
    public static final int avatar = 2131230805;
    public static final int avatar_logged_in = 2131230806;
    public static final int avatar_not_logged_in = 2131230807;
    public static final int back_arrow = 2131230808;
    public static final int baidu = 2131230809;
    public static final int banner = 2131230810;
    /**
     * The bg_ entries run without gaps from 2131230811 to 2131230835, 25 values in name order;
     * refer to each by name, because the build assigns the numbers and they are not meant to be
     * computed.
     */
    public static final int bg_button = 2131230811;
    public static final int bg_button_cancel = 2131230812;
    public static final int bg_button_pay = 2131230813;
    public static final int bg_button_primary = 2131230814;
    public static final int bg_button_renewal = 2131230815;
    public static final int bg_button_retry = 2131230816;
    public static final int bg_button_send_code = 2131230817;
    public static final int bg_card = 2131230818;
    public static final int bg_dialog = 2131230819;
    public static final int bg_files_pic_selected = 2131230820;
    public static final int bg_files_pic_unselected = 2131230821;
    public static final int bg_home = 2131230822;
    public static final int bg_item_pic_size = 2131230823;
    public static final int bg_item_prices = 2131230824;
    public static final int bg_item_prices_checked = 2131230825;
    public static final int bg_loading = 2131230826;
    public static final int bg_loading_progress = 2131230827;
    public static final int bg_my_vip = 2131230828;
    public static final int bg_pay = 2131230829;
    public static final int bg_pay_h5 = 2131230830;
    public static final int bg_playlist = 2131230831;
    public static final int bg_price_recommend = 2131230832;
    public static final int bg_storage_permissions = 2131230833;
    public static final int bg_top = 2131230834;
    public static final int bg_vip_benefits = 2131230835;
    public static final int browser = 2131230836;
    public static final int browser_close = 2131230837;
    /**
     * checkbox_selector, checked, unchecked and half_checked are distinct IDs; this class records
     * no link between the selector and the three images, so the names are the only hint that they
     * belong together.
     */
    public static final int checkbox_selector = 2131230846;
    public static final int checked = 2131230847;
    public static final int close = 2131230848;
    public static final int divider_my_items = 2131230849;
    public static final int dot = 2131230850;
    public static final int down_arrow = 2131230851;
    public static final int empty = 2131230852;
    /**
     * The jump from empty (2131230852) to favorite (2131230932) leaves 79 numbers that have no
     * name in this class, so a raw number in that range cannot be matched back to an entry here.
     */
    public static final int favorite = 2131230932;
    public static final int favorite_active = 2131230933;
    public static final int favorite_inactive = 2131230934;
    public static final int folder = 2131230935;
    public static final int go_back = 2131230936;
    public static final int half_checked = 2131230937;
    public static final int history = 2131230938;
    public static final int home = 2131230939;
    public static final int home_background = 2131230940;
    public static final int home_banner = 2131230941;
    /**
     * home and home_selected, like my/my_selected and search/search_selected, come as plain and
     * selected pairs, while the radio_*_icon names are separate IDs; any switching between the two
     * members of a pair is not expressed here.
     */
    public static final int home_selected = 2131230942;
    public static final int home_title = 2131230943;
    public static final int icon_more = 2131230944;
    public static final int input_background = 2131230945;
    public static final int kf = 2131230946;
    public static final int manager = 2131230947;
    public static final int member_vip = 2131230948;
    public static final int my = 2131230949;
    public static final int my_selected = 2131230950;
    public static final int my_vip = 2131230951;
    public static final int online_res = 2131230964;
    public static final int online_res_background = 2131230965;
    public static final int online_res_icon = 2131230966;
    public static final int pay_ad = 2131230967;
    public static final int pay_ad_slogan = 2131230968;
    public static final int pay_alipay = 2131230969;
    public static final int pay_banner = 2131230970;
    /**
     * pay_channel_checked and pay_channel_unchecked relate to selector_checkbox_pay_channel by
     * name only; this class holds no relation between them.
     */
    public static final int pay_channel_checked = 2131230971;
    public static final int pay_channel_unchecked = 2131230972;
    public static final int pay_weixin = 2131230973;
    public static final int paylist_icon = 2131230974;
    public static final int playlist = 2131230975;
    public static final int playlist_background = 2131230976;
    public static final int radio_home_icon = 2131230977;
    public static final int radio_my_icon = 2131230978;
    public static final int radio_search_icon = 2131230979;
    public static final int radio_text_color_selector = 2131230980;
    public static final int right_arrow = 2131230981;
    public static final int rounded_background = 2131230982;
    public static final int safe = 2131230983;
    public static final int safe_background = 2131230984;
    public static final int safe_icon = 2131230985;
    public static final int search = 2131230986;
    public static final int search_bar = 2131230987;
    public static final int search_header = 2131230988;
    public static final int search_selected = 2131230989;
    public static final int security = 2131230990;
    public static final int selector_action_bar_tab_text_color = 2131230991;
    public static final int selector_checkbox_pay_channel = 2131230992;
    public static final int selector_checkbox_pic = 2131230993;
    public static final int selector_price_text_color = 2131230994;
    public static final int set_password = 2131230995;
    public static final int set_password_alert = 2131230996;
    public static final int shrink_and_fade_press_state_list = 2131230997;
    public static final int splash = 2131230998;
    public static final int storage_permissions = 2131230999;
    /**
     * There is another gap here: storage_permissions is 2131230999 and top_background is
     * 2131231002, so 2131231000 and 2131231001 have no name.
     */
    public static final int top_background = 2131231002;
    public static final int top_vip = 2131231003;
    public static final int unchecked = 2131231004;
    public static final int up_arrow = 2131231005;
    public static final int video = 2131231006;
    public static final int video_res = 2131231007;
    public static final int video_res_background = 2131231008;
    public static final int video_res_icon = 2131231009;
    public static final int videores = 2131231010;
    /**
     * vip_benefit1 to vip_benefit4 happen to be consecutive, 2131231011 to 2131231014, so
     * vip_benefit1 + 2 equals vip_benefit3 only because of the sort; code should still name each
     * one rather than add an offset.
     */
    public static final int vip_benefit1 = 2131231011;
    public static final int vip_benefit2 = 2131231012;
    public static final int vip_benefit3 = 2131231013;
    public static final int vip_benefit4 = 2131231014;
    public static final int vip_benefit_title_left = 2131231015;
    public static final int vip_benefit_title_right = 2131231016;
    public static final int yh = 2131231017;
    public static final int ys = 2131231018;
}
