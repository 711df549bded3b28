package com.melvinia.common;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int hs_common_avatarBackground = 2130969140;
        public static final int hs_common_avatarElevation = 2130969141;
        public static final int hs_common_borderColor = 2130969142;
        public static final int hs_common_initialsMaxTextSize = 2130969143;
        public static final int hs_common_initialsMinTextSize = 2130969144;
        public static final int hs_common_initialsTextColor = 2130969145;
        public static final int hs_common_initialsTextSize = 2130969146;
        public static final int hs_common_strokeWidth = 2130969147;

        private attr() {
        }
    }

    public static final class id {
        public static final int avatarImage = 2131361916;
        public static final int avatarInitials = 2131361917;

        private id() {
        }
    }

    public static final class layout {
        public static final int hs_common_view_avatar = 2131558498;

        private layout() {
        }
    }

    public static final class style {
        public static final int hs_common_Shape_Avatar = 2132018396;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] hs_common_AvatarView = {R.attr.hs_common_avatarBackground, R.attr.hs_common_avatarElevation, R.attr.hs_common_borderColor, R.attr.hs_common_initialsMaxTextSize, R.attr.hs_common_initialsMinTextSize, R.attr.hs_common_initialsTextColor, R.attr.hs_common_initialsTextSize, R.attr.hs_common_strokeWidth};
        public static final int hs_common_AvatarView_hs_common_avatarBackground = 0;
        public static final int hs_common_AvatarView_hs_common_avatarElevation = 1;
        public static final int hs_common_AvatarView_hs_common_borderColor = 2;
        public static final int hs_common_AvatarView_hs_common_initialsMaxTextSize = 3;
        public static final int hs_common_AvatarView_hs_common_initialsMinTextSize = 4;
        public static final int hs_common_AvatarView_hs_common_initialsTextColor = 5;
        public static final int hs_common_AvatarView_hs_common_initialsTextSize = 6;
        public static final int hs_common_AvatarView_hs_common_strokeWidth = 7;

        private styleable() {
        }
    }
}
