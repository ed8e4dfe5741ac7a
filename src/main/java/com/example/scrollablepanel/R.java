package com.example.scrollablepanel;

public final class R {
	public static final class layout {
		public static final int listitem_content_row = 2130968627;
		public static final int view_scrollable_panel = 2130968630;
	}
	
	public static final class id {
		public static final int first_column_item = 2131427619;
		public static final int first_item = 2131427631;
		public static final int recycler_content_list = 2131427633;
		public static final int recycler_header_list = 2131427632;
		public static final int recycler_line_list = 2131427620;
	}
}
