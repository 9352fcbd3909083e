package com.welmelio.pixivhelper;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int app_name = 2131886144;
        public static int week_r18 = 2131887208;
        public static int month = 2131886647;
        public static int month_manga = 2131886648;
        public static int week_r18g = 2131887209;

        public static int premium_title = 2131886838;
        public static int premium_about = 2131886821;
        public static int premium_list_1 = 2131886832;
        public static int premium_list_2 = 2131886833;
        public static int premium_list_3 = 2131886834;
        public static int premium_serial_number_error = 2131886837;
        public static int premium_clear = 2131886827;
        public static int premium_email_hint = 2131886830;
        public static int premium_email_empty = 2131886829;
        public static int premium_buy_button_title = 2131886824;
        public static int premium_policy = 2131886836;
        public static int premium_continue_pay = 2131886828;
        public static int premium_already_purchase = 2131886822;
        public static int premium_buy_success = 2131886826;

        public static int follow = 2131886379;
        public static int follow_private = 2131886380;
        public static int illust = 2131886425;
        public static int manga = 2131886618;
        public static int followed = 2131886384;
        public static int ugoira = 2131887172;
        public static int novel_watchlist = 2131886763;

        public static int walkthrough = 2131887191;
        public static int recommended = 2131886892;
        public static int day = 2131886257;
        public static int day_ai = 2131886258;
        public static int day_ai_r18 = 2131886259;
        public static int day_male = 2131886262;
        public static int day_female = 2131886260;
        public static int week_original = 2131887207;
        public static int week_rookie = 2131887210;
        public static int week = 2131887205;
        public static int day_manga = 2131886264;
        public static int week_rookie_manga = 2131887211;
        public static int week_manga = 2131887206;
        public static int day_r18 = 2131886265;
        public static int day_male_r18 = 2131886263;
        public static int day_female_r18 = 2131886261;
        public static int male = 2131886616;
        public static int female = 2131886371;
        public static int novel_day = 2131886751;
        public static int novel_week = 2131886764;
        public static int novel_week_r18 = 2131886765;
        public static int novel_week_r18g = 2131886766;
        public static int novel_day_male = 2131886753;
        public static int novel_day_female = 2131886752;
        public static int novel_day_r18 = 2131886754;
    }
}
