// Stand-in for the Braze UI module's resource class (Braze Android UI, not served): its in-app
// message layouts (layout/com_braze_inappmessage_*) are kept in the app's resources.
package com.appboy.ui;

public final class R {
    public static final class layout {
        public static final int com_braze_inappmessage_full = com.app.tgtg.R.layout.com_braze_inappmessage_full;
        public static final int com_braze_inappmessage_full_graphic = com.app.tgtg.R.layout.com_braze_inappmessage_full_graphic;
        public static final int com_braze_inappmessage_modal = com.app.tgtg.R.layout.com_braze_inappmessage_modal;
        public static final int com_braze_inappmessage_modal_graphic = com.app.tgtg.R.layout.com_braze_inappmessage_modal_graphic;
        public static final int com_braze_inappmessage_html_full = com.app.tgtg.R.layout.com_braze_inappmessage_html_full;
    }

    public static final class id {
        public static final int com_braze_inappmessage_full_frame = com.app.tgtg.R.id.com_braze_inappmessage_full_frame;
        public static final int com_braze_inappmessage_full_all_content_parent = com.app.tgtg.R.id.com_braze_inappmessage_full_all_content_parent;
        public static final int com_braze_inappmessage_full_imageview = com.app.tgtg.R.id.com_braze_inappmessage_full_imageview;
        public static final int com_braze_inappmessage_full_close_button = com.app.tgtg.R.id.com_braze_inappmessage_full_close_button;
        public static final int com_braze_inappmessage_full_header_text = com.app.tgtg.R.id.com_braze_inappmessage_full_header_text;
        public static final int com_braze_inappmessage_full_message = com.app.tgtg.R.id.com_braze_inappmessage_full_message;
        public static final int com_braze_inappmessage_full_button_layout = com.app.tgtg.R.id.com_braze_inappmessage_full_button_layout;
        public static final int com_braze_inappmessage_full_scrollview = com.app.tgtg.R.id.com_braze_inappmessage_full_scrollview;
        public static final int com_braze_inappmessage_modal_frame = com.app.tgtg.R.id.com_braze_inappmessage_modal_frame;
        public static final int com_braze_inappmessage_modal_container = com.app.tgtg.R.id.com_braze_inappmessage_modal_container;
        public static final int com_braze_inappmessage_modal_imageview = com.app.tgtg.R.id.com_braze_inappmessage_modal_imageview;
        public static final int com_braze_inappmessage_modal_close_button = com.app.tgtg.R.id.com_braze_inappmessage_modal_close_button;
        public static final int com_braze_inappmessage_modal_header_text = com.app.tgtg.R.id.com_braze_inappmessage_modal_header_text;
        public static final int com_braze_inappmessage_modal_message = com.app.tgtg.R.id.com_braze_inappmessage_modal_message;
        public static final int com_braze_inappmessage_modal_button_layout = com.app.tgtg.R.id.com_braze_inappmessage_modal_button_layout;
        public static final int com_braze_inappmessage_modal_icon = com.app.tgtg.R.id.com_braze_inappmessage_modal_icon;
        public static final int com_braze_inappmessage_html_webview = com.app.tgtg.R.id.com_braze_inappmessage_html_webview;
    }
}
