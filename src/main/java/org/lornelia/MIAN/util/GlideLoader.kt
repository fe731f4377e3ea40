/*
 * Loads images through Glide into an ImageView or a drawable target, for a caller that may be a
 * Context, a Fragment or any other object. Each entry point checks isContextAlive first, picks the
 * request manager from the caller's type, loads the url, then applies optional RequestOptions
 * before into(); loadImageAs also fixes the decoded class through lockForType.
 */
package org.lornelia.MIAN.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.sk.weichat.MyApplication

class GlideLoader {
    companion object {

        @JvmStatic
        fun loadImage(context: Any, url: Any, options: RequestOptions?, imageView: ImageView) {
            if (!isContextAlive(context)) {
                return
            }
            // An Activity takes the Context branch; a caller that is neither a Context nor a
            // Fragment falls back to the application context from MyApplication.
            val request = when (context) {
                is Context -> Glide.with(context)
                is Fragment -> Glide.with(context)
                else -> Glide.with(MyApplication.getContext())
            }
                    .load(url)

            options?.let { 
                request.apply(it)
            }

            
            request.into(imageView)
        }

        
        private fun isContextAlive(context: Any?): Boolean {
            val activity = context as? Activity
            // False for an Activity that is finishing, or destroyed on API 17 and above, and for a
            // Fragment whose context is null; any other object counts as alive.
            return !(activity != null && activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity != null && activity.isDestroyed)) && !(context is Fragment && context.context == null)
        }

        /**
         * 通用图片加载方法
         */
        @JvmStatic
        fun loadImageAs(context: Any, url: Any, type: Class<*>, options: RequestOptions?, imageView: ImageView) {
            if (!isContextAlive(context)) {
                return
            }
            val request = when (context) {
                is Context -> Glide.with(context)
                is Fragment -> Glide.with(context)
                else -> Glide.with(MyApplication.getContext())
            }
                    .`as`(type)
                    .load(url)

            (options ?: RequestOptions()).let { 
                // A null options argument is replaced by a new RequestOptions, so lockForType
                // always receives an instance.
                lockForType(type, it)
                request.apply(it)
            }.into(imageView)

        }


        private fun lockForType(type: Class<*>, options: RequestOptions) {
            // Only Bitmap and GifDrawable get an explicit decode class and locked options; other
            // types leave the options as they are.
            if (type.equals(Bitmap::class.java) || type.equals(GifDrawable::class.java)) {
                options.decode(type).lock()
            }
        }

        /**
         * 通用图片加载方法
         */
        @JvmStatic
        fun loadTarget(context: Any, url: Any, options: RequestOptions?, target: DrawableImageViewTarget) {
            if (!isContextAlive(context)) {
                return
            }
            val request = when (context) {
                is Context -> Glide.with(context)
                is Fragment -> Glide.with(context)
                else -> Glide.with(MyApplication.getContext())
            }
                    .load(url)

            options?.let { 
                request.apply(it)
            }

            
            // Same flow as loadImage, but the result goes to the given DrawableImageViewTarget
            // instead of an ImageView.
            request.into(target)
        }
    }
}
