package app.obririo.aeropredict;

public final class R {

    private R() {
    }

    public static final class array {
        public static final int array_dot_active = 2130903040;
        public static final int array_dot_inactive = 2130903041;

        private array() {
        }
    }

    public static final class color {
        public static final int azac_500 = 2131099677;
        public static final int black = 2131099682;
        public static final int cod_gray_900 = 2131099704;
        public static final int colorAccent = 2131099705;
        public static final int colorPrimary = 2131099706;
        public static final int colorPrimaryDark = 2131099707;
        public static final int cyan_100 = 2131099736;
        public static final int dot_dark_screen1 = 2131099780;
        public static final int dot_dark_screen2 = 2131099781;
        public static final int dot_dark_screen3 = 2131099782;
        public static final int dot_dark_screen4 = 2131099783;
        public static final int dot_dark_screen5 = 2131099784;
        public static final int dot_light_screen1 = 2131099785;
        public static final int dot_light_screen2 = 2131099786;
        public static final int dot_light_screen3 = 2131099787;
        public static final int dot_light_screen4 = 2131099788;
        public static final int dot_light_screen5 = 2131099789;
        public static final int grey_5 = 2131099799;
        public static final int overlay_light_30 = 2131100334;
        public static final int silver_400 = 2131100355;
        public static final int white = 2131100451;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int desc_padding = 2131165307;
        public static final int dimen_16 = 2131165356;
        public static final int dimen_32 = 2131165357;
        public static final int dots_height = 2131165360;
        public static final int dots_margin_bottom = 2131165361;
        public static final int drawer_menu_badge_text = 2131165362;
        public static final int drawer_menu_badge_text_margin_left = 2131165363;
        public static final int drawer_menu_badge_text_margin_top = 2131165364;
        public static final int drawer_menu_badge_width = 2131165365;
        public static final int margin_bottom = 2131165673;
        public static final int slide_desc = 2131165930;
        public static final int slide_title = 2131165931;
        public static final int spacing_18 = 2131165932;
        public static final int text_24 = 2131166017;
        public static final int text_size = 2131166018;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int button_bggg = 2131230856;
        public static final int circle_background = 2131230857;
        public static final int drawer_chat_circle = 2131230908;
        public static final int edit_text_border = 2131230909;
        public static final int france = 2131230912;
        public static final int ic_about = 2131230916;
        public static final int ic_home = 2131230930;
        public static final int ic_home_bg = 2131230931;
        public static final int logo = 2131230944;
        public static final int logonobg = 2131230945;
        public static final int prediction = 2131231028;
        public static final int responsible = 2131231048;
        public static final int roun_rect_white = 2131231049;
        public static final int safety = 2131231050;
        public static final int swahili = 2131231145;
        public static final int translation = 2131231150;
        public static final int us = 2131231151;
        public static final int world_map = 2131231154;

        private drawable() {
        }
    }

    public static final class font {
        public static final int circular_std = 2131296257;
        public static final int circular_std_bold = 2131296258;
        public static final int circular_std_book = 2131296259;
        public static final int circular_std_medium = 2131296260;

        private font() {
        }
    }

    public static final class id {
        public static final int adContainer = 2131361867;
        public static final int app_name = 2131361895;
        public static final int btnContactSupport = 2131361937;
        public static final int btnNext = 2131361938;
        public static final int btnPayNow = 2131361939;
        public static final int btn_next = 2131361941;
        public static final int btn_skip = 2131361942;
        public static final int cardA = 2131361960;
        public static final int cardB = 2131361961;
        public static final int cardC = 2131361962;
        public static final int cardE = 2131361963;
        public static final int cardG = 2131361964;
        public static final int cardH = 2131361965;
        public static final int cardI = 2131361966;
        public static final int cardK = 2131361967;
        public static final int cardM = 2131361968;
        public static final int cardMB = 2131361969;
        public static final int cardN = 2131361970;
        public static final int cardND = 2131361971;
        public static final int cardNG = 2131361972;
        public static final int cardNJ = 2131361973;
        public static final int cardNY = 2131361974;
        public static final int cardO = 2131361975;
        public static final int cardP = 2131361976;
        public static final int cardR = 2131361977;
        public static final int cardREF = 2131361978;
        public static final int cardT = 2131361979;
        public static final int cardU = 2131361980;
        public static final int cardW = 2131361981;
        public static final int cardY = 2131361982;
        public static final int container = 2131362034;
        public static final int countdownTextView = 2131362043;
        public static final int layout1 = 2131362230;
        public static final int layoutDots = 2131362231;
        public static final int local_english = 2131362244;
        public static final int local_french = 2131362245;
        public static final int local_swahili = 2131362246;
        public static final int logo = 2131362248;
        public static final int main_fragment_container = 2131362251;
        public static final int multiplierTextView = 2131362316;
        public static final int native_ad_placeholder = 2131362321;
        public static final int navigation = 2131362322;
        public static final int navigation_about = 2131362323;
        public static final int navigation_home = 2131362331;
        public static final int tabs = 2131362525;
        public static final int tvGoToActivate = 2131362598;
        public static final int view_pager = 2131362607;
        public static final int webview = 2131362620;

        private id() {
        }
    }

    public static final class integer {
        public static final int drawer_view_chat_count_text_shadow_dx = 2131427336;
        public static final int drawer_view_chat_count_text_shadow_dy = 2131427337;
        public static final int drawer_view_chat_count_text_shadow_radius = 2131427338;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_activate = 2131558428;
        public static final int activity_checkout = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_payment = 2131558431;
        public static final int activity_prediction = 2131558433;
        public static final int activity_splash = 2131558434;
        public static final int activity_welcome = 2131558435;
        public static final int fragment_about = 2131558480;
        public static final int fragment_home = 2131558481;
        public static final int welcome_slide1 = 2131558604;
        public static final int welcome_slide2 = 2131558605;
        public static final int welcome_slide3 = 2131558606;
        public static final int welcome_slide4 = 2131558607;

        private layout() {
        }
    }

    public static final class menu {
        public static final int home_bottom_nav_menu = 2131689473;
        public static final int menu_menu = 2131689474;
        public static final int menu_welcome = 2131689475;

        private menu() {
        }
    }

    public static final class string {
        public static final int already_paid = 2131820641;
        public static final int app_name = 2131820643;
        public static final int app_version = 2131820644;
        public static final int card_cvv = 2131820679;
        public static final int card_details = 2131820680;
        public static final int card_expiry = 2131820682;
        public static final int card_number = 2131820683;
        public static final int contact_support = 2131820735;
        public static final int disclaimer = 2131820781;
        public static final int disclaimer_title = 2131820782;
        public static final int enter_transaction_code = 2131820788;
        public static final int facebook_app_id = 2131820797;
        public static final int facebook_client_token = 2131820798;
        public static final int fb_login_protocol_scheme = 2131820802;
        public static final int language = 2131820822;
        public static final int next = 2131820924;
        public static final int note = 2131820926;
        public static final int note_desc = 2131820927;
        public static final int pay_now = 2131820945;
        public static final int payment_terms = 2131820948;
        public static final int payment_terms_desc = 2131820949;
        public static final int payment_terms_refund_policy = 2131820950;
        public static final int refund_policy = 2131821061;
        public static final int refund_policy_desc = 2131821062;
        public static final int select_your_betting_platform = 2131821079;
        public static final int skip = 2131821083;
        public static final int slide_1_desc = 2131821084;
        public static final int slide_1_title = 2131821085;
        public static final int slide_2_desc = 2131821086;
        public static final int slide_2_title = 2131821087;
        public static final int slide_3_desc = 2131821088;
        public static final int slide_3_title = 2131821089;
        public static final int slide_4_desc = 2131821090;
        public static final int slide_4_title = 2131821091;
        public static final int start = 2131821093;
        public static final int tap_here_to_activate = 2131821152;
        public static final int text_english = 2131821154;
        public static final int text_french = 2131821155;
        public static final int text_swahili = 2131821156;
        public static final int title_about = 2131821169;
        public static final int title_home = 2131821173;
        public static final int version_unknown = 2131821179;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886090;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
