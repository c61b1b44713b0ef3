package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class color {
        public static final int viewfinder_border = 2131034229;
        public static final int viewfinder_laser = 2131034230;
        public static final int viewfinder_mask = 2131034231;
    }

    public static final class id {
        public static final int camera_preview = 2131230762;
        public static final int view_finder_view = 2131230980;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131296267;
        public static final int viewfinder_border_width = 2131296268;
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2131361845;
    }
}
