/*
 * Holds int resource ids as static fields, grouped by kind into six nested holders: string,
 * drawable, style, xml, mipmap and color. No holder, and not the outer class, can be instantiated,
 * because every constructor is private. Callers read ids statically, as in
 * AppResources.string.nav_agent, which the label lambdas pass to C_2.F. The fields are public
 * static but not final, so an assignment anywhere changes the value every later reader sees.
 */
package DranoBex.pewang.company;

/** Resource ids for this app. */
public final class AppResources {
    /**
     * This private constructor leaves the outer class as a pure namespace with no state of its
     * own.
     */
    private AppResources() {
    }

    /**
     * The names are listed in alphabetical order, and their values rise in the same order, from
     * agent_badge 2131558400 up to update_required_title 2131558620. The values are not
     * consecutive throughout, so a name's position in the list does not give its id.
     */
    public static final class string {
        private string() {
        }
        public static int agent_badge = 2131558400;
        public static int agent_customer_line = 2131558401;
        public static int agent_filter_total_line = 2131558402;
        public static int agent_float_balance = 2131558403;
        public static int agent_pool_grand_total = 2131558404;
        public static int agent_pool_title = 2131558405;
        public static int agent_pool_totals = 2131558406;
        /**
         * amount_kes is 2131558407 and the next entry, app_name, is 2131558411. This gap of four
         * shows that an id cannot be inferred from its neighbour.
         */
        public static int amount_kes = 2131558407;
        public static int app_name = 2131558411;
        public static int archive_apply_search = 2131558412;
        public static int archive_empty = 2131558413;
        public static int archive_load_more = 2131558414;
        public static int archive_loading_more = 2131558415;
        public static int archive_search_code = 2131558416;
        public static int archive_search_phone = 2131558417;
        public static int background_allow_battery = 2131558418;
        public static int background_monitor_active = 2131558419;
        public static int background_monitor_battery_needed = 2131558420;
        public static int background_monitor_battery_ok = 2131558421;
        public static int background_monitor_title = 2131558422;
        public static int background_open_app_settings = 2131558423;
        public static int balance_after = 2131558424;
        public static int claim_generate_reference = 2131558432;
        public static int claim_order_number_label = 2131558433;
        public static int claim_order_or_reference_required = 2131558434;
        public static int claim_reference_label = 2131558435;
        /**
         * default_web_client_id, gcm_defaultSenderId, the google_ fields and project_id are plain
         * ints like the rest. Each one holds only an id, not the value that id refers to.
         */
        public static int default_web_client_id = 2131558459;
        public static int empty_no_agent_detail = 2131558461;
        public static int empty_no_agent_title = 2131558462;
        public static int empty_no_claimed_detail = 2131558463;
        public static int empty_no_claimed_title = 2131558464;
        public static int empty_no_destinations_detail = 2131558465;
        public static int empty_no_destinations_title = 2131558466;
        public static int empty_no_payments_detail = 2131558467;
        public static int empty_no_payments_title = 2131558468;
        public static int filter_all = 2131558472;
        public static int filter_cleared = 2131558473;
        public static int filter_pending = 2131558474;
        public static int force_sync_now = 2131558475;
        public static int full_claim_hint = 2131558476;
        public static int full_claim_title = 2131558477;
        public static int gcm_defaultSenderId = 2131558478;
        public static int google_api_key = 2131558479;
        public static int google_app_id = 2131558480;
        public static int google_crash_reporting_api_key = 2131558481;
        public static int google_storage_bucket = 2131558482;
        public static int inbox_filter_total_line = 2131558484;
        public static int last_push_line = 2131558486;
        public static int loading_payments = 2131558487;
        public static int mark_claimed = 2131558545;
        public static int msg_could_not_save_connection = 2131558546;
        public static int msg_could_not_save_location = 2131558547;
        public static int msg_invalid_client_code = 2131558548;
        public static int msg_restart_app = 2131558549;
        public static int msg_saved_connection = 2131558550;
        public static int msg_saved_location = 2131558551;
        /**
         * nav_agent through nav_settings are four consecutive ids, 2131558552 to 2131558555.
         * AgentLabelLambda, ArchiveLabelLambda, PaymentsLabelLambda and SettingsLabelLambda read
         * them by name, so renaming one breaks those references at compile time.
         */
        public static int nav_agent = 2131558552;
        public static int nav_archive = 2131558553;
        public static int nav_payments = 2131558554;
        public static int nav_settings = 2131558555;
        public static int notification_channel_monitor_desc = 2131558558;
        public static int notification_channel_monitor_name = 2131558559;
        public static int notification_monitor_body = 2131558560;
        public static int notification_monitor_title = 2131558561;
        public static int open_sync_settings = 2131558562;
        public static int partial_claim_already = 2131558563;
        public static int partial_claim_apply = 2131558564;
        public static int partial_claim_button = 2131558565;
        public static int partial_claim_cancel = 2131558566;
        public static int partial_claim_hint = 2131558567;
        public static int partial_claim_input_label = 2131558568;
        public static int partial_claim_remaining = 2131558569;
        public static int partial_claim_title = 2131558570;
        public static int pending_push_line = 2131558571;
        public static int phone_line = 2131558572;
        public static int project_id = 2131558573;
        public static int refresh = 2131558576;
        public static int setup_client_code_help = 2131558578;
        public static int setup_client_code_hint = 2131558579;
        public static int setup_client_code_label = 2131558580;
        public static int setup_client_code_paste = 2131558581;
        public static int setup_client_code_save = 2131558582;
        public static int setup_locked_note = 2131558583;
        public static int setup_provider_managed_note = 2131558584;
        public static int setup_relock_action = 2131558585;
        public static int setup_screen_title = 2131558586;
        public static int setup_status_preview = 2131558587;
        public static int setup_status_ready = 2131558588;
        public static int setup_status_waiting = 2131558589;
        public static int setup_unlock_action = 2131558590;
        public static int setup_unlock_pin_invalid = 2131558591;
        public static int setup_unlock_pin_label = 2131558592;
        public static int setup_unlock_title = 2131558593;
        public static int setup_where_steps = 2131558594;
        public static int setup_where_title = 2131558595;
        /**
         * status_cleared, status_partial and status_pending run from 2131558600 to 2131558602. The
         * similarly named filter_all, filter_cleared and filter_pending are separate ids,
         * 2131558472 to 2131558474.
         */
        public static int status_cleared = 2131558600;
        public static int status_partial = 2131558601;
        public static int status_pending = 2131558602;
        public static int summary_agent_total = 2131558603;
        public static int summary_partial = 2131558604;
        public static int summary_total = 2131558605;
        public static int summary_unclaimed = 2131558606;
        public static int time_line = 2131558610;
        public static int tx_cost_line = 2131558613;
        public static int unknown_sender = 2131558614;
        public static int update_available_title = 2131558615;
        public static int update_download_apk_direct = 2131558616;
        public static int update_download_now = 2131558617;
        public static int update_later = 2131558618;
        public static int update_required_body = 2131558619;
        public static int update_required_title = 2131558620;
    }

    /**
     * This holder follows the same pattern as the others, with a private constructor and static
     * non-final ids. ic_launcher_background and ic_launcher_foreground differ by one.
     */
    public static final class drawable {
        private drawable() {
        }
        public static int ic_launcher_background = 2131165211;
        public static int ic_launcher_foreground = 2131165212;
    }

    /**
     * This holder has a single style id, Theme_DranoBex.
     */
    public static final class style {
        private style() {
        }
        public static int Theme_DranoBex = 2131623947;
    }

    /**
     * backup_rules and data_extraction_rules are consecutive ids, 2131755008 and 2131755009.
     */
    public static final class xml {
        private xml() {
        }
        public static int backup_rules = 2131755008;
        public static int data_extraction_rules = 2131755009;
    }

    /**
     * ic_launcher and ic_launcher_round are 2131427328 and 2131427329.
     */
    public static final class mipmap {
        private mipmap() {
        }
        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;
    }

    /**
     * Here too the ids rise with name order, but not by one each time: black is 2131034114,
     * purple_200 is 2131034134 and white is 2131034141.
     */
    public static final class color {
        private color() {
        }
        public static int black = 2131034114;
        public static int purple_200 = 2131034134;
        public static int purple_500 = 2131034135;
        public static int purple_700 = 2131034136;
        public static int teal_200 = 2131034137;
        public static int teal_700 = 2131034138;
        public static int white = 2131034141;
    }
}
