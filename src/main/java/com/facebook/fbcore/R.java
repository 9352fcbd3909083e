package com.facebook.fbcore;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha                      = 2130968633;
        public static int font                       = 2130969153;
        public static int fontProviderAuthority      = 2130969155;
        public static int fontProviderCerts          = 2130969156;
        public static int fontProviderFetchStrategy  = 2130969158;
        public static int fontProviderFetchTimeout   = 2130969159;
        public static int fontProviderPackage        = 2130969160;
        public static int fontProviderQuery          = 2130969161;
        public static int fontStyle                  = 2130969163;
        public static int fontVariationSettings      = 2130969164;
        public static int fontWeight                 = 2130969165;
        public static int ttcIndex                   = 2130970303;

        private attr() {
        }
    }

    public static final class color {
        public static int androidx_core_ripple_material_light            = 2131099678;
        public static int androidx_core_secondary_text_default_material_light = 2131099679;
        public static int notification_action_color_filter               = 2131100770;
        public static int notification_icon_bg_color                     = 2131100771;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material        = 2131165281;
        public static int compat_button_inset_vertical_material          = 2131165282;
        public static int compat_button_padding_horizontal_material      = 2131165283;
        public static int compat_button_padding_vertical_material        = 2131165284;
        public static int compat_control_corner_material                 = 2131165285;
        public static int compat_notification_large_icon_max_height      = 2131165286;
        public static int compat_notification_large_icon_max_width       = 2131165287;
        public static int notification_action_icon_size                  = 2131166267;
        public static int notification_action_text_size                  = 2131166268;
        public static int notification_big_circle_margin                 = 2131166269;
        public static int notification_content_margin_start              = 2131166270;
        public static int notification_large_icon_height                 = 2131166271;
        public static int notification_large_icon_width                  = 2131166272;
        public static int notification_main_column_padding_top           = 2131166273;
        public static int notification_media_narrow_margin               = 2131166274;
        public static int notification_right_icon_size                   = 2131166275;
        public static int notification_right_side_padding_top            = 2131166276;
        public static int notification_small_icon_background_padding     = 2131166277;
        public static int notification_small_icon_size_as_large          = 2131166278;
        public static int notification_subtext_size                      = 2131166279;
        public static int notification_top_pad                           = 2131166280;
        public static int notification_top_pad_large_text                = 2131166281;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background                 = 2131231401;
        public static int notification_bg                                = 2131231402;
        public static int notification_bg_low                            = 2131231403;
        public static int notification_bg_low_normal                     = 2131231404;
        public static int notification_bg_low_pressed                    = 2131231405;
        public static int notification_bg_normal                         = 2131231406;
        public static int notification_bg_normal_pressed                 = 2131231407;
        public static int notification_icon_background                   = 2131231408;
        public static int notification_template_icon_bg                  = 2131231410;
        public static int notification_template_icon_low_bg              = 2131231411;
        public static int notification_tile_bg                           = 2131231412;
        public static int notify_panel_notification_icon_bg              = 2131231413;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span            = 2131296302;
        public static int accessibility_custom_action_0                  = 2131296303;
        public static int accessibility_custom_action_1                  = 2131296304;
        public static int accessibility_custom_action_10                 = 2131296305;
        public static int accessibility_custom_action_11                 = 2131296306;
        public static int accessibility_custom_action_12                 = 2131296307;
        public static int accessibility_custom_action_13                 = 2131296308;
        public static int accessibility_custom_action_14                 = 2131296309;
        public static int accessibility_custom_action_15                 = 2131296310;
        public static int accessibility_custom_action_16                 = 2131296311;
        public static int accessibility_custom_action_17                 = 2131296312;
        public static int accessibility_custom_action_18                 = 2131296313;
        public static int accessibility_custom_action_19                 = 2131296314;
        public static int accessibility_custom_action_2                  = 2131296315;
        public static int accessibility_custom_action_20                 = 2131296316;
        public static int accessibility_custom_action_21                 = 2131296317;
        public static int accessibility_custom_action_22                 = 2131296318;
        public static int accessibility_custom_action_23                 = 2131296319;
        public static int accessibility_custom_action_24                 = 2131296320;
        public static int accessibility_custom_action_25                 = 2131296321;
        public static int accessibility_custom_action_26                 = 2131296322;
        public static int accessibility_custom_action_27                 = 2131296323;
        public static int accessibility_custom_action_28                 = 2131296324;
        public static int accessibility_custom_action_29                 = 2131296325;
        public static int accessibility_custom_action_3                  = 2131296326;
        public static int accessibility_custom_action_30                 = 2131296327;
        public static int accessibility_custom_action_31                 = 2131296328;
        public static int accessibility_custom_action_4                  = 2131296329;
        public static int accessibility_custom_action_5                  = 2131296330;
        public static int accessibility_custom_action_6                  = 2131296331;
        public static int accessibility_custom_action_7                  = 2131296332;
        public static int accessibility_custom_action_8                  = 2131296333;
        public static int accessibility_custom_action_9                  = 2131296334;
        public static int action_container                               = 2131296346;
        public static int action_divider                                 = 2131296348;
        public static int action_image                                   = 2131296349;
        public static int action_text                                    = 2131296355;
        public static int actions                                        = 2131296356;
        public static int async                                          = 2131296444;
        public static int blocking                                       = 2131296477;
        public static int chronometer                                    = 2131296516;
        public static int dialog_button                                  = 2131296594;
        public static int forever                                        = 2131296686;
        public static int icon                                           = 2131296720;
        public static int icon_group                                     = 2131296721;
        public static int info                                           = 2131296748;
        public static int italic                                         = 2131296759;
        public static int line1                                          = 2131297462;
        public static int line3                                          = 2131297463;
        public static int normal                                         = 2131297597;
        public static int notification_background                        = 2131297598;
        public static int notification_main_column                       = 2131297599;
        public static int notification_main_column_container             = 2131297600;
        public static int right_icon                                     = 2131297875;
        public static int right_side                                     = 2131297876;
        public static int tag_accessibility_actions                      = 2131298010;
        public static int tag_accessibility_clickable_spans              = 2131298011;
        public static int tag_accessibility_heading                      = 2131298012;
        public static int tag_accessibility_pane_title                   = 2131298013;
        public static int tag_screen_reader_focusable                    = 2131298019;
        public static int tag_transition_group                           = 2131298021;
        public static int tag_unhandled_key_event_manager                = 2131298022;
        public static int tag_unhandled_key_listeners                    = 2131298023;
        public static int text                                           = 2131298025;
        public static int text2                                          = 2131298027;
        public static int time                                           = 2131298248;
        public static int title                                          = 2131298249;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum            = 2131361869;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog                                  = 2131492949;
        public static int notification_action                            = 2131493293;
        public static int notification_action_tombstone                  = 2131493294;
        public static int notification_template_custom_big               = 2131493301;
        public static int notification_template_icon_group               = 2131493302;
        public static int notification_template_part_chronometer         = 2131493306;
        public static int notification_template_part_time                = 2131493307;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow          = 2131887066;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification                 = 2131952091;
        public static int TextAppearance_Compat_Notification_Info           = 2131952092;
        public static int TextAppearance_Compat_Notification_Line2          = 2131952094;
        public static int TextAppearance_Compat_Notification_Time           = 2131952097;
        public static int TextAppearance_Compat_Notification_Title          = 2131952099;
        public static int Widget_Compat_NotificationActionContainer         = 2131952464;
        public static int Widget_Compat_NotificationActionText               = 2131952465;

        private style() {
        }
    }

    public static final class styleable {
        public static int   ColorStateListItem_alpha                         = 3;
        public static int   ColorStateListItem_android_alpha                 = 1;
        public static int   ColorStateListItem_android_color                 = 0;
        public static int   ColorStateListItem_android_lStar                 = 2;
        public static int   ColorStateListItem_lStar                         = 4;
        public static int   FontFamilyFont_android_font                      = 0;
        public static int   FontFamilyFont_android_fontStyle                 = 2;
        public static int   FontFamilyFont_android_fontVariationSettings     = 4;
        public static int   FontFamilyFont_android_fontWeight                = 1;
        public static int   FontFamilyFont_android_ttcIndex                  = 3;
        public static int   FontFamilyFont_font                              = 5;
        public static int   FontFamilyFont_fontStyle                         = 6;
        public static int   FontFamilyFont_fontVariationSettings             = 7;
        public static int   FontFamilyFont_fontWeight                        = 8;
        public static int   FontFamilyFont_ttcIndex                          = 9;
        public static int   FontFamily_fontProviderAuthority                 = 0;
        public static int   FontFamily_fontProviderCerts                     = 1;
        public static int   FontFamily_fontProviderFallbackQuery             = 2;
        public static int   FontFamily_fontProviderFetchStrategy             = 3;
        public static int   FontFamily_fontProviderFetchTimeout              = 4;
        public static int   FontFamily_fontProviderPackage                   = 5;
        public static int   FontFamily_fontProviderQuery                     = 6;
        public static int   FontFamily_fontProviderSystemFontFamily          = 7;
        public static int   GradientColorItem_android_color                  = 0;
        public static int   GradientColorItem_android_offset                 = 1;
        public static int   GradientColor_android_centerColor                = 7;
        public static int   GradientColor_android_centerX                    = 3;
        public static int   GradientColor_android_centerY                    = 4;
        public static int   GradientColor_android_endColor                   = 1;
        public static int   GradientColor_android_endX                       = 10;
        public static int   GradientColor_android_endY                       = 11;
        public static int   GradientColor_android_gradientRadius             = 5;
        public static int   GradientColor_android_startColor                 = 0;
        public static int   GradientColor_android_startX                     = 8;
        public static int   GradientColor_android_startY                     = 9;
        public static int   GradientColor_android_tileMode                   = 6;
        public static int   GradientColor_android_type                       = 2;

        public static int[] ColorStateListItem                               = new int[]{16843173, 16843551, 16844359, 2130968633, 2130969390};
        public static int[] FontFamily                                       = new int[]{2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162};
        public static int[] FontFamilyFont                                   = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969153, 2130969163, 2130969164, 2130969165, 2130970303};
        public static int[] GradientColor                                    = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem                                = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
