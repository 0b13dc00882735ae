package com.garnedor.mp.pluginkit.library.bean;

/**
 * 产品的附件：字段同 LibraryFileBean（图片宽高或文件）
 */
public class ProductFileBean extends LibraryFileBean {
}
