/*
 * Shows an animation in one of two ways: a decoded animated drawable found by name (API 28 and
 * up), or a list of named drawables shown one after another. For the list, a single static Ticker
 * steps every view in animatedViews once a second. run() shows the current frame, increments
 * frameIndex and registers the view; stop() resets the index and unregisters it, so being in the
 * list is what keeps a view animating. The first view constructed creates the shared Handler on
 * its thread's looper and starts the ticker, which then re-posts itself forever. Attaching to or
 * detaching from a window resets the frame count.
 */
package com.talvenix.sportsprofile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import transform.TransformOptions;
import widget.BaseImageView;

public class AnimatedImageView extends BaseImageView implements Runnable {
    /**
     * Views the ticker steps on each pass; a view is listed at most once because run() checks
     * contains before adding.
     */
    public static final ArrayList<AnimatedImageView> animatedViews = new ArrayList<>();
    public static final Ticker ticker = new Ticker();
    public static Handler handler;
    public List<String> images;
    public int frameIndex = 0;
    public boolean useGlide = true;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (handler == null) {
            handler = new Handler();
            // Runs one pass now, which posts the next pass, so the loop starts once per process.
            ticker.run();
        }
    }

    // Advances every registered view by one frame each second.
    private static final class Ticker implements Runnable {
        @Override
        public final void run() {
            for (Runnable runnable : animatedViews) {
                runnable.run();
            }
            // Re-posting after the pass keeps the one-second loop going; nothing here removes the
            // callback.
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Unregisters first so the ticker cannot overwrite this static image with the next frame;
        // clearing images keeps onAttachedToWindow from restarting the list.
        stop();
        images = null;
        if (useGlide) {
            setImageResourceWithGlide(resId);
        } else {
            super.setImageResource(resId);
        }
    }

    private void setImageResourceWithGlide(int resId) {
        RequestBuilder<Drawable> builder = Glide.with(getContext().getApplicationContext()).load(resId);
        builder.set(TransformOptions.ANIMATED, true);
        if (getDrawable() != null) {
            // Keeps the current frame as the placeholder so the view does not go blank while Glide
            // loads the next one.
            builder.placeholder(getDrawable());
        }
        builder.into(this);
    }

    private void setImages(List<String> images) {
        stop();
        this.images = images;
        run();
    }

    private void setWebpAnimation(String name) {
        stop();
        images = null;
        try {
            Resources resources = getResources();
            int imageId;
            Context appContext = getContext().getApplicationContext();
            imageId = appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so the frame falls back to a
            // gray color resource.
            if (imageId == 0) {
                imageId = android.R.color.darker_gray;
            }
            ImageDecoder.Source src = ImageDecoder.createSource(resources, imageId);
            Drawable drawable = ImageDecoder.decodeDrawable(src);
            setImageDrawable(drawable);
            ((AnimatedImageDrawable) drawable).start();
        } catch (Exception e) {
            // A drawable that is not an AnimatedImageDrawable fails the cast after it was already
            // set, so it still shows and only this log appears.
            Log.e("AnimatedImageDrawable", "exception with " + name);
            e.printStackTrace();
        }
    }

    public final void stop() {
        frameIndex = 0;
        animatedViews.remove(this);
    }

    public final void setAnimation(String name, List<String> images) {
        // Resets any horizontal flip before the new animation shows.
        setScaleX(1.0f);
        // ImageDecoder and AnimatedImageDrawable only exist from API 28; older devices, or an
        // empty name, use the frame list.
        if (Build.VERSION.SDK_INT >= 28 && !TextUtils.isEmpty(name)) {
            setWebpAnimation(name);
        } else {
            setImages(images);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Unregisters and then, for a non-empty list, restarts from frame 0.
        stop();
        super.onAttachedToWindow();
        if (images != null && !images.isEmpty()) {
            run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public final void run() {
        if (images != null) {
            // The index wraps by modulo; with 3 images and frameIndex 4 this shows images[1].
            String name = images.get(frameIndex % images.size());

            int imageId;
            Context appContext = getContext().getApplicationContext();
            imageId = appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
            if (imageId == 0) {
                imageId = android.R.color.darker_gray;
            }

            if (useGlide) {
                setImageResourceWithGlide(imageId);
            } else {
                super.setImageResource(imageId);
            }

            // The first call shows frame 0 at once; registration then lets the ticker show frame 1
            // a second later.
            frameIndex++;
            if (!animatedViews.contains(this))
                animatedViews.add(this);
        }
    }
}
