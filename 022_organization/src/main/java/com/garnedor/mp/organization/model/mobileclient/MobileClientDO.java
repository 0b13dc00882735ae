package com.garnedor.mp.organization.model.mobileclient;

import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 移动端设备
 */
@TableName("eim_mobile_client")
public class MobileClientDO {

}
