/*
 * Applies a wrapped Bitmap transformation to GifDrawable resources. The delegate runs on a bitmap
 * taken from the drawable's state, and then the delegate and its output bitmap are handed back to
 * that state. The method returns the same resource it was given, and digest, equality and hash all
 * come from the delegate alone.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import c6.r_2;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import p2.l_2;

import r2.t_2;

public final class GifDrawableTransformation implements l_2<GifDrawable> {
    public final l_2<Bitmap> delegate;

    public GifDrawableTransformation(l_2<Bitmap> delegate) {
        r_2.d(delegate, "Argument must not be null");
        this.delegate = delegate;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // The key bytes are exactly the delegate's, so wrappers around equal delegates write the
        // same digest.
        delegate.a(messageDigest);
    }

    @Override
    public t_2<GifDrawable> b(Context context, t_2<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable gifDrawable = resource.get();
        s2.d_2 bitmapPool = Glide.b(context).h;

        // The drawable's bitmap is wrapped as a resource so that the delegate can take it as
        // input.
        y2.d_2 firstFrame = new y2.d_2(gifDrawable.h.a.l, bitmapPool);
        t_2<Bitmap> transformedFrame = delegate.b(context, firstFrame, outWidth, outHeight);
        // d() runs on the wrapper only when the delegate returned a different resource object.
        if (!firstFrame.equals(transformedFrame)) firstFrame.d();

        Bitmap transformedBitmap = transformedFrame.get();
        gifDrawable.h.a.c(delegate, transformedBitmap);
        // The change is stored inside the drawable's state, so the original resource is returned
        // unchanged.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation) o;
            // Equality depends only on the delegate, matching hashCode below.
            return delegate.equals(other.delegate);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
