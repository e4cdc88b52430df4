package com.beltavo.zhyl.staff.event;

/**
 * Posted on RxBus when the account's messages may have changed.
 */
public class AccountEstateChangeEvent {
}
