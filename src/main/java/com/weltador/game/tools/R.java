package com.weltador.game.tools;

public final class R {
    public static final class anim {
        public static final int seawarlibs_loading_anim=2130968581;
    }
    public static final class drawable {
        public static final int publicloading=2130837660;
    }
    public static final class id {
        public static final int dialog_view=2131362001;
        public static final int img=2131362002;
        public static final int tipTextView=2131362003;
    }
    public static final class layout {
        public static final int img_layout=2130903050;
        public static final int seawarlibs_loading_layout=2130903094;
    }
    public static final class string {
        public static final int notice_download_game=2131034116;
        public static final int notice_exit_content=2131034113;
        public static final int notice_exit_game=2131034119;
        public static final int notice_exit_no=2131034115;
        public static final int notice_exit_title=2131034112;
        public static final int notice_exit_yes=2131034114;
        public static final int notice_goto_now=2131034118;
        public static final int notice_old_game=2131034117;
        public static final int notice_store_content=2131034121;
        public static final int notice_store_no=2131034123;
        public static final int notice_store_title=2131034120;
        public static final int notice_store_yes=2131034122;
        public static final int notice_up_no=2131034126;
        public static final int notice_up_title=2131034124;
        public static final int notice_up_yes=2131034125;
    }
    public static final class style {
        public static final int loading_dialog=2131099648;
    }
}
