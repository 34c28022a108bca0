/*
 * Robolectric shadow, installed through @Config on MainActivityTest, that gives GameView a holder
 * whose surface always reports valid and whose lockCanvas draws into the single bitmap kept in
 * frame, so a test can read the pixels of the last frame drawn.
 */
package net.branolia.fruitmergeorb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, which Robolectric leaves out: a valid Surface whose canvas draws
 * on a bitmap the size of the view. The test calls surfaceCreated as the system would.
 */
@Implements(SurfaceView.class)
public class DrawingSurfaceShadow extends ShadowSurfaceView {
    public Bitmap frame;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            // Made lazily at the view's size on the first lock, so the view must already have a
            // non-zero size or createBitmap throws.
            if (frame == null) {
                frame = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // Each lock wraps the same bitmap in a new canvas, so frame always holds the latest
            // drawing.
            return new Canvas(frame);
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
