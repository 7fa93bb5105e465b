package com.zenteria.progressindicator;

public final class R {
    public static final class color {
        public static final int black = 2131099678;
        public static final int circleProgressCompleteEndGradient = 2131099689;
        public static final int circleProgressCompleteStartGradient = 2131099690;
        public static final int circleProgressIncompleteEndGradient = 2131099691;
        public static final int circleProgressIncompleteStartGradient = 2131099692;
        public static final int coral_blue = 2131099711;
        public static final int dark_blue = 2131099712;
        public static final int light_gray = 2131099736;
        public static final int text_gray = 2131099775;
        public static final int white = 2131099778;
    }

    public static final class dimen {
        public static final int circleProgressRadius = 2131165268;
        public static final int circleProgressThickness = 2131165269;
        public static final int curvedTextPadding = 2131165276;
        public static final int curvedTextRadius = 2131165277;
        public static final int curvedTextViewTextSize = 2131165278;
    }

    public static final class drawable {
        public static final int cardinal_bird = 2131230867;
        public static final int circle_progress_background = 2131230895;
        public static final int circle_progress_foreground = 2131230896;
    }

    public static final class layout {
        public static final int activity_main = 2131427355;
    }

    public static final class string {
        public static final int app_name = 2131689516;
        public static final int content_description = 2131689539;
        public static final int curved_text_value = 2131689541;
        public static final int home_screen_observations = 2131689574;
        public static final int home_screen_observed_compliance = 2131689575;
        public static final int percent_value = 2131689638;
        public static final int total_observations = 2131689657;
    }

    public static final class style {
        public static final int AppTheme = 2131755015;
    }
}
