// Stand-in for KenBurnsView, a view of a sample that no registry serves: shows the given pictures
// in turn, each slowly zooming in or out off its centre, which pans it too.
package com.flavienlaurent.notboringactionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class KenBurnsView extends ImageView {

    private static final int DURATION = 10000;

    private String[] urls;
    private int current;

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setResourceUrls(String... urls) {
        this.urls = urls;
        current = 0;
        UrlImageViewHelper.setUrlDrawable(this, urls[current]);
        ScaleAnimation zoom = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setDuration(DURATION);
        zoom.setRepeatCount(Animation.INFINITE);
        zoom.setRepeatMode(Animation.REVERSE);
        zoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                current = (current + 1) % KenBurnsView.this.urls.length;
                UrlImageViewHelper.setUrlDrawable(KenBurnsView.this, KenBurnsView.this.urls[current]);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        startAnimation(zoom);
    }
}
