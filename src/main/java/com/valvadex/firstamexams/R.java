package com.valvadex.firstamexams;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }
        public static final int black = 2131034145;
        public static final int blue = 2131034146;
        public static final int colorAccent = 2131034164;
        public static final int colorPrimary = 2131034165;
        public static final int colorPrimaryDark = 2131034166;
        public static final int ic_banner_background = 2131034226;
        public static final int lightgreen = 2131034227;
        public static final int lightred = 2131034228;
        public static final int purple_200 = 2131034713;
        public static final int purple_500 = 2131034714;
        public static final int purple_700 = 2131034715;
        public static final int red = 2131034717;
        public static final int teal_200 = 2131034730;
        public static final int teal_700 = 2131034731;
        public static final int white = 2131034737;
    }
    public static final class dimen {
        private dimen() {
        }
        public static final int simple_text = 2131100224;
        public static final int subjects_title = 2131100225;
    }


    public static final class drawable {
        private drawable() {
        }
        public static final int background = 2131165273;
        public static final int background2 = 2131165274;
        public static final int background4 = 2131165275;
        public static final int btn_bg_black = 2131165276;
        public static final int btn_bg_green = 2131165277;
        public static final int btn_bg_red = 2131165278;
        public static final int btn_bg_yellow = 2131165279;
        public static final int companylogo = 2131165309;
        public static final int ic_about = 2131165321;
        public static final int ic_app = 2131165322;
        public static final int ic_arabic = 2131165323;
        public static final int ic_back_arrow = 2131165324;
        public static final int ic_channel_background = 2131165325;
        public static final int ic_civile = 2131165326;
        public static final int ic_contact = 2131165328;
        public static final int ic_download = 2131165329;
        public static final int ic_download_white = 2131165330;
        public static final int ic_english = 2131165331;
        public static final int ic_facebook = 2131165332;
        public static final int ic_file = 2131165333;
        public static final int ic_french = 2131165334;
        public static final int ic_hisgeo = 2131165335;
        public static final int ic_info = 2131165336;
        public static final int ic_instagram = 2131165337;
        public static final int ic_islam = 2131165338;
        public static final int ic_later = 2131165340;
        public static final int ic_later_white = 2131165341;
        public static final int ic_launcher_background = 2131165342;
        public static final int ic_launcher_foreground = 2131165343;
        public static final int ic_lesson = 2131165344;
        public static final int ic_library = 2131165345;
        public static final int ic_math = 2131165349;
        public static final int ic_menu = 2131165350;
        public static final int ic_more = 2131165351;
        public static final int ic_no = 2131165356;
        public static final int ic_physic = 2131165357;
        public static final int ic_rate = 2131165358;
        public static final int ic_science = 2131165359;
        public static final int ic_stat_name = 2131165360;
        public static final int ic_subject = 2131165361;
        public static final int ic_tiktok = 2131165362;
        public static final int ic_web = 2131165363;
        public static final int ic_yes = 2131165364;
        public static final int ic_youtube = 2131165365;
        public static final int image1 = 2131165366;
        public static final int image2 = 2131165367;
        public static final int image3 = 2131165368;
        public static final int image4 = 2131165369;
        public static final int image5 = 2131165370;
        public static final int image6 = 2131165371;
        public static final int image7 = 2131165372;
        public static final int image8 = 2131165373;
        public static final int image9 = 2131165374;
    }
    public static final class id {
        private id() {
        }
        public static final int PB = 2131230727;
        public static final int btn_lessons = 2131230833;
        public static final int btn_subjects = 2131230834;
        public static final int constraintLayout = 2131230871;
        public static final int constraintLayout2 = 2131230872;
        public static final int constraintLayout3 = 2131230873;
        public static final int constraintLayout4 = 2131230874;
        public static final int constraintLayout5 = 2131230875;
        public static final int constraintLayout6 = 2131230876;
        public static final int constraintLayout7 = 2131230877;
        public static final int correction_icon = 2131230884;
        public static final int delete_btn = 2131230897;
        public static final int downloadCardView = 2131230913;
        public static final int downloadDrawer = 2131230914;
        public static final int download_item = 2131230915;
        public static final int download_title = 2131230916;
        public static final int downloads_rc = 2131230917;
        public static final int emailtv = 2131230937;
        public static final int empty_lessons_tv = 2131230938;
        public static final int empty_tv = 2131230939;
        public static final int facebookiv = 2131230948;
        public static final int facebooktv = 2131230949;
        public static final int imageView = 2131230990;
        public static final int imageView10 = 2131230991;
        public static final int imageView2 = 2131230992;
        public static final int imageView3 = 2131230993;
        public static final int imageView4 = 2131230994;
        public static final int imageView45 = 2131230995;
        public static final int imageView5 = 2131230996;
        public static final int imageView6 = 2131230997;
        public static final int imageView7 = 2131230998;
        public static final int imageView8 = 2131230999;
        public static final int imageView9 = 2131231000;
        public static final int instagramiv = 2131231007;
        public static final int instagramtv = 2131231008;
        public static final int item_icon = 2131231012;
        public static final int item_title = 2131231013;
        public static final int lesson_btn = 2131231022;
        public static final int lesson_title = 2131231023;
        public static final int lessonbtn = 2131231024;
        public static final int lessons_item_rc = 2131231025;
        public static final int lessons_rc = 2131231026;
        public static final int libraryDrawer = 2131231027;
        public static final int line_lessons = 2131231031;
        public static final int line_subjects = 2131231032;
        public static final int mainDrawer = 2131231036;
        public static final int main_lessons_title = 2131231037;
        public static final int main_toolbar = 2131231038;
        public static final int nav_about = 2131231101;
        public static final int nav_contact = 2131231102;
        public static final int nav_download = 2131231103;
        public static final int nav_later = 2131231104;
        public static final int nav_lesson = 2131231105;
        public static final int nav_library = 2131231106;
        public static final int nav_more = 2131231107;
        public static final int nav_rate = 2131231108;
        public static final int nav_subject = 2131231109;
        public static final int nav_view = 2131231110;
        public static final int network_instruction_layout = 2131231118;
        public static final int network_stat = 2131231119;
        public static final int network_stat_l = 2131231120;
        public static final int nextDrawer = 2131231124;
        public static final int next_container = 2131231125;
        public static final int no_downloads_tv = 2131231128;
        public static final int no_internet_tv = 2131231129;
        public static final int no_saved_tv = 2131231130;
        public static final int openMenu = 2131231140;
        public static final int open_subject_btn = 2131231141;
        public static final int pdfView = 2131231154;
        public static final int progressBar = 2131231161;
        public static final int rate_btn = 2131231165;
        public static final int save_item = 2131231175;
        public static final int savedCardView = 2131231178;
        public static final int savedDrawer = 2131231179;
        public static final int saved_main_layout = 2131231180;
        public static final int saved_rc = 2131231181;
        public static final int saved_title = 2131231182;
        public static final int scrollView2 = 2131231190;
        public static final int scrollView3 = 2131231191;
        public static final int secondNextDrawer = 2131231203;
        public static final int select_item_btn = 2131231206;
        public static final int startDrawer = 2131231237;
        public static final int start_btn = 2131231241;
        public static final int start_container = 2131231242;
        public static final int subject_instruction_layout = 2131231248;
        public static final int subject_title = 2131231249;
        public static final int subjects_list = 2131231250;
        public static final int t1line = 2131231254;
        public static final int t2line = 2131231255;
        public static final int t3line = 2131231256;
        public static final int term1 = 2131231271;
        public static final int term2 = 2131231272;
        public static final int term3 = 2131231273;
        public static final int textView = 2131231285;
        public static final int textView10 = 2131231286;
        public static final int textView11 = 2131231287;
        public static final int textView12 = 2131231288;
        public static final int textView123 = 2131231289;
        public static final int textView13 = 2131231290;
        public static final int textView14 = 2131231291;
        public static final int textView15 = 2131231292;
        public static final int textView16 = 2131231293;
        public static final int textView17 = 2131231294;
        public static final int textView18 = 2131231295;
        public static final int textView2 = 2131231296;
        public static final int textView3 = 2131231297;
        public static final int textView4 = 2131231298;
        public static final int textView5 = 2131231299;
        public static final int textView6 = 2131231300;
        public static final int textView7 = 2131231301;
        public static final int textView8 = 2131231302;
        public static final int textView9 = 2131231303;
        public static final int the_title = 2131231313;
        public static final int tiktokiv = 2131231314;
        public static final int tiktoktv = 2131231315;
        public static final int usDrawer = 2131231336;
        public static final int us_container = 2131231337;
        public static final int websiteiv = 2131231347;
        public static final int websitetv = 2131231348;
        public static final int youtubeiv = 2131231358;
        public static final int youtubetv = 2131231359;
    }
    public static final class layout {
        private layout() {
        }
        public static final int activity_download = 2131427356;
        public static final int activity_library = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_next = 2131427359;
        public static final int activity_saved = 2131427360;
        public static final int activity_second_main = 2131427361;
        public static final int activity_second_next = 2131427362;
        public static final int activity_start = 2131427363;
        public static final int activity_us = 2131427364;
        public static final int activity_viewer = 2131427365;
        public static final int button_main = 2131427369;
        public static final int download_item = 2131427389;
        public static final int fragment_about = 2131427390;
        public static final int fragment_contact = 2131427391;
        public static final int fragment_lessons = 2131427392;
        public static final int fragment_subjects = 2131427393;
        public static final int lesson_rc_item = 2131427395;
        public static final int nav_header = 2131427446;
        public static final int saved_item = 2131427462;
        public static final int subject_rc_item = 2131427466;
        public static final int toolbar = 2131427484;
        public static final int view_toolbar = 2131427485;
    }
    public static final class menu {
        private menu() {
        }
        public static final int nav_menu = 2131492864;
        public static final int nav_view = 2131492865;
    }
    public static final class mipmap {
        private mipmap() {
        }
        public static final int ic_banner = 2131558400;
        public static final int ic_banner_foreground = 2131558401;
        public static final int ic_channel = 2131558402;
        public static final int ic_channel_foreground = 2131558403;
        public static final int ic_launcher = 2131558404;
        public static final int ic_launcher_background = 2131558405;
        public static final int ic_launcher_foreground = 2131558406;
        public static final int ic_launcher_round = 2131558407;
    }
    public static final class string {
        private string() {
        }
        public static final int MainTitle_1 = 2131755008;
        public static final int about = 2131755036;
        public static final int about_app = 2131755037;
        public static final int about_text = 2131755038;
        public static final int accounts_title = 2131755039;
        public static final int app_name = 2131755041;
        public static final int classes_titles = 2131755050;
        public static final int contact = 2131755070;
        public static final int contact_email = 2131755071;
        public static final int contact_us_text = 2131755072;
        public static final int contact_us_text2 = 2131755073;
        public static final int contact_us_text3 = 2131755074;
        public static final int default_web_client_id = 2131755076;
        public static final int donate = 2131755077;
        public static final int donatetext = 2131755078;
        public static final int download = 2131755079;
        public static final int downloads = 2131755080;
        public static final int eighth_subject = 2131755081;
        public static final int facebook_text = 2131755086;
        public static final int fbbtn = 2131755090;
        public static final int fifth_class = 2131755092;
        public static final int fifth_subject = 2131755093;
        public static final int firebase_database_url = 2131755094;
        public static final int first_class = 2131755095;
        public static final int first_subject = 2131755096;
        public static final int fourth_class = 2131755097;
        public static final int fourth_subject = 2131755098;
        public static final int gcm_defaultSenderId = 2131755099;
        public static final int google_api_key = 2131755100;
        public static final int google_app_id = 2131755101;
        public static final int google_crash_reporting_api_key = 2131755102;
        public static final int google_storage_bucket = 2131755103;
        public static final int hello_blank_fragment = 2131755104;
        public static final int instagram_text = 2131755107;
        public static final int later = 2131755110;
        public static final int lessons = 2131755111;
        public static final int list = 2131755112;
        public static final int mainImageDescription = 2131755128;
        public static final int main_title = 2131755129;
        public static final int more = 2131755152;
        public static final int network_instruction = 2131755189;
        public static final int ninth_subject = 2131755190;
        public static final int no_downloads = 2131755191;
        public static final int no_saved = 2131755192;
        public static final int no_subjects = 2131755193;
        public static final int our_website = 2131755201;
        public static final int project_id = 2131755207;
        public static final int rate = 2131755208;
        public static final int save_later = 2131755216;
        public static final int saved_title = 2131755217;
        public static final int second_class = 2131755219;
        public static final int second_subject = 2131755220;
        public static final int second_term = 2131755221;
        public static final int seventh_subject = 2131755222;
        public static final int sixth_subject = 2131755223;
        public static final int start = 2131755224;
        public static final int subjects = 2131755226;
        public static final int tenth_subject = 2131755227;
        public static final int the_downloads = 2131755228;
        public static final int the_lessons = 2131755229;
        public static final int the_library = 2131755230;
        public static final int the_subjects = 2131755231;
        public static final int third_class = 2131755232;
        public static final int third_subject = 2131755233;
        public static final int third_term = 2131755234;
        public static final int tiktok_text = 2131755235;
        public static final int watch = 2131755236;
        public static final int website = 2131755237;
        public static final int youtube_text = 2131755238;
    }
    public static final class style {
        private style() {
        }
        public static final int Theme_الاولىمتوسط = 2131821171;
    }
}
