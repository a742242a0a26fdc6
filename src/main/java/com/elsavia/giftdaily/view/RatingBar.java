/*
 * Horizontal row of star images built from XML attributes that shows a rating and can let the user
 * pick one by tapping. Each tap sets the count to the tapped star's position, redraws through
 * setRating and notifies the listener together with the bound object. Code can also set a rating
 * as whole stars with setRating or on a 0 to 10 half-star scale with setStar; neither updates the
 * tapped count.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.R;

public class RatingBar extends LinearLayout {

    public interface OnRatingListener {
        /**
         * Notification that the rating has changed by the user.
         *
         * @param bindObject The object set through setBindObject.
         * @param rating     The current rating. This will be in the range 1..totalStars.
         */
        void onRatingChanged(Object bindObject, int rating);
    }

    private boolean clickable;
    private Drawable emptyDrawable;
    private Drawable fillDrawable;
    private Drawable halfDrawable;
    private float starImageSize;
    private int starCount;
    private int totalStars;
    private OnRatingListener ratingListener;
    /**
     * Passed back unchanged to the listener so one listener can tell several bars apart.
     */
    private Object bindObject;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Star taps are governed by this field rather than View's own clickable state, because
        // setClickable below only sets this flag.
        clickable = true;
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RatingBar);
        // Attributes by index: 0 is star size with a default of 20, 1 is star count with a default
        // of 5, then the empty, half and full drawables.
        starImageSize = a.getDimension(0, 20.0f);
        totalStars = a.getInteger(1, 5);
        emptyDrawable = a
                .getDrawable(2);
        halfDrawable = a.getDrawable(3);
        fillDrawable = a.getDrawable(4);
        a.recycle();

        // One ImageView per star is added in order, so child i is star i+1, and every loop below
        // relies on the children being exactly these stars.
        for (int i = 0; i < totalStars; i++) {
            ImageView imageView = createStarView(context, attrs);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        // The rating comes from the tapped view's position: tapping the third star
                        // gives 3.
                        starCount = indexOfChild(v) + 1;
                        setRating(starCount, false);
                        if (ratingListener != null) {
                            ratingListener.onRatingChanged(bindObject,
                                    starCount);
                        }
                    }
                }
            });
            addView(imageView);
        }
    }

    private ImageView createStarView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(3, 0, 3, 0);
        imageView.setImageDrawable(emptyDrawable);
        imageView.setMaxHeight(100);
        imageView.setMaxWidth(100);
        return imageView;
    }

    public void setRating(int rating, boolean animate) {
        // Values are clamped to 0..totalStars first, so 8 on a five-star bar fills all five and -1
        // empties them.
        if (rating > this.totalStars) {
            rating = totalStars;
        }
        if (rating < 0) {
            rating = 0;
        }
        for (int i = 0; i < rating; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(fillDrawable);
            if (animate) {
                ScaleAnimation animation = new ScaleAnimation(0, 0,
                        1.0f, 1.0f);
                getChildAt(i).startAnimation(animation);
            }
        }
        // Stars from the end down to index rating are reset to empty, so lowering a rating clears
        // stars filled earlier.
        for (int j = totalStars - 1; j >= rating; j--) {
            ImageView imageView = (ImageView) getChildAt(j);
            imageView.setImageDrawable(emptyDrawable);
        }
    }

    public int getStarCount() {
        return starCount;
    }

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.ratingListener = onRatingListener;
    }

    /**
     * This function will set a star rating. the num parameter range from 0 to
     * 10. when the parameter equal to 10, then you will see 5 full stars in your
     * screen. so when you see 3 full stars and one half stars, the rating is
     * 7.
     *
     * @param v - 0 to 10
     */
    public void setStar(float v) {
        float currentStar = v > 10 ? 10 : v;
        currentStar = currentStar < 0 ? 0 : currentStar;
        // Math.round returns an int, so halving it gives the full-star count: 7.4 rounds to 7,
        // giving 3 full stars and a half star at index 3.
        int fillStar = Math.round(currentStar) / 2;
        // Both bounds are checked so a bar with fewer than five stars never reads past its last
        // child.
        for (int i = 0; i < fillStar && i < totalStars; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(fillDrawable);
        }
        for (int j = totalStars - 1; j >= fillStar; j--) {
            ImageView imageView = (ImageView) getChildAt(j);
            imageView.setImageDrawable(emptyDrawable);
        }
        // An odd rounded value adds a half star right after the full ones; it is skipped when that
        // position is past the last star.
        if (Math.round(currentStar) % 2 == 1 && Math.round(currentStar) / 2 < totalStars) {
            ImageView imageView = (ImageView) getChildAt(Math.round(currentStar) / 2);
            imageView.setImageDrawable(halfDrawable);
        }

    }

    public void setStarCount(int starCount) {
        this.totalStars = this.totalStars;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        // New drawables apply only on the next setRating or setStar call; stars already drawn keep
        // their current image.
        this.emptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.fillDrawable = starFillDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }
}
