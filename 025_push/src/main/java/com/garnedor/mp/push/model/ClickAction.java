package com.garnedor.mp.push.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 通知的点击动作
 */
@Getter
@Setter
@ToString
public class ClickAction {

}
