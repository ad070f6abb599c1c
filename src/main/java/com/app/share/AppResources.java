/*
 * Re-exports the Android resource IDs of com.app.share.R under nested classes, one per resource
 * type: strings, styles, layouts, view IDs, drawables, dimensions, animations and colors. Each
 * field copies the int from the R field of the same name and type, so callers can write
 * AppResources.Layouts.x instead of R.layout.x. The class has no methods and holds only these
 * constants. Each initializer names an R field directly, so removing or renaming a resource stops
 * this class from compiling until the matching line is changed to the new name.
 */
package com.app.share;

/**
 * The nested classes are static, so a field is reached as AppResources.Strings.app_name without
 * creating an instance. The final modifier on each class keeps the grouping from being extended
 * elsewhere.
 */
public final class AppResources {
    /**
     * Text resource IDs, resolved with Context.getString(int) or TextView.setText(int), which pick
     * the value for the device's current locale and configuration. The int itself is not the text:
     * turning it into a string and passing that to setText(CharSequence) would display the number
     * instead of the words.
     */
    public static final class Strings {

        /**
         * The number behind each field is assigned when resources are built and may change when
         * resources are added or removed. Store or send resource names, not these ints, when a
         * reference must survive across builds.
         */
        public static final int app_name = com.app.share.R.string.app_name;

        public static final int com_facebook_loading = com.app.share.R.string.com_facebook_loading;

        /**
         * The four pull_to_refresh labels are separate entries, and a header that switches between
         * pull, release, refreshing and tap states must look up each by its own field. Nothing
         * here makes neighbouring IDs differ by one, so stepping from one label's ID to the next
         * by arithmetic is not supported.
         */
        public static final int pull_to_refresh_pull_label = com.app.share.R.string.pull_to_refresh_pull_label;

        public static final int pull_to_refresh_refreshing_label = com.app.share.R.string.pull_to_refresh_refreshing_label;

        public static final int pull_to_refresh_release_label = com.app.share.R.string.pull_to_refresh_release_label;

        public static final int pull_to_refresh_tap_label = com.app.share.R.string.pull_to_refresh_tap_label;

        public static final int umeng_example_home_btn_plus = com.app.share.R.string.umeng_example_home_btn_plus;

        /**
         * From here the string fields keep the umeng_socialize_ prefix of the resources they
         * mirror. The field name must match the R field name character for character, so each
         * entry is kept exactly as it appears in R.
         */
        public static final int umeng_socialize_back = com.app.share.R.string.umeng_socialize_back;

        public static final int umeng_socialize_cancel_btn_str = com.app.share.R.string.umeng_socialize_cancel_btn_str;

        public static final int umeng_socialize_comment = com.app.share.R.string.umeng_socialize_comment;

        public static final int umeng_socialize_comment_detail = com.app.share.R.string.umeng_socialize_comment_detail;

        public static final int umeng_socialize_content_hint = com.app.share.R.string.umeng_socialize_content_hint;

        public static final int umeng_socialize_friends = com.app.share.R.string.umeng_socialize_friends;

        public static final int umeng_socialize_img_des = com.app.share.R.string.umeng_socialize_img_des;

        public static final int umeng_socialize_login = com.app.share.R.string.umeng_socialize_login;

        public static final int umeng_socialize_login_qq = com.app.share.R.string.umeng_socialize_login_qq;

        public static final int umeng_socialize_msg_hor = com.app.share.R.string.umeng_socialize_msg_hor;

        public static final int umeng_socialize_msg_min = com.app.share.R.string.umeng_socialize_msg_min;

        public static final int umeng_socialize_msg_sec = com.app.share.R.string.umeng_socialize_msg_sec;

        public static final int umeng_socialize_near_At = com.app.share.R.string.umeng_socialize_near_At;

        public static final int umeng_socialize_network_break_alert = com.app.share.R.string.umeng_socialize_network_break_alert;

        public static final int umeng_socialize_send = com.app.share.R.string.umeng_socialize_send;

        public static final int umeng_socialize_send_btn_str = com.app.share.R.string.umeng_socialize_send_btn_str;

        public static final int umeng_socialize_share = com.app.share.R.string.umeng_socialize_share;

        public static final int umeng_socialize_share_content = com.app.share.R.string.umeng_socialize_share_content;

        public static final int umeng_socialize_text_add_custom_platform = com.app.share.R.string.umeng_socialize_text_add_custom_platform;

        public static final int umeng_socialize_text_authorize = com.app.share.R.string.umeng_socialize_text_authorize;

        public static final int umeng_socialize_text_choose_account = com.app.share.R.string.umeng_socialize_text_choose_account;

        public static final int umeng_socialize_text_comment_hint = com.app.share.R.string.umeng_socialize_text_comment_hint;

        public static final int umeng_socialize_text_douban_key = com.app.share.R.string.umeng_socialize_text_douban_key;

        public static final int umeng_socialize_text_friend_list = com.app.share.R.string.umeng_socialize_text_friend_list;

        public static final int umeng_socialize_text_loading_message = com.app.share.R.string.umeng_socialize_text_loading_message;

        public static final int umeng_socialize_text_login_fail = com.app.share.R.string.umeng_socialize_text_login_fail;

        public static final int umeng_socialize_text_qq_key = com.app.share.R.string.umeng_socialize_text_qq_key;

        public static final int umeng_socialize_text_qq_zone_key = com.app.share.R.string.umeng_socialize_text_qq_zone_key;

        public static final int umeng_socialize_text_renren_key = com.app.share.R.string.umeng_socialize_text_renren_key;

        public static final int umeng_socialize_text_sina_key = com.app.share.R.string.umeng_socialize_text_sina_key;

        public static final int umeng_socialize_text_tencent_key = com.app.share.R.string.umeng_socialize_text_tencent_key;

        public static final int umeng_socialize_text_tencent_no_connection = com.app.share.R.string.umeng_socialize_text_tencent_no_connection;

        public static final int umeng_socialize_text_tencent_no_install = com.app.share.R.string.umeng_socialize_text_tencent_no_install;

        public static final int umeng_socialize_text_tencent_oauth_login_fail = com.app.share.R.string.umeng_socialize_text_tencent_oauth_login_fail;

        public static final int umeng_socialize_text_tencent_version_no_match = com.app.share.R.string.umeng_socialize_text_tencent_version_no_match;

        public static final int umeng_socialize_text_ucenter = com.app.share.R.string.umeng_socialize_text_ucenter;

        public static final int umeng_socialize_text_unauthorize = com.app.share.R.string.umeng_socialize_text_unauthorize;

        public static final int umeng_socialize_text_visitor = com.app.share.R.string.umeng_socialize_text_visitor;

        public static final int umeng_socialize_text_waitting = com.app.share.R.string.umeng_socialize_text_waitting;

        public static final int umeng_socialize_text_waitting_message = com.app.share.R.string.umeng_socialize_text_waitting_message;

        public static final int umeng_socialize_text_waitting_qq = com.app.share.R.string.umeng_socialize_text_waitting_qq;

        public static final int umeng_socialize_text_waitting_qzone = com.app.share.R.string.umeng_socialize_text_waitting_qzone;

        public static final int umeng_socialize_text_waitting_redirect = com.app.share.R.string.umeng_socialize_text_waitting_redirect;

        public static final int umeng_socialize_text_waitting_share = com.app.share.R.string.umeng_socialize_text_waitting_share;

        public static final int umeng_socialize_text_waitting_weixin = com.app.share.R.string.umeng_socialize_text_waitting_weixin;

        public static final int umeng_socialize_text_waitting_weixin_circle = com.app.share.R.string.umeng_socialize_text_waitting_weixin_circle;

        public static final int umeng_socialize_text_waitting_yixin = com.app.share.R.string.umeng_socialize_text_waitting_yixin;

        public static final int umeng_socialize_text_waitting_yixin_circle = com.app.share.R.string.umeng_socialize_text_waitting_yixin_circle;

        public static final int umeng_socialize_text_weixin_circle_key = com.app.share.R.string.umeng_socialize_text_weixin_circle_key;

        public static final int umeng_socialize_text_weixin_key = com.app.share.R.string.umeng_socialize_text_weixin_key;

        public static final int umeng_socialize_tip_blacklist = com.app.share.R.string.umeng_socialize_tip_blacklist;

        public static final int umeng_socialize_tip_loginfailed = com.app.share.R.string.umeng_socialize_tip_loginfailed;

        public static final int umeng_socialize_ucenter_login_title_guide = com.app.share.R.string.umeng_socialize_ucenter_login_title_guide;

        public static final int umeng_socialize_ucenter_login_title_platform = com.app.share.R.string.umeng_socialize_ucenter_login_title_platform;
    }

    /**
     * Style and theme IDs. They are applied with Activity.setTheme(int) before setContentView, or
     * given to the Dialog(Context, int) constructor as its theme. Calling setTheme after the
     * content view has been inflated does not restyle views that already exist, so the order of
     * those two calls matters.
     */
    public static final class Styles {

        public static final int Theme_UMDefault = com.app.share.R.style.Theme_UMDefault;

        public static final int Theme_UMDialog = com.app.share.R.style.Theme_UMDialog;

        public static final int umeng_socialize_action_bar_item_im = com.app.share.R.style.umeng_socialize_action_bar_item_im;

        public static final int umeng_socialize_action_bar_item_tv = com.app.share.R.style.umeng_socialize_action_bar_item_tv;

        public static final int umeng_socialize_action_bar_itemlayout = com.app.share.R.style.umeng_socialize_action_bar_itemlayout;

        /**
         * Window.setWindowAnimations(int) takes a style resource, so IDs from this class are the
         * kind it accepts. The IDs in Animations are anim resources and belong to AnimationUtils
         * or overridePendingTransition instead.
         */
        public static final int umeng_socialize_dialog_anim_fade = com.app.share.R.style.umeng_socialize_dialog_anim_fade;

        public static final int umeng_socialize_dialog_animations = com.app.share.R.style.umeng_socialize_dialog_animations;

        /**
         * This shares its name with Colors.umeng_socialize_divider, but the two fields read
         * different R classes (R.style and R.color). They hold unrelated numbers and cannot be
         * swapped for each other.
         */
        public static final int umeng_socialize_divider = com.app.share.R.style.umeng_socialize_divider;

        public static final int umeng_socialize_edit_padding = com.app.share.R.style.umeng_socialize_edit_padding;

        public static final int umeng_socialize_list_item = com.app.share.R.style.umeng_socialize_list_item;

        public static final int umeng_socialize_popup_dialog = com.app.share.R.style.umeng_socialize_popup_dialog;

        public static final int umeng_socialize_popup_dialog_anim = com.app.share.R.style.umeng_socialize_popup_dialog_anim;

        /**
         * Unlike the umeng_socialize_shareboard_animation_in and _out entries in Animations, this
         * field is a style ID. It is what window-animation APIs take, while those anim IDs are
         * what AnimationUtils.loadAnimation takes.
         */
        public static final int umeng_socialize_shareboard_animation = com.app.share.R.style.umeng_socialize_shareboard_animation;
    }

    /**
     * Layout IDs for setContentView(int) or LayoutInflater.inflate(int, ViewGroup, boolean).
     * Inflating with a non-null parent and attachToRoot false keeps the root's layout params
     * without adding the view to the parent. Adapters need that form for per-row layouts such as
     * the _item entries below, because the list attaches rows itself.
     */
    public static final class Layouts {

        public static final int app_test_main = com.app.share.R.layout.app_test_main;

        public static final int umeng_bak_at_list = com.app.share.R.layout.umeng_bak_at_list;

        public static final int umeng_bak_at_list_item = com.app.share.R.layout.umeng_bak_at_list_item;

        public static final int umeng_bak_platform_item_simple = com.app.share.R.layout.umeng_bak_platform_item_simple;

        public static final int umeng_bak_platform_selector_dialog = com.app.share.R.layout.umeng_bak_platform_selector_dialog;

        public static final int umeng_socialize_at_item = com.app.share.R.layout.umeng_socialize_at_item;

        public static final int umeng_socialize_at_overlay = com.app.share.R.layout.umeng_socialize_at_overlay;

        public static final int umeng_socialize_at_view = com.app.share.R.layout.umeng_socialize_at_view;

        public static final int umeng_socialize_base_alert_dialog = com.app.share.R.layout.umeng_socialize_base_alert_dialog;

        public static final int umeng_socialize_base_alert_dialog_button = com.app.share.R.layout.umeng_socialize_base_alert_dialog_button;

        public static final int umeng_socialize_bind_select_dialog = com.app.share.R.layout.umeng_socialize_bind_select_dialog;

        public static final int umeng_socialize_composer_header = com.app.share.R.layout.umeng_socialize_composer_header;

        public static final int umeng_socialize_failed_load_page = com.app.share.R.layout.umeng_socialize_failed_load_page;

        public static final int umeng_socialize_full_alert_dialog = com.app.share.R.layout.umeng_socialize_full_alert_dialog;

        public static final int umeng_socialize_full_alert_dialog_item = com.app.share.R.layout.umeng_socialize_full_alert_dialog_item;

        public static final int umeng_socialize_full_curtain = com.app.share.R.layout.umeng_socialize_full_curtain;

        public static final int umeng_socialize_oauth_dialog = com.app.share.R.layout.umeng_socialize_oauth_dialog;

        public static final int umeng_socialize_post_share = com.app.share.R.layout.umeng_socialize_post_share;

        /**
         * Cell layouts like this one are inflated once per visible list or grid cell. Views found
         * inside them must be looked up on that cell's root view, not on the activity, or the
         * lookup returns a view from another cell or null.
         */
        public static final int umeng_socialize_shareboard_item = com.app.share.R.layout.umeng_socialize_shareboard_item;

        public static final int umeng_socialize_simple_spinner_item = com.app.share.R.layout.umeng_socialize_simple_spinner_item;

        public static final int umeng_socialize_titile_bar = com.app.share.R.layout.umeng_socialize_titile_bar;
    }

    /**
     * View IDs for findViewById. An ID is not tied to one layout, so one name can appear in
     * several inflated hierarchies. findViewById returns the first match in the subtree it
     * searches, or null when that subtree lacks the ID. For IDs declared in dialog or cell
     * layouts, callers must search the right root, such as the inflated dialog view.
     */
    public static final class Ids {

        /**
         * Short names such as btn, header, listView, section and title share one ID space with
         * every layout in the module. Which view a lookup returns therefore depends on the root
         * view it is called on.
         */
        public static final int btn = com.app.share.R.id.btn;

        public static final int header = com.app.share.R.id.header;

        public static final int listView = com.app.share.R.id.listView;

        public static final int progress_bar_parent = com.app.share.R.id.progress_bar_parent;

        public static final int search_text = com.app.share.R.id.search_text;

        public static final int section = com.app.share.R.id.section;

        public static final int slideBar = com.app.share.R.id.slideBar;

        public static final int title = com.app.share.R.id.title;

        public static final int umeng_socialize_alert_body = com.app.share.R.id.umeng_socialize_alert_body;

        public static final int umeng_socialize_alert_button = com.app.share.R.id.umeng_socialize_alert_button;

        public static final int umeng_socialize_alert_footer = com.app.share.R.id.umeng_socialize_alert_footer;

        public static final int umeng_socialize_avatar_imv = com.app.share.R.id.umeng_socialize_avatar_imv;

        public static final int umeng_socialize_bind_cancel = com.app.share.R.id.umeng_socialize_bind_cancel;

        public static final int umeng_socialize_bind_douban = com.app.share.R.id.umeng_socialize_bind_douban;

        public static final int umeng_socialize_bind_no_tip = com.app.share.R.id.umeng_socialize_bind_no_tip;

        public static final int umeng_socialize_bind_qzone = com.app.share.R.id.umeng_socialize_bind_qzone;

        public static final int umeng_socialize_bind_renren = com.app.share.R.id.umeng_socialize_bind_renren;

        public static final int umeng_socialize_bind_sina = com.app.share.R.id.umeng_socialize_bind_sina;

        public static final int umeng_socialize_bind_tel = com.app.share.R.id.umeng_socialize_bind_tel;

        public static final int umeng_socialize_first_area = com.app.share.R.id.umeng_socialize_first_area;

        public static final int umeng_socialize_first_area_title = com.app.share.R.id.umeng_socialize_first_area_title;

        public static final int umeng_socialize_follow = com.app.share.R.id.umeng_socialize_follow;

        public static final int umeng_socialize_follow_check = com.app.share.R.id.umeng_socialize_follow_check;

        public static final int umeng_socialize_follow_layout = com.app.share.R.id.umeng_socialize_follow_layout;

        public static final int umeng_socialize_full_alert_dialog_divider = com.app.share.R.id.umeng_socialize_full_alert_dialog_divider;

        public static final int umeng_socialize_full_alert_dialog_item_icon = com.app.share.R.id.umeng_socialize_full_alert_dialog_item_icon;

        public static final int umeng_socialize_full_alert_dialog_item_status = com.app.share.R.id.umeng_socialize_full_alert_dialog_item_status;

        public static final int umeng_socialize_full_alert_dialog_item_text = com.app.share.R.id.umeng_socialize_full_alert_dialog_item_text;

        public static final int umeng_socialize_line_serach = com.app.share.R.id.umeng_socialize_line_serach;

        public static final int umeng_socialize_list_fds = com.app.share.R.id.umeng_socialize_list_fds;

        public static final int umeng_socialize_list_fds_root = com.app.share.R.id.umeng_socialize_list_fds_root;

        public static final int umeng_socialize_list_progress = com.app.share.R.id.umeng_socialize_list_progress;

        public static final int umeng_socialize_list_recently_fds_root = com.app.share.R.id.umeng_socialize_list_recently_fds_root;

        /**
         * This shares its name with Drawables.umeng_socialize_location_ic, but one is read from
         * R.id and the other from R.drawable. Passing this one to setImageResource would not load
         * the image.
         */
        public static final int umeng_socialize_location_ic = com.app.share.R.id.umeng_socialize_location_ic;

        public static final int umeng_socialize_location_progressbar = com.app.share.R.id.umeng_socialize_location_progressbar;

        public static final int umeng_socialize_platforms_lv = com.app.share.R.id.umeng_socialize_platforms_lv;

        public static final int umeng_socialize_platforms_lv_second = com.app.share.R.id.umeng_socialize_platforms_lv_second;

        public static final int umeng_socialize_post_fetch_image = com.app.share.R.id.umeng_socialize_post_fetch_image;

        public static final int umeng_socialize_progress = com.app.share.R.id.umeng_socialize_progress;

        public static final int umeng_socialize_second_area = com.app.share.R.id.umeng_socialize_second_area;

        public static final int umeng_socialize_second_area_title = com.app.share.R.id.umeng_socialize_second_area_title;

        public static final int umeng_socialize_share_at = com.app.share.R.id.umeng_socialize_share_at;

        public static final int umeng_socialize_share_bottom_area = com.app.share.R.id.umeng_socialize_share_bottom_area;

        public static final int umeng_socialize_share_edittext = com.app.share.R.id.umeng_socialize_share_edittext;

        public static final int umeng_socialize_share_info = com.app.share.R.id.umeng_socialize_share_info;

        public static final int umeng_socialize_share_location = com.app.share.R.id.umeng_socialize_share_location;

        public static final int umeng_socialize_share_previewImg = com.app.share.R.id.umeng_socialize_share_previewImg;

        public static final int umeng_socialize_share_previewImg_progressbar = com.app.share.R.id.umeng_socialize_share_previewImg_progressbar;

        public static final int umeng_socialize_share_previewImg_remove = com.app.share.R.id.umeng_socialize_share_previewImg_remove;

        public static final int umeng_socialize_share_root = com.app.share.R.id.umeng_socialize_share_root;

        public static final int umeng_socialize_share_titlebar = com.app.share.R.id.umeng_socialize_share_titlebar;

        public static final int umeng_socialize_share_word_num = com.app.share.R.id.umeng_socialize_share_word_num;

        public static final int umeng_socialize_shareboard_image = com.app.share.R.id.umeng_socialize_shareboard_image;

        public static final int umeng_socialize_shareboard_pltform_name = com.app.share.R.id.umeng_socialize_shareboard_pltform_name;

        public static final int umeng_socialize_spinner_img = com.app.share.R.id.umeng_socialize_spinner_img;

        public static final int umeng_socialize_spinner_txt = com.app.share.R.id.umeng_socialize_spinner_txt;

        public static final int umeng_socialize_switcher = com.app.share.R.id.umeng_socialize_switcher;

        public static final int umeng_socialize_text_view = com.app.share.R.id.umeng_socialize_text_view;

        public static final int umeng_socialize_tipinfo = com.app.share.R.id.umeng_socialize_tipinfo;

        public static final int umeng_socialize_title = com.app.share.R.id.umeng_socialize_title;

        public static final int umeng_socialize_title_bar_leftBt = com.app.share.R.id.umeng_socialize_title_bar_leftBt;

        public static final int umeng_socialize_title_bar_middleTv = com.app.share.R.id.umeng_socialize_title_bar_middleTv;

        public static final int umeng_socialize_title_bar_middle_tab = com.app.share.R.id.umeng_socialize_title_bar_middle_tab;

        public static final int umeng_socialize_title_bar_rightBt = com.app.share.R.id.umeng_socialize_title_bar_rightBt;

        public static final int umeng_socialize_title_bar_rightBt_progress = com.app.share.R.id.umeng_socialize_title_bar_rightBt_progress;

        public static final int umeng_socialize_title_middle_left = com.app.share.R.id.umeng_socialize_title_middle_left;

        public static final int umeng_socialize_title_middle_right = com.app.share.R.id.umeng_socialize_title_middle_right;

        public static final int umeng_socialize_titlebar = com.app.share.R.id.umeng_socialize_titlebar;

        public static final int umeng_xp_ScrollView = com.app.share.R.id.umeng_xp_ScrollView;

        /**
         * Having a field here does not mean the current layout contains that view. findViewById
         * with this or any other ID still returns null when the searched hierarchy has no such
         * view.
         */
        public static final int webView = com.app.share.R.id.webView;
    }

    /**
     * Drawable IDs for ImageView.setImageResource, View.setBackgroundResource or
     * Context.getDrawable. Drawables loaded from the same resource share their constant state.
     * Call mutate() before changing alpha or tint on one instance if the others must stay
     * unchanged.
     */
    public static final class Drawables {

        public static final int ic_launcher = com.app.share.R.drawable.ic_launcher;

        public static final int umeng_socialize_action_back = com.app.share.R.drawable.umeng_socialize_action_back;

        /**
         * The base name and its _normal and _selected variants are three separate IDs. This class
         * does not link them, so code that swaps images by hand must pick the variant itself.
         */
        public static final int umeng_socialize_action_back_normal = com.app.share.R.drawable.umeng_socialize_action_back_normal;

        public static final int umeng_socialize_action_back_selected = com.app.share.R.drawable.umeng_socialize_action_back_selected;

        public static final int umeng_socialize_at_button = com.app.share.R.drawable.umeng_socialize_at_button;

        public static final int umeng_socialize_at_normal = com.app.share.R.drawable.umeng_socialize_at_normal;

        public static final int umeng_socialize_at_selected = com.app.share.R.drawable.umeng_socialize_at_selected;

        public static final int umeng_socialize_bind_bg = com.app.share.R.drawable.umeng_socialize_bind_bg;

        public static final int umeng_socialize_button_blue = com.app.share.R.drawable.umeng_socialize_button_blue;

        public static final int umeng_socialize_button_grey = com.app.share.R.drawable.umeng_socialize_button_grey;

        public static final int umeng_socialize_button_grey_blue = com.app.share.R.drawable.umeng_socialize_button_grey_blue;

        public static final int umeng_socialize_button_login = com.app.share.R.drawable.umeng_socialize_button_login;

        public static final int umeng_socialize_button_login_normal = com.app.share.R.drawable.umeng_socialize_button_login_normal;

        public static final int umeng_socialize_button_login_pressed = com.app.share.R.drawable.umeng_socialize_button_login_pressed;

        public static final int umeng_socialize_button_red = com.app.share.R.drawable.umeng_socialize_button_red;

        public static final int umeng_socialize_button_red_blue = com.app.share.R.drawable.umeng_socialize_button_red_blue;

        public static final int umeng_socialize_button_white = com.app.share.R.drawable.umeng_socialize_button_white;

        public static final int umeng_socialize_button_white_blue = com.app.share.R.drawable.umeng_socialize_button_white_blue;

        public static final int umeng_socialize_default_avatar = com.app.share.R.drawable.umeng_socialize_default_avatar;

        /**
         * The _off and _on entries give two unrelated IDs per platform. Code that shows a state
         * must choose between them itself, for example choosing umeng_socialize_douban_on when the
         * state is on and umeng_socialize_douban_off otherwise.
         */
        public static final int umeng_socialize_douban_off = com.app.share.R.drawable.umeng_socialize_douban_off;

        public static final int umeng_socialize_douban_on = com.app.share.R.drawable.umeng_socialize_douban_on;

        public static final int umeng_socialize_facebook = com.app.share.R.drawable.umeng_socialize_facebook;

        public static final int umeng_socialize_fetch_image = com.app.share.R.drawable.umeng_socialize_fetch_image;

        /**
         * This shares its name with Ids.umeng_socialize_follow_check, but the value comes from
         * R.drawable, not R.id. It will not locate a view, and the ID field will not load an
         * image.
         */
        public static final int umeng_socialize_follow_check = com.app.share.R.drawable.umeng_socialize_follow_check;

        public static final int umeng_socialize_follow_off = com.app.share.R.drawable.umeng_socialize_follow_off;

        public static final int umeng_socialize_follow_on = com.app.share.R.drawable.umeng_socialize_follow_on;

        public static final int umeng_socialize_google = com.app.share.R.drawable.umeng_socialize_google;

        public static final int umeng_socialize_light_bar_bg = com.app.share.R.drawable.umeng_socialize_light_bar_bg;

        public static final int umeng_socialize_light_bar_bg_pad = com.app.share.R.drawable.umeng_socialize_light_bar_bg_pad;

        public static final int umeng_socialize_location_ic = com.app.share.R.drawable.umeng_socialize_location_ic;

        public static final int umeng_socialize_location_off = com.app.share.R.drawable.umeng_socialize_location_off;

        public static final int umeng_socialize_location_on = com.app.share.R.drawable.umeng_socialize_location_on;

        public static final int umeng_socialize_nav_bar_bg = com.app.share.R.drawable.umeng_socialize_nav_bar_bg;

        public static final int umeng_socialize_nav_bar_bg_pad = com.app.share.R.drawable.umeng_socialize_nav_bar_bg_pad;

        public static final int umeng_socialize_oauth_check = com.app.share.R.drawable.umeng_socialize_oauth_check;

        public static final int umeng_socialize_oauth_check_off = com.app.share.R.drawable.umeng_socialize_oauth_check_off;

        public static final int umeng_socialize_oauth_check_on = com.app.share.R.drawable.umeng_socialize_oauth_check_on;

        public static final int umeng_socialize_qq_off = com.app.share.R.drawable.umeng_socialize_qq_off;

        public static final int umeng_socialize_qq_on = com.app.share.R.drawable.umeng_socialize_qq_on;

        public static final int umeng_socialize_qzone_off = com.app.share.R.drawable.umeng_socialize_qzone_off;

        public static final int umeng_socialize_qzone_on = com.app.share.R.drawable.umeng_socialize_qzone_on;

        public static final int umeng_socialize_refersh = com.app.share.R.drawable.umeng_socialize_refersh;

        public static final int umeng_socialize_renren_off = com.app.share.R.drawable.umeng_socialize_renren_off;

        public static final int umeng_socialize_renren_on = com.app.share.R.drawable.umeng_socialize_renren_on;

        public static final int umeng_socialize_search_icon = com.app.share.R.drawable.umeng_socialize_search_icon;

        public static final int umeng_socialize_shape_solid_black = com.app.share.R.drawable.umeng_socialize_shape_solid_black;

        public static final int umeng_socialize_shape_solid_grey = com.app.share.R.drawable.umeng_socialize_shape_solid_grey;

        public static final int umeng_socialize_share_music = com.app.share.R.drawable.umeng_socialize_share_music;

        public static final int umeng_socialize_share_pic = com.app.share.R.drawable.umeng_socialize_share_pic;

        public static final int umeng_socialize_share_to_button = com.app.share.R.drawable.umeng_socialize_share_to_button;

        public static final int umeng_socialize_share_transparent_corner = com.app.share.R.drawable.umeng_socialize_share_transparent_corner;

        public static final int umeng_socialize_share_video = com.app.share.R.drawable.umeng_socialize_share_video;

        public static final int umeng_socialize_shareboard_item_background = com.app.share.R.drawable.umeng_socialize_shareboard_item_background;

        public static final int umeng_socialize_sidebar_normal = com.app.share.R.drawable.umeng_socialize_sidebar_normal;

        public static final int umeng_socialize_sidebar_selected = com.app.share.R.drawable.umeng_socialize_sidebar_selected;

        public static final int umeng_socialize_sidebar_selector = com.app.share.R.drawable.umeng_socialize_sidebar_selector;

        public static final int umeng_socialize_sina_off = com.app.share.R.drawable.umeng_socialize_sina_off;

        public static final int umeng_socialize_sina_on = com.app.share.R.drawable.umeng_socialize_sina_on;

        public static final int umeng_socialize_title_back_bt = com.app.share.R.drawable.umeng_socialize_title_back_bt;

        public static final int umeng_socialize_title_back_bt_normal = com.app.share.R.drawable.umeng_socialize_title_back_bt_normal;

        public static final int umeng_socialize_title_back_bt_selected = com.app.share.R.drawable.umeng_socialize_title_back_bt_selected;

        public static final int umeng_socialize_title_right_bt = com.app.share.R.drawable.umeng_socialize_title_right_bt;

        public static final int umeng_socialize_title_right_bt_normal = com.app.share.R.drawable.umeng_socialize_title_right_bt_normal;

        public static final int umeng_socialize_title_right_bt_selected = com.app.share.R.drawable.umeng_socialize_title_right_bt_selected;

        public static final int umeng_socialize_title_tab_button_left = com.app.share.R.drawable.umeng_socialize_title_tab_button_left;

        public static final int umeng_socialize_title_tab_button_right = com.app.share.R.drawable.umeng_socialize_title_tab_button_right;

        public static final int umeng_socialize_title_tab_left_normal = com.app.share.R.drawable.umeng_socialize_title_tab_left_normal;

        public static final int umeng_socialize_title_tab_left_pressed = com.app.share.R.drawable.umeng_socialize_title_tab_left_pressed;

        public static final int umeng_socialize_title_tab_right_normal = com.app.share.R.drawable.umeng_socialize_title_tab_right_normal;

        public static final int umeng_socialize_title_tab_right_pressed = com.app.share.R.drawable.umeng_socialize_title_tab_right_pressed;

        public static final int umeng_socialize_twitter = com.app.share.R.drawable.umeng_socialize_twitter;

        public static final int umeng_socialize_tx_off = com.app.share.R.drawable.umeng_socialize_tx_off;

        public static final int umeng_socialize_tx_on = com.app.share.R.drawable.umeng_socialize_tx_on;

        public static final int umeng_socialize_wechat = com.app.share.R.drawable.umeng_socialize_wechat;

        /**
         * Each _gray entry is its own drawable ID, separate from the non-gray one above it.
         * Switching between the two means calling setImageResource again with the other field.
         */
        public static final int umeng_socialize_wechat_gray = com.app.share.R.drawable.umeng_socialize_wechat_gray;

        public static final int umeng_socialize_window_shadow_pad = com.app.share.R.drawable.umeng_socialize_window_shadow_pad;

        public static final int umeng_socialize_wxcircle = com.app.share.R.drawable.umeng_socialize_wxcircle;

        public static final int umeng_socialize_wxcircle_gray = com.app.share.R.drawable.umeng_socialize_wxcircle_gray;

        public static final int umeng_socialize_x_button = com.app.share.R.drawable.umeng_socialize_x_button;
    }

    /**
     * Dimension IDs. getDimensionPixelSize(int) rounds to whole pixels,
     * getDimensionPixelOffset(int) truncates, and getDimension(int) returns the raw float.
     * Example: 10.3dp at density 2.0 is 20.6 px, which gives 21 from getDimensionPixelSize and 20
     * from getDimensionPixelOffset.
     */
    public static final class Dimens {

        /**
         * If this is used as a text size, read it with getDimension and pass it to
         * TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value). The one-argument setTextSize
         * reads its value as sp and would scale a pixel value a second time.
         */
        public static final int alphabet_size = com.app.share.R.dimen.alphabet_size;

        /**
         * If the pad window fields size a window, Window.setLayout(int, int) expects pixel counts.
         * Convert with getDimensionPixelSize first rather than passing these IDs.
         */
        public static final int umeng_socialize_pad_window_height = com.app.share.R.dimen.umeng_socialize_pad_window_height;

        public static final int umeng_socialize_pad_window_width = com.app.share.R.dimen.umeng_socialize_pad_window_width;
    }

    /**
     * Animation IDs for AnimationUtils.loadAnimation(Context, int) or
     * Activity.overridePendingTransition(enterAnim, exitAnim). In overridePendingTransition the
     * first argument animates the incoming screen and the second the outgoing one, so a pair like
     * slide_in_from_bottom and slide_out_from_bottom must go in that order. Passing 0 for either
     * argument means no animation for that side.
     */
    public static final class Animations {

        public static final int umeng_socialize_fade_in = com.app.share.R.anim.umeng_socialize_fade_in;

        public static final int umeng_socialize_fade_out = com.app.share.R.anim.umeng_socialize_fade_out;

        public static final int umeng_socialize_shareboard_animation_in = com.app.share.R.anim.umeng_socialize_shareboard_animation_in;

        public static final int umeng_socialize_shareboard_animation_out = com.app.share.R.anim.umeng_socialize_shareboard_animation_out;

        public static final int umeng_socialize_slide_in_from_bottom = com.app.share.R.anim.umeng_socialize_slide_in_from_bottom;

        /**
         * Each AnimationUtils.loadAnimation call inflates a new Animation object from the
         * resource. Starting one loaded copy on a view therefore leaves any other view's copy
         * untouched.
         */
        public static final int umeng_socialize_slide_out_from_bottom = com.app.share.R.anim.umeng_socialize_slide_out_from_bottom;
    }

    /**
     * Color IDs. Context.getColor(int) or Resources.getColor(int, Theme) returns a packed ARGB
     * int, which is what setTextColor(int) and setBackgroundColor(int) expect. Passing the ID
     * itself to those setters would be read as a color. Application resource IDs start with the
     * package byte 0x7f, so the result would have alpha 0x7f and look about half-transparent.
     */
    public static final class Colors {

        public static final int umeng_socialize_color_group = com.app.share.R.color.umeng_socialize_color_group;

        public static final int umeng_socialize_comments_bg = com.app.share.R.color.umeng_socialize_comments_bg;

        /**
         * This shares its name with Styles.umeng_socialize_divider, but it reads R.color. It can
         * be resolved with getColor, while the style field cannot.
         */
        public static final int umeng_socialize_divider = com.app.share.R.color.umeng_socialize_divider;

        public static final int umeng_socialize_edit_bg = com.app.share.R.color.umeng_socialize_edit_bg;

        public static final int umeng_socialize_grid_divider_line = com.app.share.R.color.umeng_socialize_grid_divider_line;

        public static final int umeng_socialize_list_item_bgcolor = com.app.share.R.color.umeng_socialize_list_item_bgcolor;

        /**
         * If a color resource such as this is a color state list, getColor returns only its
         * default color. Use getColorStateList to keep the per-state colors, for example for
         * pressed text.
         */
        public static final int umeng_socialize_list_item_textcolor = com.app.share.R.color.umeng_socialize_list_item_textcolor;

        public static final int umeng_socialize_text_friends_list = com.app.share.R.color.umeng_socialize_text_friends_list;

        public static final int umeng_socialize_text_share_content = com.app.share.R.color.umeng_socialize_text_share_content;

        public static final int umeng_socialize_text_time = com.app.share.R.color.umeng_socialize_text_time;

        public static final int umeng_socialize_text_title = com.app.share.R.color.umeng_socialize_text_title;

        public static final int umeng_socialize_text_ucenter = com.app.share.R.color.umeng_socialize_text_ucenter;

        /**
         * Alternate resource sets with configuration qualifiers, such as night or a locale, can
         * supply a different value behind the same ID without any change to this class. Read the
         * color when it is needed rather than caching it across configuration changes.
         */
        public static final int umeng_socialize_ucenter_bg = com.app.share.R.color.umeng_socialize_ucenter_bg;
    }
}
