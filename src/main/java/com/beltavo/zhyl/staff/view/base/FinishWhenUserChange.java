package com.beltavo.zhyl.staff.view.base;

/**
 * 用于标记用户变更时可被销毁的页面
 */
public interface FinishWhenUserChange {
}
