/*
 * Ties the camera's lifetime to the preview TextureView. The camera is opened once the surface
 * texture exists and released when the texture is destroyed; size changes and frame updates are
 * ignored.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.valrolio.picturemaskify.PictureMaskify;

public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    private final PictureMaskify maskify;

    public PreviewSurfaceListener(PictureMaskify maskify) {
        this.maskify = maskify;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        PictureMaskify app = maskify;
        app.openCamera();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PictureMaskify app = maskify;
        app.releaseCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
