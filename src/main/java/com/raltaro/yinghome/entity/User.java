package com.raltaro.yinghome.entity;

/**
 * 用户 (MainActivity keeps a field of this type; the logged-in member itself is a Member)
 */
public class User {
}
