/*
 * Supplies the player with a TextureRenderView whose setScaleType ignores its argument and always
 * applies SCREEN_SCALE_CENTER_CROP, so any scale the player or caller asks for ends as center
 * crop.
 */
package org.lornelia.MIAN.widget.component;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Renders the short videos so that they fill the page (cropped at the sides), whatever scale the
 * player asks for.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {
    public static TikTokRenderViewFactory create() {
        // Holds no state, so each call returns a new, equivalent factory.
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setScaleType(int scaleType) {
                super.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            }
        };
    }
}
