package tr.com.almedor.turkcellupdater;

public final class R {

	public static final class string {
		public static final int update_found = 0x7f0800b1;
		public static final int update_required = 0x7f0800b0;
		public static final int error_occured = 0x7f0800b6;
		public static final int exit_application = 0x7f0800b4;
		public static final int downloading_new_version = 0x7f0800b3;
		public static final int remind_me_later = 0x7f0800b5;
		public static final int update_couldn_t_be_completed = 0x7f0800b7;
		public static final int install = 0x7f0800b2;
		public static final int continue_ = 0x7f0800b8;
		public static final int view = 0x7f0800b9;
		public static final int close = 0x7f0800ba;
		public static final int service_is_not_available = 0x7f0800bb;
		public static final int launch = 0x7f0800bc;
	}

	public static final class id {
		public static final int dialog_update_message_image = 0x7f0c01c9;
		public static final int dialog_update_message_text = 0x7f0c01ca;
		public static final int dialog_update_found_what_is_new = 0x7f0c01cd;
		public static final int dialog_update_found_message = 0x7f0c01cb;
		public static final int dialog_update_found_warning = 0x7f0c01cc;
		public static final int dialog_update_message_switcher = 0x7f0c01c7;
		public static final int dialog_update_message_progress = 0x7f0c01c8;

	}

	public static final class layout {
		public static final int updater_dialog_update_found = 0x7f03006e;
		public static final int updater_dialog_message = 0x7f03006d;
	}
	
	public static final class drawable {
		public static final int updater_warning = 0x7f0201da;
	}

}
