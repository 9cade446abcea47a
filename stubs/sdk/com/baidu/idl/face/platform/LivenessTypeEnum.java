/* Stand-in for the Baidu face SDK's LivenessTypeEnum (no registry serves that SDK): the actions a
 * liveness check can ask of the person. */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeft, HeadRight, HeadLeftOrRight, HeadUp, HeadDown
}
