package top.zibin.luban;

import java.io.File;

/**
 * Part of the Luban stand-in (see Luban): what Builder.launch() reports, on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
