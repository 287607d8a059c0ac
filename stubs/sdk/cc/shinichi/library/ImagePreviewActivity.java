// Stand-in for BigImageViewPager's viewer screen (cc.shinichi.library): shows one image loaded with Picasso; a vertical drag closes it when enabled.
package cc.shinichi.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean dragDown = getIntent().getBooleanExtra(ImagePreview.EXTRA_DRAG_DOWN, false);
        final boolean dragUp = getIntent().getBooleanExtra(ImagePreview.EXTRA_DRAG_UP, false);
        // Unlike the library's viewer, which pages through a list of images that can be zoomed,
        // this stub shows one plain ImageView without zoom.
        final ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnTouchListener(new View.OnTouchListener() {
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                float dy = e.getRawY() - downY;
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dy > 0 ? dragDown : dragUp) v.setTranslationY(dy);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Math.abs(v.getTranslationY()) > v.getHeight() / 4f) finish();
                        else v.setTranslationY(0);
                        break;
                }
                return true;
            }
        });
        setContentView(image);
        Picasso.with(this).load(getIntent().getStringExtra(ImagePreview.EXTRA_URL)).into(image);
    }
}
