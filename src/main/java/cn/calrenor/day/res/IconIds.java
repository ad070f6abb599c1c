/*
 * Fixed integer ids for drawable and color resources, grouped in nested classes the way an Android
 * R class groups them, so code can hand them to resource lookups.
 */
package cn.calrenor.day.res;

public final class IconIds {

	/**
	 * Each value is a compile-time constant inlined into callers; nothing here reads the resource
	 * table, so if its ids change these numbers must be updated to match.
	 */
	public static final class drawable {
		public static final int icon_dk_bottomlaste = 0x7f0200cd;
		public static final int icon_dk_bottomnor = 0x7f0200ce;
		public static final int icon_dk_default = 0x7f0200cf;
		public static final int icon_dk_line = 0x7f0200d2;
		public static final int icon_dk_line_topcheck = 0x7f0200d3;
		public static final int icon_dk_line_topprofit = 0x7f0200d4;
		public static final int icon_dk_path = 0x7f0200d5;
		public static final int icon_dk_press = 0x7f0200d6;
		public static final int icon_dk_toplaste = 0x7f0200d7;
		public static final int icon_dk_topnor = 0x7f0200d8;
	}
	
	public static final class color {

		public static final int icon_dk_box = 0x7f090092;
		public static final int icon_dk_box_topcheck = 0x7f090093;
		public static final int icon_dk_box_topprofit = 0x7f090094;
		
	}

}
