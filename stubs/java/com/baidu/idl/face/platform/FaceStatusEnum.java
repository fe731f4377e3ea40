package com.baidu.idl.face.platform;

/**
 * Part of the Baidu face stand-in (see com.baidu.idl.face.platform.ui.FaceLivenessActivity): how
 * a liveness check ended.
 */
public enum FaceStatusEnum {
    /**
     * Only four values here; the Baidu SDK's enum has many more.
     */
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
