/* Stand-in for the Baidu face SDK's FaceStatusEnum (no registry serves that SDK): how a capture
 * ended. */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
