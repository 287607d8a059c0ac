// Stand-in for BigImageViewPager (cc.shinichi.library.ImagePreview): opens the image viewer screen for an image URL or path.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

public class ImagePreview {
    static final String EXTRA_URL = "url", EXTRA_DRAG_DOWN = "dragDown", EXTRA_DRAG_UP = "dragUp";
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private String url;
    private boolean enableDragClose, enableUpDragClose;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** The viewer shows the single image set by setImage, so the only index there is 0. */
    public ImagePreview setIndex(int index) {
        return this;
    }

    /** The viewer has no download button; every caller turns it off. */
    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        this.enableDragClose = enable;
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enable) {
        this.enableUpDragClose = enable;
        return this;
    }

    public ImagePreview setImage(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_DRAG_DOWN, enableDragClose).putExtra(EXTRA_DRAG_UP, enableUpDragClose);
        context.startActivity(intent);
        context = null;
    }
}
