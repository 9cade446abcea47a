package com.peltero.libbaidu;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f090043;
	}
	public static final class drawable {
		public static final int icon_en=0x7f020068;
		public static final int icon_st=0x7f020069;
	}
}
