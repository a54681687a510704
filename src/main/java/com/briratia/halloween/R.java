package com.briratia.halloween;

public final class R {
    public static final class array {
        public static final int faceIndex_human_value=0x7f050000;
        public static final int faceIndex=0x7f050001;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int demo=0x7f060000;
    }
    public static final class drawable {
        public static final int bcg_phone=0x7f020000;
        public static final int cat_sprite=0x7f020001;
        public static final int dom_front_phone=0x7f020002;
        public static final int dom_phone=0x7f020003;
        public static final int dyne=0x7f020004;
        public static final int empty=0x7f020005;
        public static final int face01_high=0x7f020006;
        public static final int face01_ico=0x7f020007;
        public static final int face01_low=0x7f020008;
        public static final int face02_high=0x7f020009;
        public static final int face02_ico=0x7f02000a;
        public static final int face02_low=0x7f02000b;
        public static final int face03_high=0x7f02000c;
        public static final int face03_ico=0x7f02000d;
        public static final int face03_low=0x7f02000e;
        public static final int face04_high=0x7f02000f;
        public static final int face04_ico=0x7f020010;
        public static final int face04_low=0x7f020011;
        public static final int face05_high=0x7f020012;
        public static final int face05_ico=0x7f020013;
        public static final int face05_low=0x7f020014;
        public static final int face06_high=0x7f020015;
        public static final int face06_ico=0x7f020016;
        public static final int face06_low=0x7f020017;
        public static final int face07_high=0x7f020018;
        public static final int face07_ico=0x7f020019;
        public static final int face07_low=0x7f02001a;
        public static final int face08_high=0x7f02001b;
        public static final int face08_ico=0x7f02001c;
        public static final int face08_low=0x7f02001d;
        public static final int ghost01=0x7f02001e;
        public static final int ghost02=0x7f02001f;
        public static final int halloween=0x7f020020;
        public static final int heart=0x7f020021;
        public static final int ic_launcher=0x7f020022;
        public static final int ohen=0x7f020023;
        public static final int ts=0x7f020024;
        public static final int witch=0x7f020025;
    }
    public static final class id {
        public static final int check=0x7f090002;
        public static final int icon=0x7f09001e;
        public static final int icon1=0x7f090005;
        public static final int icon2=0x7f090006;
        public static final int icon3=0x7f090007;
        public static final int icon4=0x7f090008;
        public static final int icon5=0x7f090009;
        public static final int icon6=0x7f09000a;
        public static final int icon7=0x7f09000b;
        public static final int icon8=0x7f09000c;
        public static final int label=0x7f090001;
        public static final int label1=0x7f09000d;
        public static final int label2=0x7f09000e;
        public static final int label3=0x7f09000f;
        public static final int label4=0x7f090010;
        public static final int label5=0x7f090011;
        public static final int label6=0x7f090012;
        public static final int label7=0x7f090013;
        public static final int label8=0x7f090014;
        public static final int manualMaster=0x7f090000;
        public static final int rGroup=0x7f090015;
        public static final int radio1=0x7f090016;
        public static final int radio2=0x7f090017;
        public static final int radio3=0x7f090018;
        public static final int radio4=0x7f090019;
        public static final int radio5=0x7f09001a;
        public static final int radio6=0x7f09001b;
        public static final int radio7=0x7f09001c;
        public static final int radio8=0x7f09001d;
        public static final int scrollMaster=0x7f090004;
        public static final int scrollView1=0x7f090003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int rowlayout=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int halloween_desc=0x7f070001;
        public static final int hello=0x7f070002;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
    public static final class xml {
        public static final int halloween=0x7f040000;
    }
}
