package org.evvero;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int toolbarColor = 0x7f030584;

    public static int toolbarTitle = 0x7f03058b;
  }

  public static final class color {
    private color() {}

    public static int fdroid_blue = 0x7f05005b;

    public static int fdroid_caption = 0x7f05005c;

    public static int fdroid_error = 0x7f05005d;

    public static int fdroid_green = 0x7f05005e;

    public static int fdroid_red = 0x7f05005f;

    public static int ic_banner_background = 0x7f050064;

    public static int ic_launcher_background = 0x7f050065;

    public static int md_theme_background = 0x7f050377;

    public static int md_theme_error = 0x7f050378;

    public static int md_theme_errorContainer = 0x7f050379;

    public static int md_theme_inverseOnSurface = 0x7f05037a;

    public static int md_theme_inversePrimary = 0x7f05037b;

    public static int md_theme_inverseSurface = 0x7f05037c;

    public static int md_theme_onBackground = 0x7f05037d;

    public static int md_theme_onError = 0x7f05037e;

    public static int md_theme_onErrorContainer = 0x7f05037f;

    public static int md_theme_onPrimary = 0x7f050380;

    public static int md_theme_onPrimaryContainer = 0x7f050381;

    public static int md_theme_onPrimaryFixed = 0x7f050382;

    public static int md_theme_onPrimaryFixedVariant = 0x7f050383;

    public static int md_theme_onSecondary = 0x7f050384;

    public static int md_theme_onSecondaryContainer = 0x7f050385;

    public static int md_theme_onSecondaryFixed = 0x7f050386;

    public static int md_theme_onSecondaryFixedVariant = 0x7f050387;

    public static int md_theme_onSurface = 0x7f050388;

    public static int md_theme_onSurfaceVariant = 0x7f050389;

    public static int md_theme_onTertiary = 0x7f05038a;

    public static int md_theme_onTertiaryContainer = 0x7f05038b;

    public static int md_theme_onTertiaryFixed = 0x7f05038c;

    public static int md_theme_onTertiaryFixedVariant = 0x7f05038d;

    public static int md_theme_outline = 0x7f05038e;

    public static int md_theme_outlineVariant = 0x7f05038f;

    public static int md_theme_primary = 0x7f050390;

    public static int md_theme_primaryContainer = 0x7f050391;

    public static int md_theme_primaryFixed = 0x7f050392;

    public static int md_theme_primaryFixedDim = 0x7f050393;

    public static int md_theme_secondary = 0x7f050394;

    public static int md_theme_secondaryContainer = 0x7f050395;

    public static int md_theme_secondaryFixed = 0x7f050396;

    public static int md_theme_secondaryFixedDim = 0x7f050397;

    public static int md_theme_surface = 0x7f050398;

    public static int md_theme_surfaceBright = 0x7f050399;

    public static int md_theme_surfaceContainer = 0x7f05039a;

    public static int md_theme_surfaceContainerHigh = 0x7f05039b;

    public static int md_theme_surfaceContainerHighest = 0x7f05039c;

    public static int md_theme_surfaceContainerLow = 0x7f05039d;

    public static int md_theme_surfaceContainerLowest = 0x7f05039e;

    public static int md_theme_surfaceDim = 0x7f05039f;

    public static int md_theme_surfaceVariant = 0x7f0503a0;

    public static int md_theme_tertiary = 0x7f0503a1;

    public static int md_theme_tertiaryContainer = 0x7f0503a2;

    public static int md_theme_tertiaryFixed = 0x7f0503a3;

    public static int md_theme_tertiaryFixedDim = 0x7f0503a4;

    public static int swap_blue = 0x7f0503ec;

    public static int swap_bright_blue = 0x7f0503ed;

    public static int swap_deny = 0x7f0503ee;

    public static int swap_light_blue = 0x7f0503ef;

    public static int swap_light_grey_icon = 0x7f0503f0;

    public static int swap_light_text = 0x7f0503f1;
  }

  public static final class drawable {
    private drawable() {}

    public static int circle = 0x7f070081;

    public static int ic_apps = 0x7f070087;

    public static int ic_arrow_back = 0x7f070088;

    public static int ic_arrow_forward = 0x7f07008a;

    public static int ic_banner_foreground = 0x7f07008b;

    public static int ic_bluetooth = 0x7f07008c;

    public static int ic_bluetooth_searching = 0x7f07008d;

    public static int ic_close = 0x7f070096;

    public static int ic_crash = 0x7f070097;

    public static int ic_fdroid_grey = 0x7f07009a;

    public static int ic_launcher_foreground = 0x7f07009c;

    public static int ic_launcher_monochrome = 0x7f07009d;

    public static int ic_nearby = 0x7f0700a6;

    public static int ic_notification = 0x7f0700a7;

    public static int ic_qr_code = 0x7f0700a8;

    public static int ic_refresh = 0x7f0700a9;

    public static int ic_repo_app_default = 0x7f0700aa;

    public static int ic_search = 0x7f0700ab;

    public static int ic_wifi = 0x7f0700ad;

    public static int ic_wifi_off = 0x7f0700ae;

    public static int ic_wifi_tethering = 0x7f0700af;

    public static int nearby_splash = 0x7f070127;

    public static int screenshots_placeholder = 0x7f070135;

    public static int swap_start_header = 0x7f070136;
  }

  public static final class id {
    private id() {}

    public static int action_apps = 0x7f080034;

    public static int action_next = 0x7f080045;

    public static int action_search = 0x7f080046;

    public static int application_label = 0x7f08005b;

    public static int bluetooth_info = 0x7f08006f;

    public static int bluetooth_visible = 0x7f080070;

    public static int both_parties_need_fdroid_text = 0x7f080071;

    public static int btn_apps = 0x7f080078;

    public static int btn_qr_scanner = 0x7f080079;

    public static int btn_scan_qr = 0x7f08007a;

    public static int btn_send_fdroid = 0x7f08007b;

    public static int btn_use_bluetooth = 0x7f08007c;

    public static int cant_find_peers = 0x7f080081;

    public static int checkbox = 0x7f08008b;

    public static int compose = 0x7f080096;

    public static int confirm_receive_no = 0x7f08009b;

    public static int confirm_receive_yes = 0x7f08009c;

    public static int container = 0x7f08009f;

    public static int device_id_bluetooth = 0x7f0800b8;

    public static int device_id_wifi = 0x7f0800b9;

    public static int device_ip_address = 0x7f0800ba;

    public static int feedback_searching = 0x7f0800e1;

    public static int find_people_button = 0x7f0800e6;

    public static int header = 0x7f0800fd;

    public static int header_cant_find_peers = 0x7f0800fe;

    public static int icon = 0x7f08010a;

    public static int image = 0x7f08010f;

    public static int list = 0x7f080126;

    public static int list_people_nearby = 0x7f080129;

    public static int package_name = 0x7f08019b;

    public static int peer_name = 0x7f0801a6;

    public static int progress_bar = 0x7f0801ad;

    public static int progress_text = 0x7f0801b0;

    public static int read_external_storage_text = 0x7f0801b4;

    public static int request_read_external_storage_button = 0x7f0801b7;

    public static int request_storage_volume_button = 0x7f0801b8;

    public static int searching_people_nearby = 0x7f0801d6;

    public static int select_apps = 0x7f0801d7;

    public static int storage_volume_text = 0x7f0801fe;

    public static int swap_success = 0x7f080203;

    public static int switch_bluetooth = 0x7f080204;

    public static int switch_wifi = 0x7f080205;

    public static int text_description = 0x7f08021e;

    public static int text_people_nearby = 0x7f080222;

    public static int text_title = 0x7f080223;

    public static int title = 0x7f08022b;

    public static int toolbar = 0x7f08022f;

    public static int try_again = 0x7f080240;

    public static int turn_on_wifi = 0x7f080241;

    public static int warning_qr_scanner = 0x7f080253;

    public static int wifi_available_networks_prompt = 0x7f080255;

    public static int wifi_banner = 0x7f080256;

    public static int wifi_banner_icon = 0x7f080257;

    public static int wifi_icon = 0x7f080258;

    public static int wifi_info = 0x7f080259;

    public static int wifi_network = 0x7f08025a;

    public static int wifi_qr_code = 0x7f08025b;

    public static int wifi_ssid = 0x7f08025c;

    public static int wifi_visible = 0x7f08025d;
  }

  public static final class layout {
    private layout() {}

    public static int main_tab_nearby = 0x7f0b0039;

    public static int select_local_apps_list_item = 0x7f0b0071;

    public static int start_swap_header = 0x7f0b0072;

    public static int swap_activity = 0x7f0b0074;

    public static int swap_confirm_receive = 0x7f0b0075;

    public static int swap_connecting = 0x7f0b0076;

    public static int swap_join_wifi = 0x7f0b0077;

    public static int swap_peer_list_item = 0x7f0b0078;

    public static int swap_select_apps = 0x7f0b0079;

    public static int swap_send_fdroid = 0x7f0b007a;

    public static int swap_start_swap = 0x7f0b007b;

    public static int swap_success = 0x7f0b007c;

    public static int swap_wifi_qr = 0x7f0b007d;
  }

  public static final class menu {
    private menu() {}

    public static int swap_next = 0x7f0d0000;

    public static int swap_next_search = 0x7f0d0001;

    public static int swap_search = 0x7f0d0002;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_banner = 0x7f0e0000;

    public static int ic_launcher = 0x7f0e0001;
  }

  public static final class plurals {
    private plurals() {}

    public static int notification_installing_title = 0x7f0f0001;

    public static int notification_repo_update_saving = 0x7f0f0002;

    public static int notification_summary_app_updates = 0x7f0f0003;

    public static int notification_update_success_title = 0x7f0f0004;

    public static int notification_updating_title = 0x7f0f0005;

    public static int repo_num_apps_text = 0x7f0f0006;
  }

  public static final class string {
    private string() {}

    public static int SignatureMismatch = 0x7f110000;

    public static int about_forum = 0x7f11001c;

    public static int about_license = 0x7f11001d;

    public static int about_license_text = 0x7f11001e;

    public static int about_source = 0x7f11001f;

    public static int about_text = 0x7f110020;

    public static int about_title_basic = 0x7f110021;

    public static int about_title_full = 0x7f110022;

    public static int about_version = 0x7f110023;

    public static int added_x_ago = 0x7f110024;

    public static int allow = 0x7f110025;

    public static int anti_features_title = 0x7f110029;

    public static int antiknownvulnlist = 0x7f11002a;

    public static int app__install_downloaded_update = 0x7f11002b;

    public static int app_details_anti_features_text = 0x7f11002c;

    public static int app_details_anti_features_title = 0x7f11002d;

    public static int app_details_incompatible_signer = 0x7f11002e;

    public static int app_details_incompatible_version = 0x7f11002f;

    public static int app_details_install_error_text = 0x7f110030;

    public static int app_details_more_apps_by_author = 0x7f110031;

    public static int app_details_repositories = 0x7f110032;

    public static int app_details_repository = 0x7f110033;

    public static int app_details_repository_button_prefer = 0x7f110034;

    public static int app_details_repository_expand = 0x7f110035;

    public static int app_details_repository_preferred = 0x7f110036;

    public static int app_incompatible = 0x7f110037;

    public static int app_inst_known_source = 0x7f110038;

    public static int app_inst_unknown_source = 0x7f110039;

    public static int app_installed = 0x7f11003a;

    public static int app_issue_hint = 0x7f11003b;

    public static int app_issue_not_available_button = 0x7f11003c;

    public static int app_issue_not_available_text = 0x7f11003d;

    public static int app_issue_not_available_title = 0x7f11003e;

    public static int app_issue_update_other_repo = 0x7f11003f;

    public static int app_list_all = 0x7f110040;

    public static int app_list_author = 0x7f110041;

    public static int app_list_most_downloaded = 0x7f110042;

    public static int app_list_new = 0x7f110043;

    public static int app_list_recently_updated = 0x7f110044;

    public static int app_name = 0x7f110045;

    public static int app_name_basic = 0x7f110046;

    public static int app_name_basic_nightly = 0x7f110047;

    public static int app_name_full = 0x7f110048;

    public static int app_name_full_nightly = 0x7f110049;

    public static int app_no_auto_update = 0x7f11004a;

    public static int app_no_compatible_signer = 0x7f11004b;

    public static int app_no_compatible_signer_in_this_repo = 0x7f11004c;

    public static int app_no_compatible_versions = 0x7f11004d;

    public static int app_suggested = 0x7f11004e;

    public static int apps = 0x7f110051;

    public static int apps_updates_hint_text = 0x7f110052;

    public static int apps_updates_hint_title = 0x7f110053;

    public static int architectures_colon = 0x7f110054;

    public static int auto_update_time = 0x7f110055;

    public static int auto_update_time_past = 0x7f110056;

    public static int back = 0x7f110057;

    public static int bad_fingerprint = 0x7f110058;

    public static int banner_no_internet = 0x7f110059;

    public static int banner_updating_repositories = 0x7f11005a;

    public static int by_author_format = 0x7f110066;

    public static int call_to_action_keepandroidopen = 0x7f11006e;

    public static int call_to_action_keepandroidopen_url = 0x7f11006f;

    public static int cancel = 0x7f110070;

    public static int category_group_communication = 0x7f110071;

    public static int category_group_device = 0x7f110072;

    public static int category_group_games = 0x7f110073;

    public static int category_group_interests = 0x7f110074;

    public static int category_group_media = 0x7f110075;

    public static int category_group_misc = 0x7f110076;

    public static int category_group_network = 0x7f110077;

    public static int category_group_productivity = 0x7f110078;

    public static int category_group_storage = 0x7f110079;

    public static int category_group_summary_communication = 0x7f11007a;

    public static int category_group_summary_device = 0x7f11007b;

    public static int category_group_summary_games = 0x7f11007c;

    public static int category_group_summary_interests = 0x7f11007d;

    public static int category_group_summary_media = 0x7f11007e;

    public static int category_group_summary_misc = 0x7f11007f;

    public static int category_group_summary_network = 0x7f110080;

    public static int category_group_summary_productivity = 0x7f110081;

    public static int category_group_summary_storage = 0x7f110082;

    public static int category_group_summary_tools = 0x7f110083;

    public static int category_group_summary_wallets = 0x7f110084;

    public static int category_group_tools = 0x7f110085;

    public static int category_group_wallets = 0x7f110086;

    public static int clear = 0x7f11008a;

    public static int clear_all = 0x7f11008b;

    public static int clear_search = 0x7f11008c;

    public static int collapse = 0x7f110090;

    public static int copied_to_clipboard = 0x7f110091;

    public static int copy_link = 0x7f110092;

    public static int crash_dialog_title = 0x7f110093;

    public static int crash_dialog_title_old = 0x7f110094;

    public static int crash_report_button_send = 0x7f110095;

    public static int crash_report_comment_hint = 0x7f110096;

    public static int crash_report_error = 0x7f110097;

    public static int crash_report_error_saving = 0x7f110098;

    public static int crash_report_save = 0x7f110099;

    public static int crash_report_saved = 0x7f11009a;

    public static int crash_report_text = 0x7f11009b;

    public static int delete = 0x7f11009f;

    public static int deleting_repo = 0x7f1100a0;

    public static int developer_contact = 0x7f1100a1;

    public static int dialog_metered_button = 0x7f1100a2;

    public static int dialog_metered_dont_show = 0x7f1100a3;

    public static int dialog_metered_text = 0x7f1100a4;

    public static int dialog_metered_text_no_size = 0x7f1100a5;

    public static int dialog_metered_title = 0x7f1100a6;

    public static int disabled = 0x7f1100a7;

    public static int display = 0x7f1100a8;

    public static int donate_title = 0x7f1100a9;

    public static int error = 0x7f1100ab;

    public static int expand = 0x7f1100ae;

    public static int export_log_error = 0x7f1100af;

    public static int export_log_success = 0x7f1100b0;

    public static int filter = 0x7f1100b4;

    public static int filter_antifeatures = 0x7f1100b5;

    public static int filter_button_clear_all = 0x7f1100b6;

    public static int filter_button_save = 0x7f1100b7;

    public static int filter_intro = 0x7f1100b8;

    public static int filter_only_compatible = 0x7f1100b9;

    public static int filter_selected = 0x7f1100ba;

    public static int first_start_button = 0x7f1100bb;

    public static int first_start_intro = 0x7f1100bc;

    public static int first_start_loading = 0x7f1100bd;

    public static int first_start_metered = 0x7f1100be;

    public static int first_start_offline = 0x7f1100bf;

    public static int got_it = 0x7f1100c0;

    public static int has_disallow_install_unknown_sources = 0x7f1100c1;

    public static int has_disallow_install_unknown_sources_globally = 0x7f1100c2;

    public static int hide = 0x7f1100c3;

    public static int icon = 0x7f1100c5;

    public static int installIncompatible = 0x7f1100c9;

    public static int install_error_notify_title = 0x7f1100ca;

    public static int install_history = 0x7f1100cb;

    public static int install_history_delete_ally = 0x7f1100cc;

    public static int install_history_delete_text = 0x7f1100cd;

    public static int install_history_disabled_state = 0x7f1100ce;

    public static int install_history_empty_state = 0x7f1100cf;

    public static int install_history_switch = 0x7f1100d0;

    public static int installed_apps__activity_title = 0x7f1100d1;

    public static int installed_version = 0x7f1100d2;

    public static int installing = 0x7f1100d3;

    public static int ipfsgw_add_add = 0x7f1100d4;

    public static int ipfsgw_add_title = 0x7f1100d5;

    public static int ipfsgw_caption_custom_gateways = 0x7f1100d6;

    public static int ipfsgw_caption_official_gateways = 0x7f1100d7;

    public static int ipfsgw_explainer = 0x7f1100d8;

    public static int ipfsgw_summary_new = 0x7f1100d9;

    public static int ipfsgw_title = 0x7f1100da;

    public static int last_updated = 0x7f1100dc;

    public static int last_updated_with_size = 0x7f1100dd;

    public static int less = 0x7f1100de;

    public static int linking_apks = 0x7f1100e8;

    public static int links = 0x7f1100e9;

    public static int load_images = 0x7f1100eb;

    public static int local_repo_running = 0x7f1100ea;

    public static int main_menu__categories = 0x7f110154;

    public static int main_menu__swap_nearby = 0x7f110155;

    public static int malformed_repo_uri = 0x7f110156;

    public static int menu_about = 0x7f110173;

    public static int menu_add_repo = 0x7f110174;

    public static int menu_apps_my = 0x7f110175;

    public static int menu_bitcoin = 0x7f110176;

    public static int menu_changelog = 0x7f110177;

    public static int menu_discover = 0x7f110178;

    public static int menu_email = 0x7f110179;

    public static int menu_ignore_all = 0x7f11017a;

    public static int menu_ignore_this = 0x7f11017b;

    public static int menu_install = 0x7f11017c;

    public static int menu_issues = 0x7f11017d;

    public static int menu_license = 0x7f11017e;

    public static int menu_litecoin = 0x7f11017f;

    public static int menu_open = 0x7f110180;

    public static int menu_overflow_description = 0x7f110181;

    public static int menu_release_channel_beta = 0x7f110182;

    public static int menu_search = 0x7f110183;

    public static int menu_settings = 0x7f110184;

    public static int menu_share = 0x7f110185;

    public static int menu_share_apk = 0x7f110186;

    public static int menu_source = 0x7f110187;

    public static int menu_translation = 0x7f110188;

    public static int menu_uninstall = 0x7f110189;

    public static int menu_upgrade = 0x7f11018a;

    public static int menu_video = 0x7f11018b;

    public static int menu_website = 0x7f11018c;

    public static int more = 0x7f11018d;

    public static int my_apps_empty = 0x7f1101d6;

    public static int my_apps_export_installed_apps = 0x7f1101d7;

    public static int my_apps_header_apps_with_issue = 0x7f1101d8;

    public static int my_apps_header_recently_installed_apps = 0x7f1101d9;

    public static int my_apps_ignore_dialog_button = 0x7f1101da;

    public static int my_apps_ignore_dialog_text = 0x7f1101db;

    public static int my_apps_ignore_dialog_title = 0x7f1101dc;

    public static int nearby_splace__external_storage_permission_button = 0x7f1101e0;

    public static int nearby_splach__external_storage_permission_explainer = 0x7f1101e1;

    public static int nearby_splash__both_parties_need_fdroid = 0x7f1101e2;

    public static int nearby_splash__document_tree = 0x7f1101e3;

    public static int nearby_splash__download_apps_from_people_nearby = 0x7f1101e4;

    public static int nearby_splash__find_people_button = 0x7f1101e5;

    public static int nearby_splash__read_external_storage = 0x7f1101e6;

    public static int nearby_splash__request_permission = 0x7f1101e7;

    public static int next = 0x7f1101e8;

    public static int no = 0x7f1101e9;

    public static int no_handler_app_generic = 0x7f1101ea;

    public static int no_repos_enabled = 0x7f1101eb;

    public static int no_such_app = 0x7f1101ec;

    public static int not_on_same_wifi = 0x7f1101ed;

    public static int notification_channel_install_success_description = 0x7f1101ef;

    public static int notification_channel_install_success_title = 0x7f1101f0;

    public static int notification_channel_installs_description = 0x7f1101f1;

    public static int notification_channel_installs_title = 0x7f1101f2;

    public static int notification_channel_self_update_description = 0x7f1101f3;

    public static int notification_channel_self_update_title = 0x7f1101f4;

    public static int notification_channel_swaps_description = 0x7f1101f5;

    public static int notification_channel_swaps_title = 0x7f1101f6;

    public static int notification_channel_updates_available_description = 0x7f1101f7;

    public static int notification_channel_updates_available_title = 0x7f1101f8;

    public static int notification_channel_updates_description = 0x7f1101f9;

    public static int notification_channel_updates_title = 0x7f1101fa;

    public static int notification_installing_confirmation = 0x7f1101fb;

    public static int notification_installing_section_confirmation = 0x7f1101fc;

    public static int notification_installing_section_installed = 0x7f1101fd;

    public static int notification_installing_section_installing = 0x7f1101fe;

    public static int notification_repo_update_default = 0x7f1101ff;

    public static int notification_repo_update_downloading = 0x7f110200;

    public static int notification_self_update_title = 0x7f110201;

    public static int notification_summary = 0x7f110202;

    public static int notification_title = 0x7f110203;

    public static int notification_title_single_update_available = 0x7f110204;

    public static int notification_title_summary_install_error = 0x7f110205;

    public static int notification_title_summary_installing = 0x7f110206;

    public static int ok = 0x7f110207;

    public static int onboarding_app_list_filter_message = 0x7f110208;

    public static int onboarding_app_list_filter_title = 0x7f110209;

    public static int open_qr_code_scanner = 0x7f11020a;

    public static int package_name = 0x7f11020b;

    public static int panic_app_dialog_message = 0x7f11020c;

    public static int panic_app_dialog_title = 0x7f11020d;

    public static int panic_app_setting_none = 0x7f11020e;

    public static int panic_app_setting_summary = 0x7f11020f;

    public static int panic_app_setting_title = 0x7f110210;

    public static int panic_destructive_actions = 0x7f110211;

    public static int panic_exit_summary = 0x7f110212;

    public static int panic_exit_title = 0x7f110213;

    public static int panic_reset_repos_summary = 0x7f110214;

    public static int panic_reset_repos_title = 0x7f110215;

    public static int panic_settings = 0x7f110216;

    public static int panic_settings_summary = 0x7f110217;

    public static int paste = 0x7f110219;

    public static int permission_camera_denied = 0x7f11021e;

    public static int pref_auto_updates_only_always = 0x7f11021f;

    public static int pref_auto_updates_only_never = 0x7f110220;

    public static int pref_auto_updates_only_only_when_open_app = 0x7f110221;

    public static int pref_auto_updates_only_wifi = 0x7f110222;

    public static int pref_auto_updates_summary_always = 0x7f110223;

    public static int pref_auto_updates_summary_never = 0x7f110224;

    public static int pref_auto_updates_summary_only_wifi = 0x7f110225;

    public static int pref_category_network = 0x7f110226;

    public static int pref_dyn_colors_summary = 0x7f110227;

    public static int pref_dyn_colors_title = 0x7f110228;

    public static int pref_export_log_summary = 0x7f110229;

    public static int pref_export_log_title = 0x7f11022a;

    public static int pref_language = 0x7f11022b;

    public static int pref_language_summary = 0x7f11022c;

    public static int pref_mirror_chooser_summary_prefer_foreign = 0x7f11022d;

    public static int pref_mirror_chooser_summary_random = 0x7f11022e;

    public static int pref_mirror_chooser_title = 0x7f11022f;

    public static int pref_proxy_disabled = 0x7f110230;

    public static int pref_proxy_enabled = 0x7f110231;

    public static int pref_proxy_error = 0x7f110232;

    public static int pref_proxy_hint = 0x7f110233;

    public static int pref_proxy_title = 0x7f110234;

    public static int pref_repo_updates_summary_always = 0x7f110235;

    public static int pref_repo_updates_summary_never = 0x7f110236;

    public static int pref_repo_updates_summary_only_when_open_app = 0x7f110237;

    public static int pref_repo_updates_summary_only_wifi = 0x7f110238;

    public static int pref_repo_updates_title = 0x7f110239;

    public static int preventScreenshots_summary = 0x7f11023a;

    public static int preventScreenshots_title = 0x7f11023b;

    public static int privacy = 0x7f11023c;

    public static int repo_add_add = 0x7f11023f;

    public static int repo_add_mirror = 0x7f110240;

    public static int repo_add_new_title = 0x7f110241;

    public static int repo_add_repo_and_mirror = 0x7f110242;

    public static int repo_and_mirror_add_both_info = 0x7f110243;

    public static int repo_archive_check = 0x7f110244;

    public static int repo_archive_toggle_description = 0x7f110245;

    public static int repo_archive_unknown = 0x7f110246;

    public static int repo_basic_auth_title = 0x7f110247;

    public static int repo_basicauth_edit = 0x7f110248;

    public static int repo_basicauth_password = 0x7f110249;

    public static int repo_basicauth_username = 0x7f11024a;

    public static int repo_confirm_delete_body = 0x7f11024b;

    public static int repo_confirm_delete_mirror_body = 0x7f11024c;

    public static int repo_confirm_delete_mirror_title = 0x7f11024d;

    public static int repo_confirm_delete_title = 0x7f11024e;

    public static int repo_details = 0x7f11024f;

    public static int repo_details_info_text = 0x7f110250;

    public static int repo_disable_dialog_text = 0x7f110251;

    public static int repo_disable_dialog_title = 0x7f110252;

    public static int repo_disable_dialog_warning = 0x7f110253;

    public static int repo_disable_warning_button = 0x7f110254;

    public static int repo_enter_url = 0x7f110255;

    public static int repo_error_adding_archive = 0x7f110256;

    public static int repo_exists = 0x7f110257;

    public static int repo_fingerprint = 0x7f110258;

    public static int repo_force_update = 0x7f110259;

    public static int repo_has_update_error = 0x7f11025a;

    public static int repo_has_update_error_intro = 0x7f11025b;

    public static int repo_intro = 0x7f11025c;

    public static int repo_invalid = 0x7f11025d;

    public static int repo_io_error = 0x7f11025e;

    public static int repo_last_downloaded = 0x7f11025f;

    public static int repo_last_update_check = 0x7f110260;

    public static int repo_last_update_upstream = 0x7f110261;

    public static int repo_list_info_text = 0x7f110262;

    public static int repo_list_info_title = 0x7f110263;

    public static int repo_mirror_add_info = 0x7f110264;

    public static int repo_mirror_exists = 0x7f110265;

    public static int repo_num_apps_button = 0x7f110266;

    public static int repo_official_mirrors = 0x7f110267;

    public static int repo_preview_included_apps = 0x7f110268;

    public static int repo_scan_qr_code = 0x7f110269;

    public static int repo_state_adding = 0x7f11026a;

    public static int repo_state_fetching = 0x7f11026b;

    public static int repo_user_mirrors = 0x7f11026c;

    public static int repo_view_repo = 0x7f11026d;

    public static int repositories_last_update_never = 0x7f11026e;

    public static int scan_removable_storage_toast = 0x7f11026f;

    public static int screenshots_metered = 0x7f110270;

    public static int sdk_max_version = 0x7f110271;

    public static int sdk_min_version = 0x7f110272;

    public static int sdk_target_version = 0x7f110273;

    public static int sdk_versions_colon = 0x7f110274;

    public static int search_auto_keyboard = 0x7f110275;

    public static int search_filter_no_results = 0x7f110276;

    public static int search_history = 0x7f110277;

    public static int search_my_apps_hint = 0x7f110279;

    public static int search_my_apps_no_results = 0x7f11027a;

    public static int search_no_results = 0x7f11027b;

    public static int search_placeholder = 0x7f11027c;

    public static int send_installed_apps = 0x7f110281;

    public static int share_mirror = 0x7f110282;

    public static int share_repository = 0x7f110283;

    public static int show_repository_qr = 0x7f110284;

    public static int signer_colon = 0x7f110287;

    public static int size_colon = 0x7f110288;

    public static int sort_by_latest = 0x7f11028a;

    public static int sort_by_name = 0x7f11028b;

    public static int sort_search = 0x7f11028c;

    public static int sort_title = 0x7f11028d;

    public static int status_downloading = 0x7f110292;

    public static int status_downloading_remaining = 0x7f110293;

    public static int status_install_preparing = 0x7f110294;

    public static int swap = 0x7f110295;

    public static int swap_active_hotspot = 0x7f110296;

    public static int swap_banner_message = 0x7f110297;

    public static int swap_blank_wifi_ssid = 0x7f110298;

    public static int swap_bluetooth_permissions = 0x7f110299;

    public static int swap_cant_find_peers = 0x7f11029a;

    public static int swap_choose_apps = 0x7f11029b;

    public static int swap_confirm = 0x7f11029c;

    public static int swap_confirm_connect = 0x7f11029d;

    public static int swap_connecting = 0x7f11029e;

    public static int swap_connection_indexv0_error = 0x7f11029f;

    public static int swap_error_cannot_start_bluetooth = 0x7f1102a0;

    public static int swap_hidden_wifi_ssid = 0x7f1102a1;

    public static int swap_intro = 0x7f1102a2;

    public static int swap_join_same_wifi = 0x7f1102a3;

    public static int swap_join_same_wifi_desc = 0x7f1102a4;

    public static int swap_join_this_hotspot = 0x7f1102a5;

    public static int swap_nearby = 0x7f1102a6;

    public static int swap_no_wifi_network = 0x7f1102a7;

    public static int swap_not_visible_bluetooth = 0x7f1102a8;

    public static int swap_not_visible_wifi = 0x7f1102a9;

    public static int swap_people_nearby = 0x7f1102aa;

    public static int swap_qr_isnt_for_swap = 0x7f1102ab;

    public static int swap_scan_or_type_url = 0x7f1102ac;

    public static int swap_scan_qr = 0x7f1102ad;

    public static int swap_scanning_for_peers = 0x7f1102ae;

    public static int swap_send_fdroid = 0x7f1102af;

    public static int swap_setting_up_bluetooth = 0x7f1102b0;

    public static int swap_setting_up_wifi = 0x7f1102b1;

    public static int swap_starting = 0x7f1102b2;

    public static int swap_stopping = 0x7f1102b3;

    public static int swap_stopping_wifi = 0x7f1102b4;

    public static int swap_success = 0x7f1102b5;

    public static int swap_switch_to_wifi = 0x7f1102b6;

    public static int swap_toast_closing_nearby_after_timeout = 0x7f1102b7;

    public static int swap_toast_could_not_enable_hotspot = 0x7f1102b8;

    public static int swap_toast_hotspot_enabled = 0x7f1102b9;

    public static int swap_toast_invalid_url = 0x7f1102ba;

    public static int swap_toast_using_path = 0x7f1102bb;

    public static int swap_view_available_networks = 0x7f1102bc;

    public static int swap_visible_bluetooth = 0x7f1102bd;

    public static int swap_visible_hotspot = 0x7f1102be;

    public static int swap_visible_wifi = 0x7f1102bf;

    public static int swap_welcome = 0x7f1102c0;

    public static int swap_wifi_device_name = 0x7f1102c1;

    public static int swap_wifi_vpn_conflict = 0x7f1102c2;

    public static int technical_info = 0x7f1102c5;

    public static int theme = 0x7f1102c7;

    public static int theme_dark = 0x7f1102c8;

    public static int theme_follow_system = 0x7f1102c9;

    public static int theme_light = 0x7f1102ca;

    public static int touch_to_configure_local_repo = 0x7f1102cd;

    public static int try_again = 0x7f1102ce;

    public static int turn_on_wifi = 0x7f1102cf;

    public static int update_all = 0x7f1102d0;

    public static int update_auto_install = 0x7f1102d1;

    public static int updates = 0x7f1102d2;

    public static int useDnsCache = 0x7f1102d3;

    public static int useDnsCacheSummary = 0x7f1102d4;

    public static int use_bluetooth = 0x7f1102d5;

    public static int version = 0x7f1102d6;

    public static int version_code_colon = 0x7f1102d7;

    public static int versions = 0x7f1102d8;

    public static int warning_scaning_qr_code = 0x7f1102d9;

    public static int whats_new_title = 0x7f1102da;

    public static int wifi = 0x7f1102db;

    public static int wifi_ap = 0x7f1102dc;

    public static int yes = 0x7f1102dd;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_App = 0x7f12004a;

    public static int SwapTheme_AppList_ListItem = 0x7f120200;

    public static int SwapTheme_Wizard = 0x7f120201;

    public static int SwapTheme_Wizard_LocalIpAddress = 0x7f120202;

    public static int SwapTheme_Wizard_MainText = 0x7f120203;

    public static int SwapTheme_Wizard_MainTextBase = 0x7f120204;

    public static int SwapTheme_Wizard_OptionButton = 0x7f120205;

    public static int SwapTheme_Wizard_QRScanWarningText = 0x7f120206;

    public static int SwapTheme_Wizard_ReceiveSwap_MainText = 0x7f120207;

    public static int SwapTheme_Wizard_Text = 0x7f120208;

    public static int SwapTheme_Wizard_TextBase = 0x7f120209;

    public static int SwapTheme_Wizard_WifiSSID = 0x7f12020a;

    public static int ThemeOverlay_App_BottomNavigationView = 0x7f120362;

    public static int ThemeOverlay_App_FloatingActionButton = 0x7f120363;

    public static int Theme_App = 0x7f1202a1;

    public static int Theme_FDroid = 0x7f1202be;

    public static int Widget_App_BottomNavigationView = 0x7f120405;

    public static int Widget_App_Button = 0x7f120406;

    public static int Widget_App_Button_OutlinedButton = 0x7f120407;

    public static int Widget_App_Button_TextButton = 0x7f120408;

    public static int Widget_App_CardView = 0x7f120409;

    public static int Widget_App_FloatingActionButton = 0x7f12040a;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] SwapView;

    public static int SwapView_toolbarColor = 0;

    public static int SwapView_toolbarTitle = 1;

    static {
      SwapView = new int[] {
        0x7f030584, 0x7f03058b
      };
    }
  }

  public static final class xml {
    private xml() {}

    public static int backup_extraction_rules = 0x7f140000;

    public static int backup_rules = 0x7f140001;

    public static int device_filter = 0x7f140002;

    public static int file_paths = 0x7f140003;

    public static int locales_config = 0x7f140004;

    public static int network_security_config = 0x7f14000a;
  }
}
