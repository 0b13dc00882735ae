/*
 * Carries the same five position fields as AdPositionInfoDO with no table mapping. It defines no
 * equals or hashCode, so two instances compare by identity.
 */
package com.garnedor.mp.ad.model.position;

/**
 * <p>
 *  广告位信息
 * </p>
 *
 */
public class AdPositionInfoDTO {

	/**
	 * 对象主键
	 */
	private Long objId;

	/**
	 * 广告位名称
	 */
	private String positionName;

	/**
	 * 广告位目标位置
	 */
	private Long positionType;

	/**
	 * 数据状态
	 */
	private String dataStatus;

	/**
	 * 显示项目数
	 */
	private Integer showCount;

	/**
	 * The DTO and the entity share no type, so data moves between them field by field or through a
	 * property copier.
	 */
	public Long getObjId() {
		return objId;
	}

	public void setObjId(Long objId) {
		this.objId = objId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public Long getPositionType() {
		return positionType;
	}

	public void setPositionType(Long positionType) {
		this.positionType = positionType;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}

	public Integer getShowCount() {
		return showCount;
	}

	public void setShowCount(Integer showCount) {
		this.showCount = showCount;
	}
}
