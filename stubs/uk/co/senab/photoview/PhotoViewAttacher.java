// Stand-in for PhotoView's uk.co.senab.photoview.PhotoViewAttacher (no registry serves it): the
// attacher's tap handling without zoom. It takes over the ImageView's taps and hands each one, with
// where it landed, to the OnViewTapListener; update() fits the current image into the view again.
package uk.co.senab.photoview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private OnViewTapListener viewTapListener;
    private float lastDownX;
    private float lastDownY;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Shows the image whole and centred, as the attacher does with zoom at its minimum. */
    public void update() {
        // Always FIT_CENTER in this stub, unlike PhotoView, whose update() puts the view in MATRIX
        // scale type and rebuilds its zoom matrix.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownX = event.getX();
            lastDownY = event.getY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(v, lastDownX, lastDownY);
        }
    }
}
