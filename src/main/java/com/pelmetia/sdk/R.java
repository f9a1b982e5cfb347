package com.pelmetia.sdk;

public final class R {

	public final static class layout {
		public final static int sy_activity_pay = 0x7f050010;
		public final static int sy_dialog_confirm = 0x7f050011;
		public final static int sy_dialog_login = 0x7f050012;
		public final static int sy_dialog_money = 0x7f050013;
		public final static int sy_dialog_register = 0x7f050014;
	}

	public final static class drawable {
		public final static int sy_btn_back = 0x7f030023;
		public final static int sy_splash_landscape = 0x7f030024;
		public final static int sy_splash_portrait = 0x7f030025;
	}

	public final static class id {
		public final static int sy_confirm_layout = 0x7f040068;
		public final static int sy_login_name = 0x7f040069;
		public final static int sy_login_pwd = 0x7f04006a;
		public final static int sy_login_register = 0x7f04006b;
		public final static int sy_login_submit = 0x7f04006c;
		public final static int sy_pay_alipay = 0x7f04006d;
		public final static int sy_pay_money = 0x7f04006e;
		public final static int sy_pay_rl_back = 0x7f04006f;
		public final static int sy_pay_submit = 0x7f040070;
		public final static int sy_pay_tv_title = 0x7f040071;
		public final static int sy_pay_web_view = 0x7f040072;
		public final static int sy_pay_wechat = 0x7f040073;
		public final static int sy_register_name = 0x7f040074;
		public final static int sy_register_pwd = 0x7f040075;
		public final static int sy_register_submit = 0x7f040076;
		public final static int sy_tv_confirm_cancel = 0x7f040077;
		public final static int sy_tv_confirm_submit = 0x7f040078;
		public final static int sy_tv_content = 0x7f040079;
		public final static int sy_tv_title = 0x7f04007a;
	}
	
	public final static class style {

		public static final int SYCustomDialog = 0x7f080002;
		public static final int SYCustomWhiteDialog = 0x7f080003;
	}
	public final static class color {
		
		public static final int sy_colors_d6d7d7 = 0x7f01000f;
		public static final int sy_transparent = 0x7f010010;
		public static final int sy_white = 0x7f010011;
	}
	
	
}
