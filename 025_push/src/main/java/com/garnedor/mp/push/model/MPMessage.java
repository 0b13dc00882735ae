/*
 * Mutable bean for one push notification, with Lombok accessors and toString; several fields start
 * with defaults.
 */
package com.garnedor.mp.push.model;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 消息消息构建类
 *
 */
@Getter
@Setter
@ToString
public class MPMessage {
 private String title;
 private String content;
 /**
  * ring and vibrate are boxed, so they can be null, unlike badge, which defaults to 0.
  */
 private Boolean ring;
 private String ring_raw;
 private Boolean vibrate;
 private String category = "";
 private int expireTime = 20;
 private boolean multiPkg = false;
 private int badge;
 private int message_type = 1;
 private ClickAction action;
 /**
  * Package-private with no initializer, so it is null until set.
  */
 Map<String, String> customFields;
}
