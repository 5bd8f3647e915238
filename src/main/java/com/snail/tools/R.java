package com.snail.tools;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int bg=0x7f02000c;
        public static final int choose_item=0x7f020020;
        public static final int choose_item_pressed=0x7f020021;
        public static final int choose_item_selector=0x7f020022;
        public static final int float_background=0x7f020035;
        public static final int float_close=0x7f020036;
        public static final int float_invisible=0x7f020037;
        public static final int float_move=0x7f020038;
        public static final int float_pause=0x7f020039;
        public static final int float_start=0x7f02003a;
        public static final int float_stop=0x7f02003b;
        public static final int ic_launcher=0x7f02005b;
    }
    public static final class id {
        public static final int action_settings=0x7f08014c;
        public static final int button=0x7f080055;
        public static final int float_bg=0x7f080057;
        public static final int float_move=0x7f08005b;
        public static final int float_shutdown=0x7f08005a;
        public static final int float_start=0x7f080058;
        public static final int float_stop=0x7f080059;
        public static final int list=0x7f080054;
        public static final int listView1=0x7f0800d9;
        public static final int textView1=0x7f0800d8;
        public static final int title=0x7f080053;
    }
    public static final class layout {
        public static final int activity_main=0x7f030009;
        public static final int choose=0x7f030016;
        public static final int choose_item=0x7f030017;
        public static final int floatview=0x7f03001a;
        public static final int snaildialog_main=0x7f030059;
    }
    public static final class menu {
        public static final int main=0x7f0c0005;
    }
    public static final class raw {
        public static final int off=0x7f060000;
        public static final int on=0x7f060001;
    }
    public static final class string {
        public static final int action_settings=0x7f0a0000;
        public static final int app_name=0x7f0a0009;
        public static final int hello_world=0x7f0a0028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
}
