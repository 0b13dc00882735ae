/*
 * Pairs one push message with its target device token.
 */
package com.garnedor.mp.push.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MpMessageDTO {
    private MPMessage mpMessage;
    private String deviceToken;
}
