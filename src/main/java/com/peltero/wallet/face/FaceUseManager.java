/*
 * Sets up the face SDK. initFaceLib registers the license named in Config, and initFaceConfig
 * first picks three liveness actions and then writes them, along with the quality thresholds, into
 * the SDK's FaceConfig. The chosen actions sit in one shared static list that getLivenessTypeEnums
 * hands out as the same object, so each initFaceConfig call changes what earlier callers see.
 */
package com.peltero.wallet.face;

import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FaceUseManager {

    /**
     * Shared across calls and refilled in place by configFaceLiceness; holds exactly three actions
     * after each initFaceConfig.
     */
    private static List<LivenessTypeEnum> livenessTypeEnums = new ArrayList();

    /**
     * 初始化人脸识别SDK
     */
    public static void initFaceLib(Context context) {
        FaceSDKManager.getInstance().initialize(context, Config.licenseID, Config.licenseFileName);
    }

    public static void initFaceConfig() {
        // Must run before setLivenessTypeList so the config receives the freshly drawn actions.
        configFaceLiceness();
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessTypeEnums);
        config.setLivenessRandom(false);
        config.setBlurnessValue(0.4f);
        config.setBrightnessValue(70f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.4f);
        config.setCheckFaceQuality(true);
        // 人脸解码线程数
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 从候选动作中随机选取三个不重复的活体动作
     */
    private static void configFaceLiceness() {
        List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        livenessList.add(LivenessTypeEnum.HeadUp);
        livenessList.add(LivenessTypeEnum.HeadDown);
        // Clearing first keeps the list at three entries instead of growing by three on every
        // call.
        livenessTypeEnums.clear();
        // Runs three times and removes each pick from the candidates, so no action repeats: the
        // first draw is from 7, the second from 6, the third from 5.
        for (int i = 3; i >= 1; i--) {
            Random random = new Random();
            int ran = random.nextInt(livenessList.size());
            livenessTypeEnums.add(livenessList.get(ran));
            livenessList.remove(ran);
        }
    }

    public static List<LivenessTypeEnum> getLivenessTypeEnums() {
        return livenessTypeEnums;
    }
}
