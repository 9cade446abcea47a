/*
 * Holds the result of an update check: whether an update is needed or forced, the download link,
 * the change log and the latest version id. All values are plain fields with no derived logic.
 */
package com.peltero.libmodel.update;

import com.peltero.libmodel.base.BaseModel;

public class VersionInfo extends BaseModel {

	// 是否强制更新 true:强制更新
	private boolean forceUpdate;

	// 是否需要更新 true:需要
	private boolean needUpdate;

	// APP下载链接
	private String  appLink;

	// 更新日志
	private String  updateLog;

	// APP最近版本号
	private String  versionId;

	public String getAppLink() {
		return appLink;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public String getVersionId() {
		return versionId;
	}

	/**
	 * forceUpdate and needUpdate are separate fields; nothing here makes one imply the other, so
	 * callers read both.
	 */
	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

}
