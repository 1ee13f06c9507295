package com.raltaro.yinghome.entity;

/**
 * 二级分类菜单项, 与一级分类一样是 {id, name}
 */
public class VideoSecMenuEntity extends Oneclass {
}
