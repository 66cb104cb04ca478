/*
 * Holds int constants, one per named string entry. The values climb by one from 0x7f070000 to
 * 0x7f07005b, 92 constants in all, with no gaps or repeats.
 */
package me.ixrarix.betternextbus;

public final class StringIds {
  /**
   * Each constant's value is 0x7f070000 plus its zero-based position in this list, so the list
   * order and the numbering match one to one.
   */
  public static final int abc_action_bar_home_description=0x7f070000;
  public static final int abc_action_bar_home_description_format=0x7f070001;
  public static final int abc_action_bar_home_subtitle_description_format=0x7f070002;
  public static final int abc_action_bar_up_description=0x7f070003;
  public static final int abc_action_menu_overflow_description=0x7f070004;
  public static final int abc_action_mode_done=0x7f070005;
  public static final int abc_activity_chooser_view_see_all=0x7f070006;
  public static final int abc_activitychooserview_choose_application=0x7f070007;
  public static final int abc_capital_off=0x7f070008;
  public static final int abc_capital_on=0x7f070009;
  public static final int abc_search_hint=0x7f07000a;
  public static final int abc_searchview_description_clear=0x7f07000b;
  public static final int abc_searchview_description_query=0x7f07000c;
  public static final int abc_searchview_description_search=0x7f07000d;
  public static final int abc_searchview_description_submit=0x7f07000e;
  public static final int abc_searchview_description_voice=0x7f07000f;
  public static final int abc_shareactionprovider_share_with=0x7f070010;
  public static final int abc_shareactionprovider_share_with_application=0x7f070011;
  public static final int abc_toolbar_collapse_description=0x7f070012;
  /**
   * The common_google_play_services_ entries start at offset 0x13, which is 19, right after the 19
   * abc_ constants.
   */
  public static final int common_google_play_services_enable_button=0x7f070013;
  public static final int common_google_play_services_enable_text=0x7f070014;
  public static final int common_google_play_services_enable_title=0x7f070015;
  public static final int common_google_play_services_install_button=0x7f070016;
  public static final int common_google_play_services_install_text_phone=0x7f070017;
  public static final int common_google_play_services_install_text_tablet=0x7f070018;
  public static final int common_google_play_services_install_title=0x7f070019;
  public static final int common_google_play_services_notification_ticker=0x7f07001a;
  public static final int common_google_play_services_unknown_issue=0x7f07001b;
  public static final int common_google_play_services_unsupported_text=0x7f07001c;
  public static final int common_google_play_services_unsupported_title=0x7f07001d;
  public static final int common_google_play_services_update_button=0x7f07001e;
  public static final int common_google_play_services_update_text=0x7f07001f;
  public static final int common_google_play_services_update_title=0x7f070020;
  public static final int common_google_play_services_updating_text=0x7f070021;
  public static final int common_google_play_services_updating_title=0x7f070022;
  public static final int common_google_play_services_wear_update_text=0x7f070023;
  /**
   * The two common_ sign-in and open-on-phone entries follow the Play services run, keeping the
   * names in alphabetical order within this first block.
   */
  public static final int common_open_on_phone=0x7f070024;
  public static final int common_signin_button_text=0x7f070025;
  public static final int common_signin_button_text_long=0x7f070026;
  /**
   * This entry closes the first alphabetical block at offset 0x27, which is 39.
   */
  public static final int status_bar_notification_info_overflow=0x7f070027;
  /**
   * A second alphabetical run begins here, so sorting restarts. about has offset 0x28, which is
   * 40, matching the 40 constants above it.
   */
  public static final int about=0x7f070028;
  public static final int agree_bound_google_terms=0x7f070029;
  public static final int allow_permission=0x7f07002a;
  public static final int app_name=0x7f07002b;
  public static final int app_version=0x7f07002c;
  public static final int appbar_scrolling_view_behavior=0x7f07002d;
  public static final int bottom_sheet_behavior=0x7f07002e;
  public static final int bus_arriving=0x7f07002f;
  public static final int by_using_gt_buses=0x7f070030;
  public static final int character_counter_pattern=0x7f070031;
  public static final int choose_stop=0x7f070032;
  public static final int copyright=0x7f070033;
  public static final int couldnt_connect=0x7f070034;
  public static final int fetch_error=0x7f070035;
  public static final int fix=0x7f070036;
  public static final int google_terms_of_service=0x7f070037;
  public static final int loading=0x7f070038;
  public static final int location_may_be_inaccurate=0x7f070039;
  public static final int location_settings=0x7f07003a;
  public static final int navigation_drawer_close=0x7f07003b;
  public static final int navigation_drawer_open=0x7f07003c;
  public static final int nearby_stops=0x7f07003d;
  public static final int needs_location=0x7f07003e;
  public static final int no_advisories=0x7f07003f;
  public static final int no_bus_stops_nearby=0x7f070040;
  public static final int no_prediction_available=0x7f070041;
  public static final int open_source_licenses=0x7f070042;
  /**
   * The pref_ entries occupy offsets 0x43 through 0x47; the four pref_startScreen variants take
   * the consecutive values 0x44 to 0x47.
   */
  public static final int pref_accepted_policies=0x7f070043;
  public static final int pref_startScreen=0x7f070044;
  public static final int pref_startScreen_default=0x7f070045;
  public static final int pref_startScreen_summary=0x7f070046;
  public static final int pref_startScreen_title=0x7f070047;
  public static final int privacy_policy=0x7f070048;
  public static final int read_and_understood_privacy=0x7f070049;
  public static final int retry=0x7f07004a;
  public static final int route_maps=0x7f07004b;
  /**
   * routeconfig_version sorts after route_maps because the underscore comes before the letter c in
   * character order.
   */
  public static final int routeconfig_version=0x7f07004c;
  public static final int selected_stop=0x7f07004d;
  public static final int send_email=0x7f07004e;
  public static final int send_feedback=0x7f07004f;
  public static final int seq_separator=0x7f070050;
  public static final int service_alerts=0x7f070051;
  public static final int settings=0x7f070052;
  /**
   * sp_feet, sp_minute and sp_minutes are three separate constants with adjacent values 0x53, 0x54
   * and 0x55 in the low byte.
   */
  public static final int sp_feet=0x7f070053;
  public static final int sp_minute=0x7f070054;
  public static final int sp_minutes=0x7f070055;
  public static final int stingerette=0x7f070056;
  public static final int to_direction=0x7f070057;
  public static final int try_again=0x7f070058;
  public static final int unable_location=0x7f070059;
  public static final int update_settings=0x7f07005a;
  /**
   * The final entry has offset 0x5b, which is 91, so the 92 values run without a gap.
   */
  public static final int waiting_for_location=0x7f07005b;
}
