package com.brivavan.restaurant.utils;

/**
 * 员工寻路结果的缓存项（CPerson.cachedPath 的元素类型）。
 */
public class StaffPath {
}
