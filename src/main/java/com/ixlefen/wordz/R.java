package com.ixlefen.wordz;

public final class R {

    public static final class anim {
        public static final int activity_animation_fade_in = 2130968576;
        public static final int activity_animation_fade_out = 2130968577;
        public static final int activity_animation_from_left = 2130968578;
        public static final int activity_animation_from_right = 2130968579;
        public static final int activity_animation_none = 2130968580;
        public static final int activity_animation_to_left = 2130968581;
        public static final int activity_animation_to_right = 2130968582;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int brightWhite = 2131099648;
        public static final int darkBlack = 2131099649;
        public static final int debug1 = 2131099650;
        public static final int debug2 = 2131099651;
        public static final int debug3 = 2131099652;
        public static final int debug4 = 2131099653;
        public static final int lightGray = 2131099654;
        public static final int lightWhite = 2131099655;
        public static final int logoGreen = 2131099656;
        public static final int logoGreenDark = 2131099657;
        public static final int medGray = 2131099658;
        public static final int menuButton = 2131099659;
        public static final int menuButtonDark = 2131099660;
        public static final int menuButtonFB = 2131099661;
        public static final int menuButtonFBDark = 2131099662;
        public static final int myColor_ACCENT_COLOR = 2131099663;
        public static final int myColor_ACCENT_COLOR_DARK = 2131099664;
        public static final int playCellBlue = 2131099665;
        public static final int playCellGray = 2131099666;
        public static final int playCellGrayDark = 2131099667;
        public static final int playCellRed = 2131099668;
        public static final int playViewBackground = 2131099669;
        public static final int playViewCircle = 2131099670;
        public static final int topButton = 2131099671;
        public static final int topButtonDark = 2131099672;
        public static final int topButtonQueue = 2131099673;
        public static final int topButtonQueueDark = 2131099674;
        public static final int transparent = 2131099675;
        public static final int transparentGray = 2131099676;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
        public static final int image_btn_arrow_right = 2130837505;
        public static final int image_btn_help = 2130837506;
        public static final int image_btn_next = 2130837507;
        public static final int image_btn_sound_off = 2130837508;
        public static final int image_btn_sound_on = 2130837509;
        public static final int image_facebook_logo = 2130837510;
        public static final int image_menu_button_logo = 2130837511;
        public static final int img_flag_de = 2130837512;
        public static final int img_flag_en = 2130837513;
        public static final int img_flag_es = 2130837514;
        public static final int img_flag_ru = 2130837515;
        public static final int img_sand_watch = 2130837516;
        public static final int img_tutor_de = 2130837517;
        public static final int img_tutor_en = 2130837518;
        public static final int img_tutor_es = 2130837519;
        public static final int img_tutor_ru = 2130837520;
        public static final int main_menu_button_fb_shape = 2130837521;
        public static final int main_menu_button_flag_shape = 2130837522;
        public static final int main_menu_button_shape = 2130837523;
        public static final int menu_button_shape = 2130837524;
        public static final int play_cell_circle_shape = 2130837525;
        public static final int play_cell_shape = 2130837526;
        public static final int play_view_shape = 2130837527;
        public static final int top_button_queue_shape = 2130837528;
        public static final int top_button_shape = 2130837529;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int grid_view_padding = 2131165186;
        public static final int grid_view_spacing = 2131165187;
        public static final int main_menu_button_extra_margin = 2131165188;
        public static final int main_menu_button_height = 2131165189;
        public static final int main_menu_button_height_negative = 2131165190;
        public static final int main_menu_button_text_size = 2131165191;
        public static final int main_menu_button_vertical_margin = 2131165192;
        public static final int main_menu_flag_gap = 2131165193;
        public static final int main_menu_flag_size = 2131165194;
        public static final int main_menu_title_text_size = 2131165195;
        public static final int menu_button_text_padding = 2131165196;
        public static final int menu_button_text_size = 2131165197;
        public static final int next_label_text_size = 2131165198;
        public static final int play_cell_score_size = 2131165199;
        public static final int play_cell_text_size = 2131165200;
        public static final int queue_text_size = 2131165201;
        public static final int top_button_text_size = 2131165202;
        public static final int top_height = 2131165203;
        public static final int top_height_1 = 2131165204;
        public static final int top_height_1_h_gap = 2131165205;
        public static final int top_height_2 = 2131165206;
        public static final int top_height_2_h_gap = 2131165207;
        public static final int top_height_gap = 2131165208;
        public static final int top_height_negative = 2131165209;
        public static final int top_width_right = 2131165210;
        public static final int tutorial_text_size = 2131165211;
    }

    public static final class layout {
        public static final int activity_best_combos = 2130903040;
        public static final int activity_leaderboard = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int activity_main_menu = 2130903043;
        public static final int activity_tutorial = 2130903044;
        public static final int listviewcell_best_combo = 2130903045;
        public static final int listviewcell_leaderboard_item = 2130903046;
        public static final int play_cell = 2130903047;
    }

    public static final class raw {
        public static final int i18n_de = 2131034112;
        public static final int i18n_en = 2131034113;
        public static final int i18n_es = 2131034114;
        public static final int i18n_ru = 2131034115;
        public static final int snd_play_cell_tap = 2131034116;
        public static final int snd_word_remove = 2131034117;
        public static final int words_de = 2131034118;
        public static final int words_en = 2131034119;
        public static final int words_es = 2131034120;
        public static final int words_ru = 2131034121;
    }

    public static final class string {
        public static final int app_name = 2131230720;
    }

    public static final class style {
        public static final int AppTheme = 2131296256;
        public static final int AppThemeAlertDialog = 2131296257;
    }

    public static final class id {
        public static final int cellLabel = 2131361821;
        public static final int circle = 2131361823;
        public static final int helpImage = 2131361815;
        public static final int helpLabel = 2131361816;
        public static final int historyView = 2131361807;
        public static final int label_order = 2131361819;
        public static final int label_score = 2131361818;
        public static final int label_user = 2131361820;
        public static final int label_words = 2131361817;
        public static final int lblNext = 2131361801;
        public static final int listView = 2131361794;
        public static final int menuButton = 2131361797;
        public static final int menuButton1 = 2131361809;
        public static final int menuButton2 = 2131361810;
        public static final int menuButton3 = 2131361811;
        public static final int menuButtonFB = 2131361812;
        public static final int menuButtonTitle = 2131361798;
        public static final int noDataLabel = 2131361793;
        public static final int placeLabel = 2131361795;
        public static final int playView = 2131361806;
        public static final int progressBar = 2131361796;
        public static final int queue_btn_0 = 2131361802;
        public static final int queue_btn_1 = 2131361803;
        public static final int queue_btn_2 = 2131361804;
        public static final int queue_btn_3 = 2131361805;
        public static final int reportLabel = 2131361813;
        public static final int scoreLabel = 2131361822;
        public static final int sfxButton = 2131361808;
        public static final int titleLabel = 2131361792;
        public static final int topLeftButton = 2131361799;
        public static final int topRightButton = 2131361800;
        public static final int versionLabel = 2131361814;
    }
}
