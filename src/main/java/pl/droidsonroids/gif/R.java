package pl.droidsonroids.gif;

/**
 * A convenience class to access compiled resource IDs.
 */
public final class R {
    private R() {

    }

    public static final class attr {
        public static final int freezesAnimation = 0x7f040200;
        public static final int gifSource = 0x7f040202;
        public static final int isOpaque = 0x7f04023d;
        public static final int loopCount = 0x7f0402c9;

        private attr() {

        }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a GifTextureView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * </tr>
         * <tr>
         * <td><code>{@link #GifTextureView_gifSource pl.droidsonroids.gif:gifSource}</code></td>
         * </tr>
         * <tr>
         * <td><code>{@link #GifTextureView_isOpaque pl.droidsonroids.gif:isOpaque}</code></td>
         * </tr>
         * </table>
         * @see #GifTextureView_gifSource
         * @see #GifTextureView_isOpaque
         */
        public static final int[] GifTextureView = {
                0x7f040202, 0x7f04023d
        };
        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#gifSource}
         * attribute's value can be found in the {@link #GifTextureView} array.
         */
        public static final int GifTextureView_gifSource = 0;
        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#isOpaque}
         * attribute's value can be found in the {@link #GifTextureView} array.
         */
        public static final int GifTextureView_isOpaque = 1;
        /**
         * Attributes that can be used with a GifView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * </tr>
         * <tr>
         * <td><code>{@link #GifView_freezesAnimation pl.droidsonroids.gif:freezesAnimation}</code></td>
         * </tr>
         * <tr>
         * <td><code>{@link #GifView_loopCount pl.droidsonroids.gif:loopCount}</code></td>
         * </tr>
         * </table>
         * @see #GifView_freezesAnimation
         * @see #GifView_loopCount
         */
        public static final int[] GifView = {
                0x7f040200, 0x7f0402c9
        };
        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#freezesAnimation}
         * attribute's value can be found in the {@link #GifView} array.
         */
        public static final int GifView_freezesAnimation = 0;
        /**
         * <p>This symbol is the offset where the {@link pl.droidsonroids.gif.R.attr#loopCount}
         * attribute's value can be found in the {@link #GifView} array.
         */
        public static final int GifView_loopCount = 1;

        private styleable() {

        }
    }
}
