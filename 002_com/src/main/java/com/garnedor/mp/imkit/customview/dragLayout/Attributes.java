/*
 * Declares only the Mode enum, with the two values Single and Multiple.
 */
package com.garnedor.mp.imkit.customview.dragLayout;

public class Attributes {

    /** 开放多个或者关闭多个，若选择多个则其余的将不受控制*/


    public enum Mode {
        Single,
        Multiple;
    }

}
