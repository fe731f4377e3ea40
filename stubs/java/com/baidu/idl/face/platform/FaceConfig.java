package com.baidu.idl.face.platform;

/**
 * Part of the Baidu face stand-in (see com.baidu.idl.face.platform.ui.FaceLivenessActivity): how
 * many liveness actions a check asks for; the check answers one image per action.
 */
public class FaceConfig {
    private int livenessRandomCount = 1;

    public int getLivenessRandomCount() {
        return livenessRandomCount;
    }

    public void setLivenessRandomCount(int livenessRandomCount) {
        this.livenessRandomCount = livenessRandomCount;
    }
}
