/*
 * Gives each view an int identifier that is passed to findViewById and compared with View.getId in
 * click handlers, the pattern the activities' onClick methods follow. Every field is static final,
 * so each one can also serve as a case label in a switch. Several names differ only in spelling or
 * case and still point to different views.
 */
package com.quavero.player;

public final class R$id {
    public static final int aboutUs = 2131361802;
    public static final int actionBar = 2131361838;
    public static final int add_folder = 2131361862;
    public static final int add_playlist = 2131361863;
    public static final int add_video = 2131361864;
    public static final int agreement = 2131361865;
    public static final int amount = 2131361871;
    public static final int answer = 2131361874;
    public static final int avatar = 2131361883;
    public static final int back = 2131361884;
    public static final int badge = 2131361885;
    public static final int banner = 2131361886;
    public static final int browserBack = 2131361898;
    public static final int btn_send_code = 2131361899;
    public static final int cancel = 2131361903;
    public static final int checkBox = 2131361911;
    /**
     * checkBox (2131361911) and checkbox (2131361912) differ only in case and are different IDs;
     * looking up the wrong spelling returns another view, or null when the current layout has no
     * view with that ID.
     */
    public static final int checkbox = 2131361912;
    public static final int close = 2131361916;
    public static final int contact = 2131361920;
    public static final int container = 2131361921;
    public static final int content = 2131361922;
    public static final int delete = 2131361933;
    public static final int desc = 2131361936;
    public static final int description = 2131361937;
    public static final int device_code = 2131361938;
    public static final int done = 2131361946;
    public static final int duration = 2131361955;
    public static final int editText = 2131361960;
    public static final int enable_password = 2131361962;
    public static final int expiry_time = 2131362016;
    public static final int favorite = 2131362017;
    public static final int feedback = 2131362018;
    public static final int filterMask = 2131362020;
    public static final int footer = 2131362025;
    public static final int forgot_password = 2131362027;
    public static final int history = 2131362037;
    public static final int home_banner = 2131362040;
    public static final int imageView = 2131362049;
    public static final int layoutContainer = 2131362059;
    public static final int layout_title = 2131362060;
    public static final int level = 2131362063;
    public static final int login = 2131362069;
    public static final int logout = 2131362070;
    public static final int manager = 2131362071;
    public static final int marqueeTextView = 2131362072;
    public static final int menu = 2131362077;
    public static final int message = 2131362078;
    public static final int more = 2131362080;
    public static final int name = 2131362083;
    /**
     * negativeButton and positiveButton are separate IDs, so a handler that compares getId must
     * test each one; a dialog layout may use either of them or both.
     */
    public static final int negativeButton = 2131362084;
    public static final int nickname = 2131362088;
    public static final int notes = 2131362093;
    public static final int onlineRes = 2131362101;
    /**
     * paid and unpaid are two unrelated IDs, and this class records no link between them.
     */
    public static final int paid = 2131362104;
    public static final int password = 2131362108;
    public static final int pay = 2131362111;
    public static final int payChannelsRecyclerView = 2131362112;
    public static final int payClose = 2131362113;
    public static final int paylist = 2131362114;
    public static final int phone_number_input = 2131362116;
    /**
     * playerView (2131362117) and player_view (2131362118) are distinct; the camelCase name sorts
     * first because 'V' comes before '_'.
     */
    public static final int playerView = 2131362117;
    public static final int player_view = 2131362118;
    public static final int positiveButton = 2131362120;
    public static final int price_layout = 2131362122;
    public static final int pricesRecyclerView = 2131362123;
    public static final int privacy = 2131362124;
    public static final int productName = 2131362125;
    public static final int question = 2131362128;
    /**
     * radio_favorites to radio_search sort around radio_group, but the numbers do not show which
     * buttons the group contains.
     */
    public static final int radio_favorites = 2131362130;
    public static final int radio_group = 2131362131;
    public static final int radio_history = 2131362132;
    public static final int radio_home = 2131362133;
    public static final int radio_my = 2131362134;
    public static final int radio_search = 2131362135;
    /**
     * recyclerView, recycler_container and recycler_view are three separate IDs; code that expects
     * a RecyclerView has to use the spelling that its own layout declares.
     */
    public static final int recyclerView = 2131362138;
    public static final int recycler_container = 2131362139;
    public static final int recycler_view = 2131362140;
    public static final int remove = 2131362141;
    public static final int rename = 2131362142;
    public static final int retry = 2131362143;
    public static final int scrollView = 2131362152;
    public static final int searchBtn = 2131362153;
    /**
     * searchInput is 2131362154 and search_input is 2131362161; values from 2131362155 to
     * 2131362160 have no name here.
     */
    public static final int searchInput = 2131362154;
    public static final int search_input = 2131362161;
    public static final int security = 2131362166;
    public static final int select_all_checkbox = 2131362167;
    public static final int select_all_layout = 2131362168;
    public static final int select_all_text = 2131362169;
    public static final int splash = 2131362183;
    public static final int subject = 2131362201;
    public static final int swipeRefreshLayout = 2131362206;
    public static final int textView = 2131362225;
    public static final int time = 2131362227;
    public static final int title = 2131362228;
    public static final int topBar = 2131362233;
    public static final int tv_countdown = 2131362238;
    public static final int unpaid = 2131362241;
    public static final int url = 2131362243;
    public static final int user_layout = 2131362245;
    public static final int verification_code = 2131362246;
    public static final int version = 2131362247;
    public static final int videoRes = 2131362249;
    public static final int view_pager = 2131362251;
    public static final int vip = 2131362256;
    public static final int vip_ad = 2131362257;
    public static final int vip_layout = 2131362258;
    /**
     * webView and web_view follow the same split as playerView and player_view: one name, two
     * spellings, two different IDs.
     */
    public static final int webView = 2131362261;
    public static final int web_view = 2131362262;
}
