// Stand-in for Mosby 2 MVP (com.hannesdorfmann.mosby.mvp): MvpView
// Written from this project's callers (004_com call screens, stubs/nhancv views).
package com.hannesdorfmann.mosby.mvp;

/**
 * MVP 中的视图（标记接口）.
 */
public interface MvpView {
}
